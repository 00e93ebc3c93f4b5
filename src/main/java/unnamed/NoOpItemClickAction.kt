/*
 * Click handler that ignores the item; the adapter's default for onItemClick.
 */
package unnamed

import com.miralio.android.pa.domain.model.NewsItem

internal object NoOpItemClickAction : Function1<NewsItem, Unit> {
    override fun invoke(item: NewsItem) {
        //default empty impl
    }
}
