package unnamed;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;

public class SessionFactory implements LinkSpanProvider {

    @Override
    public Object create(MarkwonConfiguration configuration,
                         RenderProps props) {
        // Builds a new span on every call, so span instances are never shared.
        return new PaintStyleSpan(configuration.spanStyle());
    }

}
