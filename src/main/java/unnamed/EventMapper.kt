/*
 * Converts transport objects into CalendarEvent and NewsItem domain models. Date strings go
 * through parseDate, which is shared by both mappers and tries a fractional-seconds UTC format
 * before a whole-seconds one. For calendar events, absent strings become empty strings. The
 * country is normalized so that "uk" becomes "gb", and the same normalized code also builds the
 * flag image URL.
 */
package unnamed

import com.miralio.android.pa.domain.model.CalendarEvent
import com.miralio.android.pa.domain.model.NewsItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object EventMapper {
    /**
     * Both formatters are pinned to UTC, so a timestamp string without a zone is read as UTC
     * rather than device time.
     */
    private val microsDateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    private val secondsDateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    // Tries the format with fractional seconds first, then the one without
    fun parseDate(date: String): Date {
        return try {
            // The regex keeps only the first three fractional digits, so
            // "2020-01-02T03:04:05.123456" becomes "...05.123" and is read as 123 ms instead of
            // 123456 ms.
            microsDateFormatter.parse(date.replace(Regex("(\\.\\d{3})\\d+"), "\$1"))
        } catch (e: Exception) {
            // Reached when the first parse throws, as for "2020-01-02T03:04:05" with no fraction.
            secondsDateFormatter.parse(date)
        }
    }

    /**
     * Throws NullPointerException when from.country is null, and propagates a ParseException for
     * unparseable date.
     */
    fun toCalendarEvent(from: CalendarEvent2): CalendarEvent {
        // The country is lowercased before normalizing because the "uk" check is case-sensitive.
        // For example, "UK" becomes "uk", then "gb", and is stored as "GB".
        return CalendarEvent(
                id = from.id,
                externalId = from.externalId.orEmpty(),
                event = from.event.orEmpty(),
                date = parseDate(from.date.orEmpty()),
                isPreliminary = from.isPreliminary,
                urlSource = from.urlSource,
                volatility = from.volatility,
                actual = from.actual,
                consensus = from.consensus,
                previous = from.previous,
                country = from.country!!.lowercase(Locale.ROOT).normalizeCountryCode().uppercase(Locale.ROOT),
                isSpeech = from.isSpeech,
                isReport = from.isReport,
                name = from.name.orEmpty(),
                desc = from.desc.orEmpty(),
                currency = from.currency.orEmpty(),
                flag = buildFlagUrl(from.country!!.lowercase(Locale.ROOT))
        )
    }

    /**
     * The code is normalized again here, so "uk" yields ".../gb.png".
     */
    fun buildFlagUrl(country: String) = "http://flagpedia.net/data/flags/normal/${country.normalizeCountryCode()}.png"

    /**
     * Only the date is transformed, and a parse failure propagates.
     */
    fun toNewsItem(from: NewsItemDto): NewsItem {
        return NewsItem(
                id = from.id,
                date = parseDate(from.date),
                topic = from.topic,
                sourceUrl = from.sourceUrl,
                images = from.images,
                title = from.title,
                author = from.author,
                currencyPair = from.currencyPair,
                country = from.country,
                text = from.text
        )
    }

    // Maps "uk" to the ISO code "gb"
    fun String.normalizeCountryCode() =  if (this == "uk") "gb" else this
}
