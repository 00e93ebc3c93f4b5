/*
 * Turns numbers, dates, quotes and currency codes into display strings, mostly by reusing shared
 * top-level formatter instances. Most number formats use Locale.ROOT separators, so the output
 * does not change with the device locale; a few date and time formats follow the default locale
 * instead. The colored results are SpannableStrings with one ForegroundColorSpan over the whole
 * text. The profit and change variants are then wrapped by forceLTR. The DisplayFormats object
 * repeats a subset of the functions as plain members that delegate to the extensions.
 */
package unnamed

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.quote.Quote
import com.miralio.trader.watch.R
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Locale.ROOT symbols fix the grouping separator to ',' and the decimal point to '.'. Every
 * DecimalFormat built with them prints 1234.5 as 1,234.50 on any device.
 */
val symbols = DecimalFormatSymbols.getInstance(Locale.ROOT)

/* 1234567.12 -> 1,234,567.12 */
/* 1234567.1234567 -> 1,234,567.12 */
private val moneyFormat = DecimalFormat("#,##0.00;-#,##0.00", symbols)

/**
 * Gives eight fraction digits for amounts in "btc", chosen by toMoneyFormat(currencyName).
 */
private val btcMoneyFormat = DecimalFormat("#,##0.00000000;-#,##0.00000000", symbols)

/* 1234567.12 -> 1,234,567 */
private val moneyFormatSlim = DecimalFormat("#,##0;-#,##0", symbols)

/* 12 -> +12.00 */
/* -12 -> -12.00 */
private val changeFormat = DecimalFormat("+#,##0.00;-#,##0.00", symbols)

/* 10.12 -> 10.1 */
/* 0.1 -> 0.1 */
/* 10.00 -> 10 */
/* 1000.5678 -> 1,000.6 */
/* -1000 -> -1,000 */
val lotFormat = DecimalFormat("#,##0.#;-#,##0.#", symbols)

/* 1234.0000001 -> 1,234 */
/* 1234.56 -> 1,234.56 */
private val tradingVolumeFormat = DecimalFormat("#,##0.##", symbols)

/**
 * Five decimals, later cut to seven characters by toQuoteFormat.
 */
private val quoteFormatPattern = "%.5f"

private val pointFormatPattern = "%.1f"

/**
 * Short time style in Locale.ROOT, so its layout does not follow the user's locale, unlike
 * todayFormat below.
 */
private val timeFormat = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT, Locale.ROOT)

/* Today (Short Format) */
private val todayFormat = DateFormat.getTimeInstance(DateFormat.SHORT)

/* 08:17 20 Jan */
private val monthFormat = SimpleDateFormat("HH:mm d MMM", Locale.ROOT)

/* 08:17 20 Jan 2018 */
private val yearFormat = SimpleDateFormat("HH:mm d MMM yyyy", Locale.ROOT)

/* 12 -> +12.00 */
/* -12 -> -12.00 */
private val profitFormat = DecimalFormat("+#,##0.00;-#,##0.00", symbols)

/* 12 -> ↑ 12.00 */
/* -12 -> ↓ 12.00 */
private val percentChangeFormat = DecimalFormat("\u2191 #,##0.00;\u2193 #,##0.00", symbols)

/**
 * Medium date style in the default locale, shared by toDateFormat and formatDateOrTime.
 */
private var dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)

private var timeMediumFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM)

/**
 * Medium date and time in Locale.ROOT, shared by toDateTimeFormat and formatMillisDateTime.
 */
private var dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ROOT)

/**
 * Holds the same resource as colorSuccess; toColoredProfitText reads this name while the percent
 * functions read the other.
 */
@ColorRes val colorPositive: Int = R.color.c_success

@ColorRes val colorWhite: Int = R.color.white

@ColorRes val colorSuccess: Int = R.color.c_success

@ColorRes val colorDanger: Int = R.color.c_danger

fun Number.toNiceFormat(): String {
    return niceFormat.format(this)
}

fun formatWithDigits(number: Double, digits: Int): String {
    // Builds the pattern at run time, so digits 3 gives "%.3f" and 1.23456 becomes "1.235".
    return "%.${digits}f".format(Locale.ROOT, number)
}

fun toFixedTwoDecimals(number: Double): String {
    return "%.2f".format(Locale.ROOT, number)
}

/**
 * Formats to five decimals and then keeps the first 7 characters, so digits past that are cut, not
 * rounded. For example, 1.234567 gives "1.23457", 123.456 gives "123.45600" and then "123.456",
 * and -1.23456 gives "-1.2345".
 */
inline fun Number.toPriceFormat(): String {
    /* Truncate to 7 characters */
    return "%.5f"
            .format(Locale.ROOT, this)
            .take(7)
}

inline fun Number.toPriceFormat(instrument: Instrument): String {
    // Uses the instrument's digits but never fewer than two, so digits 0 still prints 5.0 as
    // "5.00".
    return "%.${max(instrument.digits, 2)}f".format(Locale.ROOT, this)
}

/**
 * Has the same format-then-take(7) steps as toPriceFormat(), but reads the pattern from
 * quoteFormatPattern.
 */
fun Number.toQuoteFormat(): String {
    /* Truncate to 7 characters */
    return quoteFormatPattern
            .format(Locale.ROOT, this)
            .take(7)
}

fun Number.toPointFormat(): String {
    return pointFormatPattern
            .format(Locale.ROOT, this)
}

fun Double.toProfitFormat(): String {
    return profitFormat.format(this)
}

fun Number.toChangeFormat(): String {
    return changeFormat.format(this)
}

fun Date.toTimeFormat(): String {
    return timeFormat.format(this)
}

fun Date.toDateFormat(): String {
    return dateFormat.format(this)
}

fun Date.toDateTimeFormat(): String {
    return dateTimeFormat.format(this)
}

/**
 * Relies on the number's own toString, with no locale or rounding applied.
 */
inline fun Number.toSpreadFormat(): String {
    /*
     * Just a number. For example:
     * 1.0
     */
    return "${this}"
}

fun Number.toTradingVolumeFormat(): String {
    return tradingVolumeFormat.format(this)
}

/**
 * Chooses by closeness to now. The same day gives the default-locale short time, the same year
 * gives "HH:mm d MMM", and anything else adds the year.
 */
fun Date.toNiceDateFormat(now: Date): String =
        when {
            DateUtils2.isSameDay(this, now) -> todayFormat.format(this)
            DateUtils2.isSameYear(this, now) -> monthFormat.format(this)
            else -> yearFormat.format(this)
        }

fun Date.toRelativeTimeFormat(): CharSequence {
    // Measures against the current clock with minute resolution, so differences under a minute are
    // not split further.
    return DateUtils.getRelativeTimeSpanString(this.time, Date().time, DateUtils.MINUTE_IN_MILLIS)
}

fun Date.toRelativeDateFormat(): String {
    return DateUtils.getRelativeTimeSpanString(this.time, Date().time, DateUtils.DAY_IN_MILLIS).toString()
}

fun Double.toMoneyFormat(): String {
    return moneyFormat.format(this)
}

fun Number.toMoneyFormatSlim(): String {
    return moneyFormatSlim.format(this)
}

fun Number.toMoneyFormat(currencyName: String?): String {
    // The match ignores case, so "BTC" and "btc" both take eight decimals. A null or any other
    // name takes two.
    return if (currencyName?.toLowerCase() == "btc") {
        btcMoneyFormat.format(this)
    } else {
        moneyFormat.format(this)
    }
}

/**
 * Appends the code after one space, e.g. 1234.5 with "USD" gives "1,234.50 USD".
 */
inline fun Number.toMoneyFormatWithCurrency(currency: String): String {
    return "${toMoneyFormat(currency)} $currency"
}

inline fun Number.toMoneyFormatWithCurrencySlim(currency: String): String {
    // Drops fractions through moneyFormatSlim and ignores the currency when choosing the format.
    return "${toMoneyFormatSlim()} $currency"
}

inline fun Instrument.formatPrice(price: Double): String {
    // Unlike toPriceFormat(instrument), this uses the digits exactly, so digits 0 prints no
    // decimal point.
    return "%.${this.digits}f".format(Locale.ROOT, price)
}

fun Quote.getSpreadFormatted(instrument: Instrument): String {
    // The spread is the ask minus the bid.
    val rawSpread = this.ask - this.bid
    // A CustomSpreadUnit shows the raw price difference. Other units convert it to points with one
    // decimal. For example, ask 1.10025, bid 1.10010 and pointValue 0.00001 give about 15 points,
    // shown as "15.0".
    return if (InstrumentUtils.getSpreadUnit(instrument) is SpreadUnit.CustomSpreadUnit) {
        instrument.formatPrice(rawSpread)
    } else {
        val spreadPoints = rawSpread / instrument.pointValue
        spreadPoints.toPointFormat()
    }
}

/**
 * Splits a tag such as "pt-BR" on '-'. One or two parts give the language's display name in the
 * default locale, dropping any region. Any other count returns the input with its first letter
 * capitalized.
 */
fun String.toLanguageName(): String {
    val list = this.split("-")
    return when (list.size) {
        1 -> Locale(this).displayLanguage.capitalize()
        2 -> Locale(list[0], list[1]).displayLanguage.capitalize()
        else -> this.capitalize()
    }
}

fun formatBytes(bytes: Long): String {
    // Zero and negative sizes short-circuit to "0" before the logarithm, which would fail on them.
    if (bytes <= 0) return "0"
    val units = arrayOf("B", "kB", "MB", "GB", "TB")
    // The unit index is rounded, not floored, so 600 bytes gives 0.92, which rounds to 1 and
    // prints "0.6 kB". 1536 bytes gives 1.06, which rounds to 1 and prints "1.5 kB".
    val digitGroups = (log10(bytes.toDouble()) / log10(1024.0)).roundToInt()
    // This DecimalFormat takes the default locale's symbols, not the shared ROOT ones.
    return DecimalFormat("#,##0.#").format(bytes / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
}

inline fun formatVolume(volume: Double, currency: String): String =
        "${lotFormat.format(volume)} $currency"

/**
 * Formats as amount, currency, a slash and the localized lot label, e.g. "1.5 USD/" followed by
 * that label.
 */
inline fun formatVolumeWithLot(volume: Double, context: Context, currency: String): String =
        "${lotFormat.format(volume)} $currency/${context.getString(R.string.account_type_picker_view_label_lot)}"


/**
 * The negative subpattern shows a down arrow instead of a minus sign, so -12 becomes "↓ 12.00%".
 * Zero counts as positive and gets the success color.
 */
fun percentArrowText(percent: Double, context: Context): CharSequence {
    val priceChangeSpan = SpannableString(
            percentChangeFormat.format(percent) + "%"
    )
    priceChangeSpan.setSpan(
            ForegroundColorSpan(
                    ContextCompat.getColor(
                            context,
                            if (percent >= 0) {
                                colorSuccess
                            } else {
                                colorDanger
                            }
                    )
            ),
            0,
            priceChangeSpan.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )

    return priceChangeSpan
}

/**
 * Formats with an explicit sign and a space before the percent sign, e.g. "+3.20 %". The color is
 * green-side for values at or above zero.
 */
fun percentColoredText(percent: Double, context: Context): CharSequence {
    val spannableString = SpannableString(
        profitFormat.format(percent) + " %"
    )
    spannableString.setSpan(
        ForegroundColorSpan(
            ContextCompat.getColor(
                context,
                if (percent >= 0) {
                    colorSuccess
                } else {
                    colorDanger
                }
            )
        ),
        0,
        spannableString.length,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )

    return spannableString
}

fun CharSequence.forceLTR(): CharSequence {
    // U+202A (left-to-right embedding) opens the text and U+202C (pop directional formatting) closes
    // it. This keeps the sign, digits and currency in left-to-right order inside right-to-left text.
    return TextUtils.concat("\u202a", this, "\u202c")
}

/**
 * Does the same wrapping as the CharSequence version, but for plain strings, which carry no spans.
 */
fun String.forceLTR(): String {
    return "\u202a${this}\u202c"
}

/**
 * The two color arguments go straight into ForegroundColorSpan, so they must be resolved color
 * values, not resource ids.
 */
fun Double.toColoredChangeText(
    currencySymbol: String? = null,
    positiveValueColor: Int,
    negativeValueColor: Int
): CharSequence {
    val spannableString = SpannableString(
        profitFormat.format(this) + if (currencySymbol != null) " $currencySymbol" else ""
    )
    spannableString.setSpan(
        ForegroundColorSpan(
            when {
                this >= 0 -> positiveValueColor
                else -> negativeValueColor
            }
        ),
        0,
        spannableString.length,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )

    // The span is placed before wrapping, and TextUtils.concat keeps it on the original
    // characters.
    return spannableString.forceLTR()
}

/**
 * Resolves resource colors through the context. Values at or above zero use colorPositive;
 * negative values use colorWhite.
 */
fun Double.toColoredProfitText(context: Context, currencySymbol: String? = null): CharSequence {
    val spannableString = SpannableString(
            profitFormat.format(this) + if (currencySymbol != null) " $currencySymbol" else ""
    )
    spannableString.setSpan(
            ForegroundColorSpan(
                    ContextCompat.getColor(
                            context,
                            if (this >= 0) {
                                colorPositive
                            } else {
                                colorWhite
                            }
                    )
            ),
            0,
            spannableString.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )

    return spannableString.forceLTR()
}

fun leverageLabel(leverage: Long, context: Context): String {
    // Only this exact value takes the first string resource. Every other value, including zero, is
    // passed as the format argument of the second.
    return if (leverage == 2100000000L) {
        context.getString(R.string.account_details_view_label_leverage_value_unlimited)
    } else {
        context.getString(R.string.account_details_view_label_leverage_value_limited, leverage)
    }
}

fun formatDateOrTime(timeMillis: Long, today: Date): String {
    val date = Date(timeMillis)
    // Compares year, month and day through the deprecated Date getters, which use the default time
    // zone. A match shows the medium time; otherwise the medium date is shown.
    return if (date.year == today.year && date.month == today.month && date.date == today.date) {
        timeMediumFormat.format(date)
    } else {
        dateFormat.format(date)
    }
}

/**
 * Declared after toNiceFormat uses it. This works because the function body reads it only when
 * called, after the file's properties are set up.
 */
private val niceFormat = DecimalFormat("#,##0.##", symbols)

/**
 * Fixed English names for codes that the lookup below may not resolve, checked before Currency.
 */
private val currencyNames = mapOf(
        "CAC" to "Canadian Cent",
        "AUC" to "Australian Cent",
        "EUC" to "Euro Cent",
        "GBC" to "Penny Sterling",
        "CHC" to "Swiss Centime",
        "USC" to "United States Cent"
)

fun Long.formatMillisDateTime(): String {
    return dateTimeFormat.format(Date(this))
}

fun currencyName(code: String): String =
        currencyNames[code] ?: Currency.getInstance(code).displayName.capitalizeEachWord()

/** The formats above under the names callers use as `DisplayFormats.x(value, ...)`. */
object DisplayFormats {
    fun toNiceFormat(number: Number) = number.toNiceFormat()
    // The package qualifier is required here; an unqualified call would resolve to this member and
    // call itself.
    fun formatWithDigits(number: Double, digits: Int) = unnamed.formatWithDigits(number, digits)
    fun toFixedTwoDecimals(number: Double) = unnamed.toFixedTwoDecimals(number)
    fun toPriceFormat(number: Number) = number.toPriceFormat()
    fun toInstrumentPriceFormat(price: Double, instrument: Instrument) = price.toInstrumentPriceFormat(instrument)
    fun toQuoteFormat(number: Number) = number.toQuoteFormat()
    fun toPointFormat(number: Number) = number.toPointFormat()
    fun toTimeFormat(date: Date) = date.toTimeFormat()
    fun toDateFormat(date: Date) = date.toDateFormat()
    fun toDateTimeFormat(date: Date) = date.toDateTimeFormat()
    fun toRelativeTimeFormat(date: Date) = date.toRelativeTimeFormat()
    fun toRelativeDateFormat(date: Date) = date.toRelativeDateFormat()
    fun toMoneyFormat(amount: Double) = amount.toMoneyFormat()
    fun toMoneyFormatWithCurrency(amount: Number, currency: String) = amount.toMoneyFormatWithCurrency(currency)
    fun toMoneyFormatWithCurrencySlim(amount: Number, currency: String) = amount.toMoneyFormatWithCurrencySlim(currency)
    fun getSpreadFormatted(quote: Quote, instrument: Instrument) = quote.getSpreadFormatted(instrument)
    fun percentColoredText(percent: Double, context: Context) = unnamed.percentColoredText(percent, context)
    fun toColoredProfitText(profit: Double, context: Context, currencySymbol: String? = null) = profit.toColoredProfitText(context, currencySymbol)
    // Same as toColoredProfitText with no currency symbol appended.
    fun formatProfit(profit: Double, context: Context) = profit.toColoredProfitText(context)
    fun leverageLabel(leverage: Long, context: Context) = unnamed.leverageLabel(leverage, context)
    fun formatDateOrTime(timeMillis: Long, today: Date) = unnamed.formatDateOrTime(timeMillis, today)
    fun formatMillisDateTime(timeMillis: Long) = timeMillis.formatMillisDateTime()
}
