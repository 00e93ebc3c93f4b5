/*
 * Declares a Retrofit suspend endpoint that fetches a JSON list of advice entries, which Gson maps
 * onto ExpertAdvice. Entries compare and hash by all five nullable string fields, so two entries
 * parsed from identical JSON objects are equal.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET

interface ExpertAdviceApi {

  @GET("list.json")
  suspend fun getAdviceList(): List<ExpertAdvice>

  class ExpertAdvice {
    @SerializedName("title")
    val title: String? = null

    @SerializedName("markdown")
    val markdown: String? = null

    @SerializedName("image")
    val image: String? = null

    @SerializedName("symbol")
    val symbol: String? = null

    @SerializedName("date")
    val date: String? = null

    override fun toString(): String {
      return "DataExpertAdvice(" +
          "title=$title, link=$markdown, image=$image, symbol=$symbol, date=$date)"
    }

    override fun equals(other: Any?): Boolean {
      return this === other || other is ExpertAdvice &&
          title == other.title && markdown == other.markdown && image == other.image &&
          symbol == other.symbol && date == other.date
    }

    override fun hashCode(): Int {
      // Null fields contribute 0, and multiplying by 31 before each add makes field order matter,
      // so swapping two field values usually changes the hash.
      var result = title?.hashCode() ?: 0
      result = 31 * result + (markdown?.hashCode() ?: 0)
      result = 31 * result + (image?.hashCode() ?: 0)
      result = 31 * result + (symbol?.hashCode() ?: 0)
      result = 31 * result + (date?.hashCode() ?: 0)
      return result
    }
  }
}
