/*
 * Markwon span factory that returns a new IndentSpan built from the configuration's theme on each
 * call, ignoring the render props.
 */
package unnamed;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

public class DefaultSpanRenderer implements SpanFactory {
    @Override
    public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
        return new IndentSpan(configuration.theme());
    }
}
