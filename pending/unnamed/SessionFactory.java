package unnamed;

public class SessionFactory implements LinkSpanProvider {

    @Override
    public Object create(MarkdownConfiguration configuration,
                         MarkdownProps props) {
        // Builds a new span on every call, so span instances are never shared.
        return new PaintStyleSpan(configuration.spanStyle());
    }

}
