/*
 * Abstract Markwon plugin whose hooks all do nothing. Each configure, render and set-text hook has
 * an empty body, and processMarkdown returns its input unchanged. Subclasses extend it and
 * override only the hooks they need, so the remaining hooks keep this pass-through behaviour and
 * leave the markdown, parser, theme and text view untouched.
 */
package unnamed;

import android.text.Spanned;
import android.widget.TextView;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonPlugin;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.core.MarkwonTheme;
import org.commonmark.node.Node;
import org.commonmark.parser.Parser;

public abstract class NoOpTextCallback implements MarkwonPlugin {
    @Override
    public void configure(MarkwonPlugin.Registry builder) {}

    @Override
    public void beforeRender(Node screen) {}

    @Override
    public void afterSetText(TextView textView) {}

    @Override
    public void configureVisitor(MarkwonVisitor.Builder builder) {}

    @Override
    public void afterRender(Node screen, MarkwonVisitor props) {}

    @Override
    public String processMarkdown(String s) { return s; }

    @Override
    public void configureParser(Parser.Builder builder) {}

    @Override
    public void configureConfiguration(MarkwonConfiguration.Builder builder) {}

    @Override
    public void configureTheme(MarkwonTheme.Builder builder) {}

    @Override
    public void beforeSetText(TextView textView, Spanned markdown) {}
}
