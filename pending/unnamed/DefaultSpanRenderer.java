package unnamed;

/**
 * Ignores props, and each call returns a new IndentSpan built from the configuration theme.
 */
public class DefaultSpanRenderer implements LinkSpanProvider {
    @Override
    public Object getSpans(MarkdownConfiguration configuration, MarkdownProps props) {
        return new IndentSpan(configuration.getTheme());
    }
}
