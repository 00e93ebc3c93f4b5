/*
 * Pairs a news item with an optional stream of numeric changes; null means there is no stream.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import com.miralio.android.pa.domain.model.NewsItem

data class NewsModel(val item: NewsItem, val changes: Flow<Double>?)
