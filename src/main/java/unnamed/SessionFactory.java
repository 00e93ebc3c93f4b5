/*
 * Supplies Markwon a new PaintStyleSpan built from the configuration's theme on each getSpans
 * call, ignoring the render props.
 */
package unnamed;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

public class SessionFactory implements SpanFactory {

    @Override
    public Object getSpans(MarkwonConfiguration configuration,
                         RenderProps props) {
        return new PaintStyleSpan(configuration.theme());
    }

}
