/*
 * Converts network DTOs for accounts, countries, orders, profiles, analytics, calendar events,
 * news, price alerts and KYC events into domain models, and accounts into a storage entity. Nulls
 * are mostly replaced with empty strings, zero or false, and string codes become enums through
 * byId/from lookups or when blocks. Analytics, calendar events and news are also mapped back to
 * DTOs, which the share functions wrap with their label strings into ShareService requests. Date
 * text is read and written through four SimpleDateFormat instances held by this object, each fixed
 * to UTC and shared by every call. Some mappers throw on bad input (!!, parse failures, an unknown
 * time frame), while others fall back to null or a default, so callers must handle both.
 */
package unnamed

import android.content.Context
import com.miralio.android.pa.domain.model.Account
import com.miralio.android.pa.domain.model.AccountStatus
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.AccountTypeDetails
import com.miralio.android.pa.domain.model.Body
import com.miralio.android.pa.domain.model.BodyDescription
import com.miralio.android.pa.domain.model.CalendarEvent
import com.miralio.android.pa.domain.model.CalendarShareStrings
import com.miralio.android.pa.domain.model.Country
import com.miralio.android.pa.domain.model.ExpertAdvice
import com.miralio.android.pa.domain.model.Filters
import com.miralio.android.pa.domain.model.KYCEvent
import com.miralio.android.pa.domain.model.KYCFrequency
import com.miralio.android.pa.domain.model.KYCStep
import com.miralio.android.pa.domain.model.LegalDocument
import com.miralio.android.pa.domain.model.Levels
import com.miralio.android.pa.domain.model.Money
import com.miralio.android.pa.domain.model.Movements
import com.miralio.android.pa.domain.model.NewsItem
import com.miralio.android.pa.domain.model.NewsShareStrings
import com.miralio.android.pa.domain.model.Options
import com.miralio.android.pa.domain.model.Order
import com.miralio.android.pa.domain.model.Partner
import com.miralio.android.pa.domain.model.Platform
import com.miralio.android.pa.domain.model.PremierProgress
import com.miralio.android.pa.domain.model.PremierStatus
import com.miralio.android.pa.domain.model.PremierStatusDetails
import com.miralio.android.pa.domain.model.PriceAlert
import com.miralio.android.pa.domain.model.Profile
import com.miralio.android.pa.domain.model.SecurityType
import com.miralio.android.pa.domain.model.ServerType
import com.miralio.android.pa.domain.model.TimeFrame
import com.miralio.android.pa.domain.model.TradingAnalytics
import com.miralio.android.pa.domain.model.TradingAnalyticsShareStrings
import com.miralio.android.pa.domain.model.Verification
import com.miralio.storage.entity.AccountEntity
import com.miralio.trader.watch.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object DtoMapper {
    /**
     * Date-only pattern, used only to parse the premier progress expiry date; with UTC, the parsed
     * Date is midnight UTC of that day.
     */
    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        .apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * Used only for output. The trailing Z is a literal, which matches the offset because the
     * formatter's zone is fixed to UTC.
     */
    private val dateTimeFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        .apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * The pattern ends at the literal dot. SimpleDateFormat.parse(String) reads from the start and
     * ignores trailing text, so fractional seconds and any zone suffix after the dot are never
     * read. A string without the dot fails here and falls through to dateTimeNoZoneFormatter.
     */
    private val dateTimeMicrosFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.", Locale.getDefault())
        .apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * Parses text without a zone as UTC; used as the fallback after the dot format and on its own
     * for grace periods and expert advice.
     */
    private val dateTimeNoZoneFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        .apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * flag is taken from the flags field as sent; the toCountry overload that takes a Context
     * builds a flag URL instead.
     */
    fun TradingApi.CountryData.toCountry() = Country(
        name = name.orEmpty(),
        code = code.orEmpty(),
        flag = flags.orEmpty()
    )

    fun TradingApi.CountryData.toLegalDocument() = LegalDocument(
        traderLink = traderLink,
        partnerLink = partnerLink,
        generalTermsLink = generalTermsLink
    )

    fun TradingApi.VerificationData.toVerification() = Verification(uid = verificationUid.orEmpty())

    /**
     * The single accountType string feeds both name and AccountType.byId, so a null gives an empty
     * name and whatever byId returns for "".
     */
    fun TradingApi.AccountTypeDetailsData.toAccountTypeDetails() = AccountTypeDetails(
        name = accountType.orEmpty(),
        minDeposit = minDeposit,
        maxCountPerPA = maxCountPerPA,
        maxLeverage = maxLeverage,
        leverages = leverages.orEmpty(),
        serverPlatform = Platform.byId(serverPlatform.orEmpty()),
        serverType = ServerType.byId(serverType.orEmpty()),
        currencies = currencies.orEmpty(),
        slug = slug.orEmpty(),
        mostPopular = mostPopular,
        available = available,
        spreadFrom = spreadFrom,
        commissionPerLotFrom = commissionPerLotFrom,
        commissionPerMlnUsd = commissionPerMlnUsd,
        accountType = AccountType.byId(accountType.orEmpty())
    )

    /**
     * A null isReal counts as real both for isReal and serverType, so the two never disagree. Only
     * balance and equity go through scaleAmount, and they get the raw currency. A createdAt that
     * matches neither date format becomes null, and a null platform falls back to MT4.
     */
    fun AccountDto.toAccount() = Account(
        number = number,
        name = name,
        balance = balance.scaleAmount(currency),
        equity = equity.scaleAmount(currency),
        freeMargin = freeMargin,
        withdrawable = withdrawable,
        floating = floating,
        freeMarginUsd = freeMarginUsd,
        withdrawableUsd = withdrawableUsd,
        floatingUsd = floatingUsd,
        group = group,
        isReal = isReal ?: true,
        serverType = if (isReal != false) ServerType.REAL else ServerType.DEMO,
        currency = currency.normalizeCurrencyCode(),
        status = AccountStatus.byId(status),
        type = AccountType.byId(type),
        platform = platform?.let { Platform.byId(it) } ?: Platform.MT4,
        slug = slug,
        leverage = leverage,
        maxLeverage = maxLeverage,
        created = created?.parseDate(),
        server = server.orEmpty(),
        tradingApiUrl = tradingApiUrl.orEmpty(),
        leverages = leverages.orEmpty(),
        address = address,
        qrCode = qrCode,
        clientsCount = clientsCount,
        totalProfit = totalProfit,
        defaultLink = defaultLink
    )

    /**
     * Same conversion as toAccount, plus the owning profileId and without serverType; both must
     * change together, or cached and live accounts will differ in balance scaling or currency
     * code.
     */
    fun AccountDto.toAccountEntity(profileId: String) = AccountEntity(
        number = number,
        profileId = profileId,
        name = name,
        balance = balance.scaleAmount(currency),
        equity = equity.scaleAmount(currency),
        freeMargin = freeMargin,
        withdrawable = withdrawable,
        floating = floating,
        freeMarginUsd = freeMarginUsd,
        withdrawableUsd = withdrawableUsd,
        floatingUsd = floatingUsd,
        group = group,
        isReal = isReal ?: true,
        currency = currency.normalizeCurrencyCode(),
        status = AccountStatus.byId(status),
        type = AccountType.byId(type),
        platform = platform?.let { Platform.byId(it) } ?: Platform.MT4,
        slug = slug,
        leverage = leverage,
        maxLeverage = maxLeverage,
        created = created?.parseDate(),
        server = server.orEmpty(),
        tradingApiUrl = tradingApiUrl.orEmpty(),
        leverages = leverages.orEmpty(),
        address = address,
        qrCode = qrCode,
        clientsCount = clientsCount,
        totalProfit = totalProfit,
        defaultLink = defaultLink
    )

    // Amounts in "BCM" are divided by a million
    fun Double.scaleAmount(currency: String): Double = if (currency == "BCM") this / 1_000_000 else this

    /**
     * Applied after scaleAmount has already used the raw code, so the order in the account mappers
     * matters: scaling must see "BCM" before it is renamed to "BTC".
     */
    fun String.normalizeCurrencyCode() = if (this == "BCM") "BTC" else this

    /**
     * Builds a new formatter on each call, with Locale.ROOT and the device's default time zone,
     * unlike the shared UTC formatters above.
     */
    fun formatDate(date: Date, format: String): String = with(SimpleDateFormat(format, Locale.ROOT)) { format(date) }

    /**
     * agent is the text after "/a/", or the whole link if it has no "/a/". For example,
     * "/a/abc" gives agent "abc" and link "<url>/a/abc?platform=mobile&pid=mobile_share".
     */
    fun PartnerApi.PartnerSummary.toPartner(url: String?) = Partner(
        name = name,
        country = country,
        link = url.buildShareUrl(link.orEmpty()),
        agent = link.orEmpty().substringAfter("/a/"),
        reward = reward!!.toMoney(),
        clients = clients
    )

    /**
     * The receiver is the base URL and defaultLink is the path. A null base falls back to a fixed
     * host, and the query parameters are appended even when the path is empty.
     */
    private fun String?.buildShareUrl(defaultLink: String) =
        "${this ?: "https://broker.example"}$defaultLink?platform=mobile&pid=mobile_share"

    /**
     * A null currency becomes an empty string; amount passes through unchanged.
     */
    fun PartnerApi.PartnerSummary.Money.toMoney() = Money(amount, currency.orEmpty())

    fun FiltersApi.FiltersDto.toFilters() = Filters(
        newsEnabled = newsEnabled,
        calendarEnabled = calendarEnabled,
        signalsEnabled = signalsEnabled,
        financeEnabled = financeEnabled,
        tradingEnabled = tradingEnabled,
        pushEnabled = pushEnabled,
        priceEnabled = priceEnabled
    )

    /**
     * Open and close times arrive in seconds and are scaled to milliseconds. Type 6 is always
     * passed on as 8. Fields that DataOrders does not carry are filled with zeros, and openPrice
     * fills two slots.
     */
    fun TradingApi.DataOrders.toOrders(): List<Order> {
        // Each Order is built by position, so the argument order must match the Order constructor
        // exactly; a null order list gives an empty result.
        return orders.orEmpty().map {
            Order(
                it.id,
                if (it.type == 6) 8 else it.type,
                it.openPrice,
                it.volume,
                it.symbol.orEmpty(),
                0.0,
                0.0,
                it.comment.orEmpty(),
                it.commission,
                0.0,
                it.profit,
                0,
                0.0,
                it.openPrice,
                it.closePrice,
                it.openTime * 1000,
                it.closeTime * 1000
            )
        }
    }

    /**
     * Each status name, including names in the statuses list, goes through PremierStatus.from with
     * null read as "". expireDate parsing throws ParseException if the text does not start with
     * the yyyy-MM-dd form.
     */
    fun TradingApi.DataPremierProgress.toPremierProgress(): PremierProgress =
        PremierProgress(
            currentStatus = PremierStatus.from(currentStatus.orEmpty()),
            nextStatus = PremierStatus.from(nextStatus.orEmpty()),
            expireDate = dateFormatter.parse(expireDate),
            depositUsd = depositUsd,
            tvUsd = tvUsd,
            statuses = statuses.orEmpty().map { PremierStatusDetails(PremierStatus.from(it.name.orEmpty()), it.depositUsd, it.tvUsd) }
        )

    /**
     * The code is lowercased once for each field. For example, "UK" gives code "uk" and a flag URL
     * ending in gb.png, and the name is looked up for "uk".
     */
    fun toCountry(context: Context, code: String): Country {
        return Country(
            name = context.mapCountryName(code.lowercase(Locale.getDefault())),
            code = code.lowercase(Locale.getDefault()),
            flag = code.lowercase(Locale.getDefault()).flagUrl()
        )
    }

    /**
     * Only "uk" is rewritten; any other code passes through unchanged.
     */
    private fun String.normalizeCountryCode(): String {
        return if (this == "uk") "gb" else this
    }

    private fun String.flagUrl() = "http://flagpedia.net/data/flags/normal/${this.normalizeCountryCode()}.png"

    /**
     * "emu" has no country in Locale, so it uses a string resource; every other code gets its
     * display name in the device's default locale.
     */
    private fun Context.mapCountryName(countryCode: String): String {
        return if (countryCode == "emu") {
            getString(R.string.country_name_emu)
        } else {
            Locale("", countryCode).displayName
        }
    }

    /**
     * These three private helpers copy label strings field by field into ShareService types; they
     * are reachable only through toNewsShare, toCalendarShare and toTradingAnalyticsShare.
     */
    private fun NewsShareStrings.toNewsShareStrings(): ShareService.DataNewsShareStrings {
        return ShareService.DataNewsShareStrings(
            disclaimer = disclaimer
        )
    }

    private fun CalendarShareStrings.toCalendarShareStrings(): ShareService.DataCalendarShareStrings {
        return ShareService.DataCalendarShareStrings(
            actualTitle = actualTitle,
            consensusTitle = consensusTitle,
            linkTitle = linkTitle,
            previousTitle = previousTitle,
            volatilityTitle = volatilityTitle
        )
    }

    private fun TradingAnalyticsShareStrings.toTradingAnalyticsShareStrings(): ShareService.DataTradingAnalyticsStrings {
        return ShareService.DataTradingAnalyticsStrings(
            alternativeScenarioTitle = alternativeScenarioTitle,
            commentTitle = commentTitle,
            currentTrendTitle = currentTrendTitle,
            description = description,
            intradayChangeDescription = intradayChangeDescription,
            intradayTitle = intradayTitle,
            lastTitle = lastTitle,
            mediumTermTitle = mediumTermTitle,
            mtChangeDescription = mtChangeDescription,
            ourPreferenceTitle = ourPreferenceTitle,
            pivotTitle = pivotTitle,
            resistanceTitle = resistanceTitle,
            shortTermTitle = shortTermTitle,
            stChangeDescription = stChangeDescription,
            supportTitle = supportTitle
        )
    }

    /**
     * Arguments are positional; userUid fills both the first and the last slot. A missing profile
     * block gives legalEntity 0 and nulls. Email, phone and economic profile are APPROVED only
     * when their flag is true; anything else, null included, is NOT_UPLOADED. A grace period end
     * date that is not in the no-zone form throws ParseException rather than becoming null.
     */
    fun TradingApi.DataUserInfo.toProfile(email: String): Profile {
        return Profile(
            userUid.orEmpty(),
            profile?.legalEntity ?: 0,
            profile?.name,
            profile?.securityType.parseSecurityType(),
            profile?.country,
            email,
            profile?.phone,
            profile?.fakeEmail,
            keyProfile?.personalInfoStatus.parseProfileStatus(),
            keyProfile?.poiStatus.parseProfileStatus(),
            keyProfile?.porStatus.parseProfileStatus(),
            keyProfile?.gracePeriodEndDate?.let { dateTimeNoZoneFormatter.parse(it) },
            btcAvailable,
            keyProfile?.hasDeposit ?: false,
            if (keyProfile?.isEmailVerified == true) Profile.Status.APPROVED else Profile.Status.NOT_UPLOADED,
            if (keyProfile?.isPhoneVerified == true) Profile.Status.APPROVED else Profile.Status.NOT_UPLOADED,
            if (keyProfile?.hasEconomicProfile == true) Profile.Status.APPROVED else Profile.Status.NOT_UPLOADED,
            keyProfile?.gracePeriodStatus.parseGracePeriodStatus(),
            frontendConfig?.showInviteBanner ?: false,
            partnerInfo?.partnerUid,
            sha256(email),
            entities?.get("TRADER"),
            userUid.orEmpty()
        )
    }

    // Tries the microsecond format first, then the one without fractions
    private fun String.parseDate(): Date? {
        // Each formatter throws ParseException on a mismatch, which is caught here; only the
        // second failure turns into null.
        return try {
            dateTimeMicrosFormatter.parse(this)
        } catch (e: Exception) {
            try {
                dateTimeNoZoneFormatter.parse(this)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Matching is exact and case-sensitive, so "approved" or null both become NOT_UPLOADED.
     */
    private fun String?.parseProfileStatus(): Profile.Status {
        return when (this) {
            "APPROVED" -> Profile.Status.APPROVED
            "PROCESSING" -> Profile.Status.PROCESSING
            "REJECTED" -> Profile.Status.REJECTED
            else -> Profile.Status.NOT_UPLOADED
        }
    }

    /**
     * Unknown values and null default to NOT_STARTED, the same as the explicit "NOT_STARTED".
     */
    private fun String?.parseGracePeriodStatus(): Profile.GracePeriodStatus {
        return when (this) {
            "PASSED" -> Profile.GracePeriodStatus.PASSED
            "NOT_STARTED" -> Profile.GracePeriodStatus.NOT_STARTED
            "STARTED" -> Profile.GracePeriodStatus.STARTED
            "EXPIRED" -> Profile.GracePeriodStatus.EXPIRED
            else -> Profile.GracePeriodStatus.NOT_STARTED
        }
    }

    /**
     * Matching ignores case after lowercasing: "SMS" maps to PHONE. Anything else, null included,
     * returns null rather than a default.
     */
    private fun String?.parseSecurityType(): SecurityType? {
        return when (this?.lowercase(Locale.getDefault())) {
            "email" -> SecurityType.EMAIL
            "sms" -> SecurityType.PHONE
            else -> null
        }
    }

    /**
     * Text fields default to empty strings, but the date is parsed strictly, so a date without the
     * no-zone form throws ParseException to the caller.
     */
    fun ExpertAdviceApi.ExpertAdvice.toExpertAdvice() = ExpertAdvice(
        title.orEmpty(),
        markdown.orEmpty(),
        image.orEmpty(),
        symbol.orEmpty(),
        dateTimeNoZoneFormatter.parse(date)
    )

    /**
     * The date field holds seconds and is passed both raw and as a Date; for example, 1_000
     * becomes Date(1_000_000). An unknown time frame id throws IllegalStateException, so one bad
     * article fails the whole call.
     */
    fun TradingAnalyticsArticle.toTradingAnalytics(): TradingAnalytics = TradingAnalytics(
        summary,
        image,
        product,
        currency,
        date,
        Date(date * 1000),
        country,
        TimeFrame.findById(timeFrame) ?: throw IllegalStateException("Failed to parse time frame"),
        options.toOptions(),
        instrument,
        movements.toMovements(),
        id,
        title,
        levels.toLevels(),
        body?.toBody()
    )

    /**
     * Turns the domain article back into its DTO and pairs it with DTO label strings; the share
     * builders for news and calendar below follow the same pattern.
     */
    fun toTradingAnalyticsShare(article: TradingAnalytics, strings: TradingAnalyticsShareStrings) =
        ShareService.TradingAnalyticsRequest(
            article = article.toTradingAnalyticsDto(),
            strings = strings.toTradingAnalyticsShareStrings()
        )

    fun toNewsShare(article: NewsItem, strings: NewsShareStrings) = ShareService.NewsRequest(
        article = article.toNewsItemDto(),
        strings = strings.toNewsShareStrings()
    )

    fun toCalendarShare(article: CalendarEvent, strings: CalendarShareStrings) = ShareService.CalendarRequest(
        article = article.toCalendarEventDto(),
        strings = strings.toCalendarShareStrings()
    )

    /**
     * Copies every level by name, the inverse of toLevels, so a round trip keeps all eight values.
     */
    private fun Levels.toLevelsDto() = LevelsDto(
        last = last,
        resistance3 = resistance3,
        pivot = pivot,
        support3 = support3,
        resistance2 = resistance2,
        resistance1 = resistance1,
        support2 = support2,
        support1 = support1,
    )

    private fun LevelsDto.toLevels() = Levels(
        last = last,
        pivot = pivot,
        resistance1 = resistance1,
        resistance2 = resistance2,
        resistance3 = resistance3,
        support1 = support1,
        support2 = support2,
        support3 = support3
    )

    /**
     * Arguments are positional, so this order must follow the MovementsDto constructor, while
     * toMovements below uses names.
     */
    private fun Movements.toMovementsDto() = MovementsDto(
        pips2,
        pips1,
        percent1,
        percent2,
        absolute2,
        absolute1
    )

    private fun MovementsDto.toMovements() = Movements(
        pips1 = pips1,
        pips2 = pips2,
        absolute1 = absolute1,
        absolute2 = absolute2,
        percent1 = percent1,
        percent2 = percent2
    )

    /**
     * Domain deltaIntraday, deltaST and deltaMT map to the DTO's intraday, shortTerm and
     * mediumTerm; toOptions reverses the same pairs.
     */
    private fun Options.toOptionsDto() = OptionsDto(
        opinionIntraday = opinionIntraday,
        opinionMT = opinionMT,
        opinionST = opinionST,
        intraday = deltaIntraday,
        mediumTerm = deltaMT,
        shortTerm = deltaST
    )

    private fun OptionsDto.toOptions() = Options(
        opinionMT = opinionMT,
        opinionST = opinionST,
        opinionIntraday = opinionIntraday,
        deltaST = shortTerm,
        deltaMT = mediumTerm,
        deltaIntraday = intraday
    )

    /**
     * The domain field supportsAndResistances pairs with the DTO's supportAndResistance. A null
     * section stays null instead of becoming an empty description.
     */
    private fun Body.toBodyDto() = BodyDto(
        alternativeScenario = alternativeScenario?.toBodyDescriptionDto(),
        comment = comment?.toBodyDescriptionDto(),
        ourPreference = ourPreference?.toBodyDescriptionDto(),
        pivot = pivot?.toBodyDescriptionDto(),
        supportAndResistance = supportsAndResistances?.toBodyDescriptionDto()
    )

    private fun BodyDto.toBody() = Body(
        alternativeScenario = alternativeScenario?.toBodyDescription(),
        pivot = pivot?.toBodyDescription(),
        comment = comment?.toBodyDescription(),
        ourPreference = ourPreference?.toBodyDescription(),
        supportsAndResistances = supportAndResistance?.toBodyDescription()
    )

    private fun BodyDescription.toBodyDescriptionDto() = BodyDescriptionDto(
        title = title,
        text = text
    )

    private fun BodyDescriptionDto.toBodyDescription() = BodyDescription(
        title = title,
        text = text
    )

    /**
     * date and created carry the same value. Any fraction of a second is lost, because the output
     * format has none.
     */
    fun CalendarEvent.toCalendarEventDto() = DataCalendarEvent(
        id = id,
        externalId = externalId,
        event = event,
        date = dateTimeFormatter.format(date),
        isPreliminary = isPreliminary,
        urlSource = urlSource,
        volatility = volatility,
        actual = actual,
        consensus = consensus,
        previous = previous,
        country = country,
        isSpeech = isSpeech,
        isReport = isReport,
        name = name,
        desc = desc,
        currency = currency,
        created = dateTimeFormatter.format(date)
    )

    /**
     * The date is written in the UTC second-precision form, which parseDate reads back through its
     * no-zone fallback, because there is no dot.
     */
    fun NewsItem.toNewsItemDto() = NewsItemDto(
        id = id,
        date = dateTimeFormatter.format(date),
        topic = topic,
        author = author,
        sourceUrl = sourceUrl,
        images = images,
        title = title,
        currencyPair = currencyPair,
        country = country,
        text = text
    )

    /**
     * Throws NullPointerException if the date matches neither format that parseDate tries, rather
     * than returning a partial item.
     */
    fun NewsItemDto.toNewsItem() = NewsItem(
        id = id,
        date = date.parseDate()!!,
        topic = topic,
        sourceUrl = sourceUrl,
        images = images,
        title = title,
        author = author,
        currencyPair = currencyPair,
        country = country,
        text = text
    )

    /**
     * Milliseconds are divided by 1000 with integer division, so a Date of 1_999 ms becomes 1
     * second; toTradingAnalytics multiplies by 1000 again, so sub-second parts do not survive a
     * round trip.
     */
    fun TradingAnalytics.toTradingAnalyticsDto() = TradingAnalyticsArticle(
        summary = summary,
        product = product,
        image = image,
        country = country,
        date = date.time / 1000,
        currency = currency,
        timeFrame = timeFrame.id,
        options = options.toOptionsDto(),
        instrument = instrument,
        movements = movements.toMovementsDto(),
        id = id,
        title = title,
        levels = levels.toLevelsDto(),
        body = body?.toBodyDto()
    )

    /**
     * The map key becomes the event id. A null step list becomes an empty list, and the event
     * frequency goes through the same parser as each step's.
     */
    private fun build(
        name: String,
        event: DataKYCEvent
    ) = KYCEvent(
        id = name,
        steps = event.steps?.mapNotNull { it.toKycStep() } ?: emptyList(),
        frequency = event.frequency.parseKycFrequency()
    )

    /**
     * A missing isRequired counts as required, i.e. not skippable.
     */
    private fun KycStepDto.toKycStep() = KYCStep(
        id = name.orEmpty(),
        frequency = frequency.parseKycFrequency(),
        skippable = !(isRequired ?: true)
    )

    /**
     * Names are matched exactly; null or any other value defaults to Always.
     */
    private fun String?.parseKycFrequency(): KYCFrequency {
        return when (this) {
            "oncePerDay" -> KYCFrequency.OncePerDay
            "oncePerLaunch" -> KYCFrequency.OncePerLaunch
            "oncePerLogin" -> KYCFrequency.OncePerLogin
            else -> KYCFrequency.Always
        }
    }

    /**
     * Each date that is present but unreadable becomes null through parseDate instead of throwing;
     * a null executed flag counts as not executed.
     */
    fun PriceAlertApi.DataPriceAlert.toPriceAlert() = PriceAlert(
        id = uuid.orEmpty(),
        instrument = instrument.orEmpty(),
        price = price,
        type = PriceAlert.Type.fromString(type.orEmpty()),
        createdAt = createdAt?.parseDate(),
        executedAt = executedAt?.parseDate(),
        repeat = isRepeated,
        expirationAt = expirationAt?.parseDate(),
        executed = executed ?: false
    )

    // Events that fail to convert are skipped
    fun CalendarEventsDto.toCalendarEvents(): List<CalendarEvent> = events.mapNotNull { item ->
        try {
            // toCalendarEvent throws when neither date format matches, and that exception is the
            // main failure caught here.
            item.toCalendarEvent()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A null externalId, name or desc becomes an empty string. The flag URL is built from the
     * lowercased country with the same uk-to-gb rule as toCountry.
     */
    private fun DataCalendarEvent.toCalendarEvent(): CalendarEvent = CalendarEvent(
        id = id,
        externalId = externalId.orEmpty(),
        event = event,
        date = try {
            // Unlike parseDate, the fallback parse is not caught here, so its ParseException
            // reaches toCalendarEvents, which drops the event.
            dateTimeMicrosFormatter.parse(date)
        } catch (e: Exception) {
            dateTimeNoZoneFormatter.parse(date)
        },
        isPreliminary = isPreliminary,
        urlSource = urlSource,
        volatility = volatility,
        actual = actual,
        consensus = consensus,
        previous = previous,
        country = country,
        isSpeech = isSpeech,
        isReport = isReport,
        name = name.orEmpty(),
        desc = desc.orEmpty(),
        flag = country.lowercase(Locale.getDefault()).flagUrl(),
        currency = currency
    )

    /**
     * Every map entry is converted, with the key as the event id; no entry is skipped, and the
     * result follows the map's iteration order.
     */
    fun KycEventsDto.toKycEvents(): List<KYCEvent> = events.map { (key, value) -> build(key, value) }

}
