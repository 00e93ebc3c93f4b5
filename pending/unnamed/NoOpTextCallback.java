package unnamed;

import android.text.Spanned;
import android.widget.TextView;
import io.noties.markwon.MarkwonConfiguration;

/**
 * Gives every TextPlugin hook an empty default, so a subclass overrides only the hooks it uses.
 */
public abstract class NoOpTextCallback implements TextPlugin {
    @Override
    public void configure(TextPlugin.Registry builder) {}

    @Override
    public void beforeRender(Screen screen) {}

    @Override
    public void afterSetText(TextView textView) {}

    @Override
    public void configureRenderState(RenderState.Builder builder) {}

    @Override
    public void afterRender(Screen screen, RenderState props) {}

    /**
     * Returns the input unchanged, so the markdown passes through as given.
     */
    @Override
    public String processMarkdown(String s) { return s; }

    @Override
    public void configureParser(MarkdownParser.Builder builder) {}

    @Override
    public void configureConfiguration(MarkwonConfiguration.Builder builder) {}

    @Override
    public void configurePaint(PaintModifier.Builder builder) {}

    @Override
    public void beforeSetText(TextView textView, Spanned markdown) {}
}
