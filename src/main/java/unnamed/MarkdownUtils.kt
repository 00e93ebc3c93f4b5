package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import com.miralio.trader.watch.R
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonPlugin
import io.noties.markwon.core.MarkwonTheme

/**
 * Markwon set-up shared by the markdown texts (TextView.setMarkdown): links, and the images that
 * setMarkdown shows as links, take the app's interactive colour.
 */
object MarkdownUtils {

    fun createPlugin(context: Context): MarkwonPlugin = object : AbstractMarkwonPlugin() {
        override fun configureTheme(builder: MarkwonTheme.Builder) {
            builder.linkColor(ContextCompat.getColor(context, R.color.c_interactive))
        }
    }
}
