package unnamed;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;

/**
 * Ignores props, and each call returns a new IndentSpan built from the configuration theme.
 */
public class DefaultSpanRenderer implements LinkSpanProvider {
    @Override
    public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
        return new IndentSpan(configuration.getTheme());
    }
}
