/*
 * Builds a Markwon link span from the configured theme and link resolver.
 */
package unnamed

import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import io.noties.markwon.core.spans.LinkSpan
import io.noties.markwon.image.ImageProps

object LinkSpanFactory : SpanFactory {
    /**
     * The image destination becomes the link target, and require throws if props hold none.
     */
    override fun getSpans(
        configuration: MarkwonConfiguration,
        props: RenderProps
    ): Any =
        LinkSpan(
            configuration.theme(),
            ImageProps.DESTINATION.require(props),
            configuration.linkResolver()
        )
}
