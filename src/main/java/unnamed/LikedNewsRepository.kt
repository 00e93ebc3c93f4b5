/*
 * Serves news through NewsApi and adds a locally stored like state and a computed like count to
 * each item. Language codes pass through an alias map before requests, and fetched id lists gain
 * the legacy code when a matching entry is present. Likes are stored in a key-value store under
 * keys scoped to the current profile, so each profile keeps its own likes. The like count is
 * seeded from the news id, so it is stable per item apart from its growth with age.
 */
package unnamed

import com.miralio.android.pa.domain.model.LikeData
import com.miralio.android.pa.domain.model.NewsItem
import com.miralio.android.pa.domain.model.Profile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.log2
import kotlin.math.max

class LikedNewsRepository @Inject constructor(

    private val profile: Profile,
    private val api: NewsApi,
    @Named("newsLikesStorage") private val likesStorage: KeyValueStorage

) : LikedNewsSource {

    // Maps the legacy "in" code to "id"
    private val keyAliases = mapOf("in" to "id")

    override suspend fun fetchIds() : List<String> {
        return api.fetchIds().appendInKey()
    }

    override suspend fun fetchNewsItem(language: String?, id: String?): NewsItem {
        // The language goes out as its alias, and the mapped item gets its like state and score
        // before it is returned.
        return with(DtoMapper) { api.fetchNewsItem(language.resolveKeyAlias(), id).toNewsItem() }.also {
            it.likes = LikeData(isLiked(it.id), computeLikeScore(it))
        }
    }

    override fun isLiked(id: String): Boolean {
        // An id with no stored value counts as not liked.
        return likesStorage[likeKey(id), Boolean::class.java] ?: false
    }

    override fun toggleLike(id: String, likes: LikeData): LikeData {
        // Example: liked false with count 5 stores true and returns liked true with count 6; only
        // the flag is stored, the count is not.
        val like = !likes.liked
        likesStorage[likeKey(id)] = like
        val scoreChange = if (like) 1 else -1
        return LikeData(like, likes.count + scoreChange)
    }

    override suspend fun fetchNewsList(
        language: String?,
        fromDate: Date?,
        toDate: Date?,
        limit: Int,
        offset: Int,
        pairs: List<String>?
    ): List<NewsItem> {
        // Dates are sent as yyyy-MM-dd in the root locale, pairs as one comma-joined string, and
        // null arguments stay null.
        return api.fetchNewsList(
            language.resolveKeyAlias(),
            fromDate?.let { SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(it) },
            toDate?.let { SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(it) },
            limit,
            offset,
            pairs?.joinToString(",")
        ).results.map { with(DtoMapper) { it.toNewsItem() }.also { item ->
            item.likes = LikeData(isLiked(item.id), computeLikeScore(item))
        } }
    }

    /**
     * Adds "in" to the list when any entry contains "id".
     */
    private fun List<String>.appendInKey() : List<String> {
        // This is a substring match, so ["en", "id"] becomes ["en", "id", "in"]; the receiving
        // list itself is left unchanged.
        return if (any { it.contains("id") }) this.toMutableList().also { it.add("in") }
        else this
    }

    private fun likeKey(newsId: String): String {
        // Example: profile id hash 42 and news id 7 give the key "42_7".
        return "${profile.id.hashCode()}_$newsId"
    }

    private fun String?.resolveKeyAlias(): String? {
        // "in" becomes "id"; any other value, null included, comes back as it is.
        return keyAliases[this] ?: this
    }

    // Pseudo-random score seeded by the news id, growing with the item's age
    private fun computeLikeScore(newsItem: NewsItem) : Int {
        // The id must parse as a Long, or this throws NumberFormatException.
        val rnd = Random(newsItem.id.toLong())
        val friendsCount = rnd.nextInt(100)
        val followingCount = max(2, rnd.nextInt(25))
        val secondsSincePosting = max(2, (System.currentTimeMillis() - newsItem.date.time) / 1000)
        // Example: friendsCount 40, followingCount 4 and 1024 seconds give 40 + (10 / 2 * 10) =
        // 90, plus 1 if liked; the floor of 2 keeps both logs positive and the divisor non-zero.
        return friendsCount + (log2(secondsSincePosting.toDouble()) / log2(followingCount.toDouble()) * 10).toInt() + if (isLiked(newsItem.id)) 1 else 0
    }
}
