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
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * All shared formatters below parse and format in UTC, so dates do not depend on the device zone.
 */
internal object DtoMapper {
    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        .apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * The 'Z' is a quoted literal, not a zone pattern. The zone always comes from the UTC setting.
     */
    private val dateTimeFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        .apply { timeZone = TimeZone.getTimeZone("UTC") }

    private val dateTimeMicrosFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS", Locale.getDefault())
        .apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * DateFormat.parse(String) reads from the start of the text and ignores anything left over, so
     * a trailing fraction or zone suffix still parses here.
     */
    private val dateTimeNoZoneFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        .apply { timeZone = TimeZone.getTimeZone("UTC") }

    fun TradingApi.CountryData.toCountry() = Country(
        name = countryName,
        code = code,
        flag = androidFlags
    )

    fun TradingApi.LegalDocuments.toAgreementDocument() = LegalDocument(
        traderUrl = traderLink,
        partnerUrl = partnerLink,
        generalUrl = generalTermsLink
    )

    fun TradingApi.CountryData.toLegalDocument() = LegalDocument(
        traderUrl = traderLink,
        partnerUrl = partnerLink,
        generalUrl = generalTermsLink
    )

    fun TradingApi.VerificationData.toVerification() = Verification(verificationUid = verificationUid)

    fun TradingApi.AccountTypeDetails.toAccountTypeDetails() = AccountTypeDetails(
        type = accountType,
        minDeposit = minDeposit,
        maxAccountsCount = maxCountPerPa,
        maxLeverage = maxLeverage,
        allLeverages = leverages,
        platform = Platform.byId(platform),
        serverType = ServerType.byId(serverType),
        currencies = currencies,
        slug = slug,
        mostPopular = mostPopular,
        isActive = available,
        spreadFrom = spreadFrom,
        commissionPerLotFrom = commissionPerLotFrom,
        commissionPerMlnUsd = commissionPerMlnUsd,
        accountType = AccountType.byId(accountType)
    )

    /**
     * A null isReal counts as real both for isReal and serverType, so the two never disagree. Only
     * balance and equity go through scaleAmount, and they get the raw currency. A createdAt that
     * matches neither date format becomes null, and a null platformName falls back to MT4.
     */
    fun AccountDto.toAccount() = Account(
        uid = uid,
        name = name,
        balance = balance.scaleAmount(currency),
        equity = equity.scaleAmount(currency),
        credit = credit,
        margin = margin,
        freeMargin = freeMargin,
        marginLevel = marginLevel,
        profit = profit,
        commission = commission,
        description = description,
        isReal = isReal ?: true,
        currency = currency.normalizeCurrencyCode(),
        statusCode = AccountStatus.byId(statusCode),
        typeCode = AccountType.byId(typeCode),
        platformName = platformName?.let { Platform.byId(it) } ?: Platform.MT4,
        serverAddress = serverAddress.orEmpty(),
        login = login,
        leverage = leverage,
        createdAt = createdAt.parseDate(),
        serverName = serverData?.serverName.orEmpty(),
        serverUrl = serverData?.tradingApiUrl.orEmpty(),
        allLeverages = leverages.orEmpty(),
        serverType = if (isReal != false) ServerType.REAL else ServerType.DEMO,
        tradingGroup = tradingGroup,
        accountGroup = accountGroup,
        digits = digits,
        bonusPercent = bonus,
        region = region
    )

    /**
     * Must stay in step with toAccount. The same defaults and scaling apply, but serverType is not
     * stored.
     */
    fun AccountDto.toAccountEntity(profileId: String) = AccountEntity(
        uid = uid,
        profileId = profileId,
        name = name,
        balance = balance.scaleAmount(currency),
        equity = equity.scaleAmount(currency),
        credit = credit,
        margin = margin,
        freeMargin = freeMargin,
        marginLevel = marginLevel,
        profit = profit,
        commission = commission,
        description = description,
        isReal = isReal ?: true,
        currency = currency.normalizeCurrencyCode(),
        statusCode = AccountStatus.byId(statusCode),
        typeCode = AccountType.byId(typeCode),
        platformName = platformName?.let { Platform.byId(it) } ?: Platform.MT4,
        serverName = serverData?.serverName.orEmpty(),
        serverAddress = serverAddress.orEmpty(),
        login = login,
        leverage = leverage,
        createdAt = createdAt.parseDate(),
        serverUrl = serverData?.tradingApiUrl.orEmpty(),
        allLeverages = leverages.orEmpty(),
        tradingGroup = tradingGroup,
        accountGroup = accountGroup,
        digits = digits,
        bonusPercent = bonus,
        region = region
    )

    // Amounts in "BCM" are divided by a million
    fun Double.scaleAmount(currency: String): Double = if (currency == "BCM") this / 1_000_000 else this

    /**
     * Call this only after scaleAmount has seen the raw code, because "BCM" turns into "BTC" here
     * and scaleAmount then no longer scales. For example, balance 2_500_000 in "BCM" becomes 2.5
     * in "BTC".
     */
    fun String.normalizeCurrencyCode() = if (this == "BCM") "BTC" else this

    /**
     * Builds a new formatter with the default time zone, unlike the shared UTC formatters.
     * Locale.ROOT keeps digits and month names independent of the device language.
     */
    fun formatDate(date: Date, format: String): String = with(SimpleDateFormat(format, Locale.ROOT)) { format(date) }

    /**
     * pid is the text after "/a/", or the whole defaultLink if it has no "/a/". For example,
     * "/a/abc" gives pid "abc" and link "<url>/a/abc?platform=mobile&pid=mobile_share".
     */
    fun PartnerApi.PartnerSummary.toPartner(url: String?) = Partner(
        name = name,
        country = country,
        link = url.buildShareUrl(defaultLink),
        pid = defaultLink.substringAfter("/a/"),
        reward = summaryReward.toMoney(),
        clients = clientsCount
    )

    /**
     * Joins the base and defaultLink with no separator, so the caller supplies any "/" between
     * them.
     */
    private fun String?.buildShareUrl(defaultLink: String) =
        "${this ?: "https://broker.example"}$defaultLink?platform=mobile&pid=mobile_share"

    fun PartnerApi.PartnerSummary.Money.toMoney() = Money(amount, currency)

    fun FiltersApi.FiltersDto.toFilters() = Filters(
        accountTypes = accountTypes,
        platforms = platforms,
        serverIds = serverIds,
        accountIds = accountIds,
        currencies = currencies,
        tradingGroups = tradingGroups,
        accountGroups = accountGroups
    )

    /**
     * Open and close times arrive in seconds and are scaled to milliseconds. Type 6 is always
     * passed on as 8. Fields that OrdersData does not carry are filled with zeros, and openPrice
     * fills two slots.
     */
    fun TradingApi.OrdersData.toOrders(): List<Order> {
        return orders.map {
            Order(
                it.orderId,
                if (it.type == 6) 8 else it.type,
                it.openPrice,
                it.volume,
                it.symbol,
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
     * Parses expireDate as midnight UTC and throws on a malformed value, with no fallback.
     */
    fun TradingApi.PremierProgress.toPremierProgress(): PremierProgress =
        PremierProgress(
            currentStatus = PremierStatus.from(currentStatus),
            nextStatus = PremierStatus.from(nextStatus),
            expireDate = dateFormatter.parse(expireDate),
            deposit = depositUsd,
            tradingVolume = tvUsd,
            statuses = statuses.map { PremierStatusDetails(PremierStatus.from(it.name), it.depositUsd, it.tvUsd) }
        )

    fun toCountry(context: Context, code: String): Country {
        return Country(
            name = context.mapCountryName(code.lowercase(Locale.getDefault())),
            code = code.lowercase(Locale.getDefault()),
            flag = code.lowercase(Locale.getDefault()).flagUrl()
        )
    }

    private fun String.normalizeCountryCode(): String {
        return if (this == "uk") "gb" else this
    }

    /**
     * "uk" becomes "gb" for the flag file name only. The country code itself is kept.
     */
    private fun String.flagUrl() = "http://flagpedia.net/data/flags/normal/${this.normalizeCountryCode()}.png"

    /**
     * "emu" has no locale display name, so it takes a string resource instead.
     */
    private fun Context.mapCountryName(countryCode: String): String {
        return if (countryCode == "emu") {
            getString(R.string.country_name_emu)
        } else {
            Locale("", countryCode).displayName
        }
    }

    private fun NewsShareStrings.toNewsShareStrings(): ShareRequest.DataNewsShareStrings {
        return ShareRequest.DataNewsShareStrings(
            disclaimer = disclaimer
        )
    }

    private fun CalendarShareStrings.toCalendarShareStrings(): ShareRequest.DataCalendarShareStrings {
        return ShareRequest.DataCalendarShareStrings(
            actualTitle = actualTitle,
            consensusTitle = consensusTitle,
            linkTitle = linkTitle,
            previousTitle = previousTitle,
            volatilityTitle = volatilityTitle
        )
    }

    private fun TradingAnalyticsShareStrings.toTradingAnalyticsShareStrings(): ShareRequest.DataTradingAnalyticsStrings {
        return ShareRequest.DataTradingAnalyticsStrings(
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
     * Arguments are positional, so their order must match the Profile constructor. userUid fills
     * both the first and the last slot. The three approval flags map only to APPROVED or
     * NOT_UPLOADED, never to PROCESSING or REJECTED.
     */
    fun TradingApi.UserInfo.toProfile(email: String): Profile {
        return Profile(
            userUid,
            personalArea.id,
            personalArea.firstName,
            personalArea.securityType.parseSecurityType(),
            personalArea.lastName,
            email,
            personalArea.middleName,
            personalArea.country,
            kycProfile.status.parseProfileStatus(),
            kycProfile.statusAddress.parseProfileStatus(),
            kycProfile.statusIdentity.parseProfileStatus(),
            kycProfile.expirationDate?.let { dateTimeNoZoneFormatter.parse(it) },
            btcAvailable,
            kycProfile.isVerified,
            if (kycProfile.isIdentityApproved) Profile.Status.APPROVED else Profile.Status.NOT_UPLOADED,
            if (kycProfile.isAddressApproved) Profile.Status.APPROVED else Profile.Status.NOT_UPLOADED,
            if (kycProfile.isDocumentsApproved) Profile.Status.APPROVED else Profile.Status.NOT_UPLOADED,
            kycProfile.gracePeriodStatus.parseGracePeriodStatus(),
            frontendConfig.isEnabled,
            partnerInfo?.uid,
            email.sha256(),
            entities["TRADER"],
            userUid
        )
    }

    // Tries the microsecond format first, then the one without fractions
    private fun String.parseDate(): Date? {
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
     * Matching is case-sensitive. Null or unknown values count as NOT_UPLOADED.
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
     * Null or unknown values fall back to NOT_STARTED, the same as an explicit "NOT_STARTED".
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
     * Matching is case-insensitive, and "sms" maps to PHONE. Anything else, including null, gives
     * null.
     */
    private fun String?.parseSecurityType(): SecurityType? {
        return when (this?.lowercase(Locale.getDefault())) {
            "email" -> SecurityType.EMAIL
            "sms" -> SecurityType.PHONE
            else -> null
        }
    }

    /**
     * Throws on a malformed date, with no fallback.
     */
    fun ExpertAdviceApi.ExpertAdviceData.toExpertAdvice() = ExpertAdvice(
        id,
        title,
        author,
        text,
        dateTimeNoZoneFormatter.parse(date)
    )

    /**
     * The date arrives in seconds and Date takes milliseconds, so 1500 becomes 1_500_000. An
     * unknown timeFrame throws instead of defaulting.
     */
    fun TradingAnalyticsArticle.toTradingAnalytics(): TradingAnalytics = TradingAnalytics(
        summary,
        country,
        product,
        image,
        date,
        Date(date * 1000),
        currency,
        TimeFrame.findById(timeFrame) ?: throw IllegalStateException("Failed to parse time frame"),
        options.toOptions(),
        instrument,
        movements.toMovements(),
        id,
        title,
        levels.toLevels(),
        body?.toBody()
    )

    fun toTradingAnalyticsShare(article: TradingAnalytics, strings: TradingAnalyticsShareStrings) =
        ShareRequest.TradingAnalyticsRequest(
            article = article.toTradingAnalyticsDto(),
            strings = strings.toTradingAnalyticsShareStrings()
        )

    fun toNewsShare(article: NewsItem, strings: NewsShareStrings) = ShareRequest.NewsRequest(
        article = article.toNewsItemDto(),
        strings = strings.toNewsShareStrings()
    )

    fun toCalendarShare(article: CalendarEvent, strings: CalendarShareStrings) = ShareRequest.CalendarRequest(
        article = article.toCalendarEventDto(),
        strings = strings.toCalendarShareStrings()
    )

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

    private fun Movements.toMovementsDto() = MovementsDto(
        pips1 = pips1,
        pips2 = pips2,
        absolute1 = absolute1,
        absolute2 = absolute2,
        percent1 = percent1,
        percent2 = percent2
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
     * Field names differ between the two sides (deltaIntraday/intraday, deltaMT/mediumTerm,
     * deltaST/shortTerm). Keep this and toOptions in step.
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

    private fun Body.toBodyDto() = BodyDto(
        alternativeScenario = alternativeScenario?.toBodyDescriptionDto(),
        comment = comment?.toBodyDescriptionDto(),
        ourPreference = ourPreference?.toBodyDescriptionDto(),
        pivot = pivot?.toBodyDescriptionDto(),
        supportAndResistance = supportsAndResistances?.toBodyDescriptionDto()
    )

    /**
     * supportAndResistance maps to supportsAndResistances. A null section stays null.
     */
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
     * date and dateTime carry the same value. Any fraction of a second is lost, because the output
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
        description = desc,
        currency = currency,
        dateTime = dateTimeFormatter.format(date)
    )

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
     * Throws NullPointerException when date matches neither format.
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
     * Integer division drops the milliseconds, so 1_500_999 ms is sent as 1500.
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
     * Null steps give an empty list rather than null.
     */
    private fun build(
        name: String,
        event: DataKycEvent
    ) = KYCEvent(
        name = name,
        steps = event.steps?.mapNotNull { it.toKycStep() } ?: emptyList(),
        frequency = event.frequency.parseKycFrequency()
    )

    /**
     * A missing isRequired counts as required.
     */
    private fun KycStep.toKycStep() = KYCStep(
        name = name,
        frequency = frequency.parseKycFrequency(),
        isRequired = isRequired ?: true
    )

    /**
     * Matching is case-sensitive. Null or unknown values mean Always.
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
     * A createdAt that matches neither date format becomes null. Absent executedAt or expirationAt
     * stay null.
     */
    fun PriceAlertApi.PriceAlertData.toPriceAlert() = PriceAlert(
        id = uuid,
        symbol = instrument,
        price = price,
        type = PriceAlert.Type.fromString(priceType),
        createdAt = createdAt.parseDate(),
        executedAt = executedAt?.parseDate(),
        isRepeated = isRepeated,
        expirationAt = expirationAt?.parseDate(),
        isExpired = executed ?: false
    )

    // Events that fail to convert are skipped
    fun CalendarEventsDto.toCalendarEvents(): List<CalendarEvent> = events.mapNotNull { item ->
        try {
            item.toCalendarEvent()
        } catch (e: Exception) {
            // The result can be shorter than events, and it is empty if every item fails.
            null
        }
    }

    /**
     * If the second date format also fails, the exception propagates and toCalendarEvents drops
     * the event. A null externalId, name or description becomes an empty string.
     */
    private fun DataCalendarEvent.toCalendarEvent(): CalendarEvent = CalendarEvent(
        id = id,
        externalId = externalId.orEmpty(),
        event = event,
        date = try {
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
        desc = description.orEmpty(),
        countryUrl = country.lowercase(Locale.getDefault()).flagUrl(),
        currency = currency
    )

    /**
     * Each map key becomes the event name, and list order follows the map's iteration order.
     */
    fun KycEventsDto.toKycEvents(): List<KYCEvent> = events.map { (key, value) -> build(key, value) }

}
