/*
 * Holds one calendar event read from JSON through Gson's SerializedName keys. equals, hashCode and
 * toString are written out by hand over all eighteen fields, so two instances parsed from the same
 * JSON compare equal. They also hash alike and print every field.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Plain mutable class with defaults on every field, so an instance can be built empty and then
 * filled field by field.
 */
class CalendarEvent2 {
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("push_id")
    var pushId: String? = null
    @SerializedName("actions")
    var actions: List<String>? = null
    @SerializedName("external_id")
    var externalId: String? = null
    /**
     * The JSON key event_id fills the property named event, not an id field.
     */
    @SerializedName("event_id")
    var event: String? = null
    /**
     * Kept as the raw string from date_utc; nothing here parses it.
     */
    @SerializedName("date_utc")
    var date: String? = null
    @SerializedName("is_preliminary")
    var isPreliminary: Boolean = false
    @SerializedName("url_source")
    var urlSource: String? = null
    @SerializedName("volatility")
    var volatility: Int = 0
    /**
     * actual, consensus and previous are boxed and nullable, so a missing or null value stays
     * distinct from 0.0.
     */
    @SerializedName("actual")
    var actual: Double? = null
    @SerializedName("consensus")
    var consensus: Double? = null
    @SerializedName("previous")
    var previous: Double? = null
    @SerializedName("created")
    var created: String? = null
    @SerializedName("country")
    var country: String? = null
    @SerializedName("is_speech")
    var isSpeech: Boolean = false
    @SerializedName("is_report")
    var isReport: Boolean = false
    @SerializedName("name")
    var name: String? = null
    /**
     * Takes the text of the html_description key exactly as given.
     */
    @SerializedName("html_description")
    var desc: String? = null
    @SerializedName("currency")
    var currency: String? = null

    /**
     * Compares all eighteen fields. For each nullable field, two nulls count as equal, and null
     * never equals a value.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is CalendarEvent2) {
            return false
        }

        // The Double fields use Double.equals, so NaN matches NaN and 0.0 does not match -0.0.
        return (id == obj.id && (if (pushId != null) pushId == obj.pushId else obj.pushId == null) &&
                (if (actions != null) actions == obj.actions else obj.actions == null) &&
                (if (externalId != null) externalId == obj.externalId else obj.externalId == null) &&
                (if (event != null) event == obj.event else obj.event == null) &&
                (if (date != null) date == obj.date else obj.date == null) &&
                isPreliminary == obj.isPreliminary &&
                (if (urlSource != null) urlSource == obj.urlSource else obj.urlSource == null) &&
                volatility == obj.volatility &&
                (if (actual != null) actual!!.equals(obj.actual) else obj.actual == null) &&
                (if (consensus != null) consensus!!.equals(obj.consensus) else obj.consensus == null) &&
                (if (previous != null) previous!!.equals(obj.previous) else obj.previous == null) &&
                (if (created != null) created == obj.created else obj.created == null) &&
                (if (country != null) country == obj.country else obj.country == null) &&
                isSpeech == obj.isSpeech && isReport == obj.isReport &&
                (if (name != null) name == obj.name else obj.name == null) &&
                (if (desc != null) desc == obj.desc else obj.desc == null) &&
                (if (currency != null) currency == obj.currency else obj.currency == null))

    }

    /**
     * Starts from id, then folds in the other fields in the same order as equals, so equal events
     * get equal hashes. Each step multiplies by 31, adds the field's hash, and lets Int overflow
     * wrap. For example, id 2 with a null pushId gives 31 * 2 + 0 = 62 after the first step.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + if (pushId != null) pushId!!.hashCode() else 0
        result = 31 * result + if (actions != null) actions!!.hashCode() else 0
        result = 31 * result + if (externalId != null) externalId!!.hashCode() else 0
        result = 31 * result + if (event != null) event!!.hashCode() else 0
        result = 31 * result + if (date != null) date!!.hashCode() else 0
        // Booleans add 1 for true and 0 for false.
        result = 31 * result + if (isPreliminary) 1 else 0
        result = 31 * result + if (urlSource != null) urlSource!!.hashCode() else 0
        result = 31 * result + volatility
        result = 31 * result + if (actual != null) actual!!.hashCode() else 0
        result = 31 * result + if (consensus != null) consensus!!.hashCode() else 0
        result = 31 * result + if (previous != null) previous!!.hashCode() else 0
        result = 31 * result + if (created != null) created!!.hashCode() else 0
        result = 31 * result + if (country != null) country!!.hashCode() else 0
        result = 31 * result + if (isSpeech) 1 else 0
        result = 31 * result + if (isReport) 1 else 0
        result = 31 * result + if (name != null) name!!.hashCode() else 0
        result = 31 * result + if (desc != null) desc!!.hashCode() else 0
        result = 31 * result + if (currency != null) currency!!.hashCode() else 0
        return result
    }

    /**
     * Prints every field, including the full desc text, with nulls shown as "null".
     */
    override fun toString(): String {
        return ("CalendarEvent2(" +
                "id=" + id +
                ", pushId=" + pushId +
                ", actions=" + actions +
                ", externalId=" + externalId +
                ", event=" + event +
                ", date=" + date +
                ", isPreliminary=" + isPreliminary +
                ", urlSource=" + urlSource +
                ", volatility=" + volatility +
                ", actual=" + actual +
                ", consensus=" + consensus +
                ", previous=" + previous +
                ", created=" + created +
                ", country=" + country +
                ", isSpeech=" + isSpeech +
                ", isReport=" + isReport +
                ", name=" + name +
                ", desc=" + desc +
                ", currency=" + currency +
                ")")
    }

}
