/*
 * Builds the share text for a news item by handing the repository the item, a localized risks
 * label and the configured agent.
 */
package unnamed

import android.content.Context
import com.miralio.android.pa.domain.model.NewsItem
import com.miralio.android.pa.domain.model.NewsShareStrings
import com.miralio.trader.watch.R
import javax.inject.Inject

class NewsShareBuilder @Inject constructor(
        private val repository: CalendarRepository,
        private val context: Context,
        private val config: AppSettings
) {
    
    suspend fun buildShareText(item: NewsItem): String {
        val strings =
                NewsShareStrings(
                        context.getString(R.string.news_details_view_label_risks) 
                )
        
        // Suspends until the repository returns; the text itself comes from the repository.
        return repository.shareText(item, strings, config.getAgent())
    }
}
