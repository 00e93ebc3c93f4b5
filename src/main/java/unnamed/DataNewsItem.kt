/*
 * Gson model for a news item: each JSON key maps to one nullable field through SerializedName, so
 * keys missing from the input stay null. equals and hashCode both cover the same thirteen fields,
 * so items that compare equal always hash the same.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The setters are public and mutable; nothing checks that id or any other field is present.
 */
class DataNewsItem {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("push_id")
    var pushId: String? = null

    @SerializedName("actions")
    var actions: List<String>? = null

    @SerializedName("date")
    var date: String? = null

    @SerializedName("topic")
    var topic: String? = null

    @SerializedName("author")
    var author: String? = null

    @SerializedName("source_url")
    var sourceUrl: String? = null

    /**
     * Nested JSON object read as string keys to string values.
     */
    @SerializedName("images")
    var images: Map<String, String>? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("currency_pair")
    var currencyPair: String? = null

    @SerializedName("country")
    var country: String? = null

    @SerializedName("text")
    var text: String? = null

    @SerializedName("tags")
    var tags: List<String>? = null

    /**
     * Lists every field in declaration order; nulls print as "null".
     */
    override fun toString(): String {
        return "DataNewsItem(" +
            "id=${id}, " +
            "pushId=${pushId}, " +
            "actions=${actions}, " +
            "date=${date}, " +
            "topic=${topic}, " +
            "author=${author}, " +
            "sourceUrl=${sourceUrl}, " +
            "images=${images}, " +
            "title=${title}, " +
            "currencyPair=${currencyPair}, " +
            "country=${country}, " +
            "text=${text}, " +
            "tags=${tags})"
    }

    /**
     * Identity is checked first, then type, then each field in declaration order; the first
     * mismatch returns false. Lists and the map compare by content, so two separate parses of the
     * same JSON are equal.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is DataNewsItem -> false
            this.id != other.id -> false
            this.pushId != other.pushId -> false
            this.actions != other.actions -> false
            this.date != other.date -> false
            this.topic != other.topic -> false
            this.author != other.author -> false
            this.sourceUrl != other.sourceUrl -> false
            this.images != other.images -> false
            this.title != other.title -> false
            this.currencyPair != other.currencyPair -> false
            this.country != other.country -> false
            this.text != other.text -> false
            this.tags != other.tags -> false
            else -> true
        }
    }

    /**
     * Starts at 0 and multiplies by 31 before adding each field, with null adding 0. If only id is
     * set with hash h, the result is h times 31 to the 12th power, wrapping on Int overflow;
     * all-null fields give 0.
     */
    override fun hashCode(): Int {
        var result = 0

        result*=31
        result+= (id?.hashCode() ?: 0)

        result*=31
        result+= (pushId?.hashCode() ?: 0)

        result*=31
        result+= (actions?.hashCode() ?: 0)

        result*=31
        result+= (date?.hashCode() ?: 0)

        result*=31
        result+= (topic?.hashCode() ?: 0)

        result*=31
        result+= (author?.hashCode() ?: 0)

        result*=31
        result+= (sourceUrl?.hashCode() ?: 0)

        result*=31
        result+= (images?.hashCode() ?: 0)

        result*=31
        result+= (title?.hashCode() ?: 0)

        result*=31
        result+= (currencyPair?.hashCode() ?: 0)

        result*=31
        result+= (country?.hashCode() ?: 0)

        result*=31
        result+= (text?.hashCode() ?: 0)

        result*=31
        result+= (tags?.hashCode() ?: 0)
        return result
    }
}
