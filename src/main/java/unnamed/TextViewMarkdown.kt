/*
 * Renders markdown into a TextView with Markwon, using the MarkdownUtils plugin and a plugin that
 * draws image nodes as link spans.
 */
package unnamed

import android.widget.TextView
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonSpansFactory
import org.commonmark.node.Image

/**
 * Renders markdown text into this TextView
 */
fun TextView.setMarkdown(markdown: String) {

    // A new Markwon instance is built on each call, and nothing is cached between calls.
    val markwon = Markwon
        .builder(context)
        .usePlugin(MarkdownUtils.createPlugin(context))
        .usePlugin(object : AbstractMarkwonPlugin() {
            override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                // Image nodes are rendered as link spans through LinkSpanFactory.
                builder.setFactory(
                    Image::class.java,
                    LinkSpanFactory
                )
            }
        })
        .build()
    // Replaces the TextView's text with the rendered spans.
    markwon.setMarkdown(this, markdown)
}
