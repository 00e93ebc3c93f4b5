package unnamed

import com.miralio.android.pa.domain.model.LikeData
import com.miralio.android.pa.domain.model.NewsItem
import java.util.Date

/**
 * News from the news service, with the user's likes kept on the device.
 */
interface LikedNewsSource {

    /**
     * The languages news are published in.
     */
    suspend fun fetchIds(): List<String>

    suspend fun fetchNewsItem(language: String?, id: String?): NewsItem

    fun isLiked(id: String): Boolean

    /**
     * Likes or unlikes the news [id]; returns its new like state and count.
     */
    fun toggleLike(id: String, likes: LikeData): LikeData

    suspend fun fetchNewsList(
        language: String?,
        fromDate: Date?,
        toDate: Date?,
        limit: Int,
        offset: Int,
        pairs: List<String>?
    ): List<NewsItem>
}
