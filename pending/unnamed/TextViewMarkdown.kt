package unnamed

import android.widget.TextView
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonSpansFactory

/**
 * Renders markdown text into this TextView
 */
fun TextView.setMarkdown(markdown: String) {

    // A new Markwon instance is built on every call.
    val markwon = Markwon
        .builder(context)
        .usePlugin(MarkdownUtils.createPlugin(context))
        .usePlugin(object : AbstractMarkwonPlugin() {
            override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                // TitledDestination nodes are rendered as link spans through LinkSpanFactory.
                builder.setFactory(
                    TitledDestination::class.java,
                    LinkSpanFactory
                )
            }
        })
        .build()
    markwon.setMarkdown(this, markdown)
}
