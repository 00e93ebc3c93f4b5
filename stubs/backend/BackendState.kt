// Stand-in for the app's backend (no registry serves it): the server's state in memory and the rules
// that change it. Users, tokens, trading accounts and balances, instruments with quotes that move
// on a seeded random walk (and the quote history candles are built from), positions, pending
// orders and the trade history, payment invoices, price alerts, notifications, the user's stored
// settings and push devices. BackendStub answers HTTP from it, TradingSocket answers the trading
// WebSocket; every method that reads or changes the state holds this object's lock.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.sqrt

/** An answer that replaces the normal one: an HTTP status and its JSON body. */
class ApiException(val status: Int, val body: Any) : RuntimeException("HTTP $status $body")

/**
 * A 400 (or [status]) naming the field at fault, in the shape the app's error handling reads:
 * `{"errors": {field: [message]}}` (ValidationExceptionData) and `{"message": {field: [message]}}`
 * (PaymentApi.ApiError).
 */
fun fieldError(field: String, message: String, status: Int = 400) =
    ApiException(status, mapOf("errors" to mapOf(field to listOf(message)), "message" to mapOf(field to listOf(message))))

/** MetaTrader 5 result codes, as the app's DataConstants reads them. */
object Ret {
    const val DONE = 10009
    const val REQUOTE = 10004
    const val ERROR = 10011
    const val INVALID = 10013
    const val INVALID_VOLUME = 10014
    const val INVALID_PRICE = 10015
    const val INVALID_STOPS = 10016
    const val MARKET_CLOSED = 10018
    const val NO_MONEY = 10019
    const val PRICE_OFF = 10021
    const val INVALID_ORDER = 10035
}

/** A trading request the account's state can't carry out: its result code and message. */
class TradeRejected(val code: Int, message: String) : RuntimeException(message)

class BackendState(seed: Long, private val tickMillis: Long) {

    /** The server's clock (epoch ms); tests may replace it. */
    @Volatile
    var clock: () -> Long = { System.currentTimeMillis() }

    fun now(): Long = clock()

    /** The server's own address, e.g. http://127.0.0.1:40123/ (set by BackendStub). */
    @Volatile
    var baseUrl: String = "http://127.0.0.1/"

    val wsUrl: String get() = baseUrl.replaceFirst("http", "ws") + "mobile/ws/"

    private val seed = seed
    private val rnd = Random(seed * 31 + 17)

    // ---------------------------------------------------------------- model

    class User(
        val uid: String, val email: String, var password: String, val country: String,
        val partnerId: String, val referrer: String?, val created: Long
    ) {
        var tradedUsd = 0.0
    }

    class Account(
        val number: String, val userUid: String, var name: String?, val isReal: Boolean,
        val currency: String, var leverage: Long, var balance: Double, var password: String,
        val investorPassword: String, val slug: String, val type: String, val created: Long
    ) {
        /** The account group of a MetaTrader account (crypto and partner accounts have their own); real or demo is its server type. */
        val group: String get() = "trading"
        val serverType: String get() = if (isReal) "real" else "demo"
    }

    class Point(val time: Long, val bid: Double)

    class Instrument(val seed: InstrumentSeed, /** This instrument's own seeded walk. */ val walk: Random) {
        val symbol = seed.symbol
        val point: Double = 10.0.pow(-seed.digits)
        var bid = seed.price
        var ask = seed.price
        var time = 0L
        val history = ArrayList<Point>()
        /** Trading hours (UTC) by day; tests may replace them. */
        var schedule = SeedData.schedules.getValue(seed.hours)
    }

    class Position(
        val ticket: Long, val account: String, val type: Int, val symbol: String, var volume: Double,
        val openPrice: Double, val openTime: Long, var sl: Double, var tp: Double, val comment: String,
        var commission: Double
    ) {
        val isBuy: Boolean get() = type == 0
    }

    class PendingOrder(
        val ticket: Long, val account: String, val type: Int, val symbol: String, val volume: Double,
        var price: Double, var sl: Double, var tp: Double, val comment: String, val time: Long
    )

    /** A line of the trade history: a closed (part of a) position, or a balance operation (type 8). */
    class Deal(
        val ticket: Long, val account: String, val type: Int, val symbol: String, val volume: Double,
        val openPrice: Double, val openTime: Long, val closePrice: Double, val closeTime: Long,
        val profit: Double, val commission: Double, val comment: String, val sl: Double, val tp: Double
    )

    class Invoice(
        val id: Long, val userUid: String, val kind: String, val account: String, val methodId: Int,
        val amount: Double, val currency: String, val accountAmount: Double, val accountCurrency: String,
        val commission: Double, var status: String, val created: Long, var code: String?,
        val destination: String?, val properties: Map<String, String>
    ) {
        var inRecents = true
    }

    class PriceAlert(
        val uuid: String, val userUid: String, val instrument: String, val priceType: String,
        val price: Double, val repeated: Boolean, val created: Long, val expiresAt: Long?
    ) {
        var executedAt: Long? = null
        var lastAbove: Boolean? = null
        val executed: Boolean get() = executedAt != null && !repeated
    }

    class Notification(
        val id: Long, val userUid: String, val time: Long, val title: String, val message: String,
        val account: String?, val currency: String?, val change: Double?, val invoice: String?
    )

    class Verification(val uid: String, val account: String, val kind: String, val value: String, val code: String)

    class Device(val code: String, var token: String, var language: String, var packageId: String) {
        val filters = linkedMapOf(
            "news_enabled" to true, "calendar_enabled" to true, "signals_enabled" to true,
            "finance_enabled" to true, "trading_enabled" to true, "push_enabled" to true, "price_enabled" to true
        )
    }

    class Share(val id: String, val kind: String, val agent: String?, val article: JsonElement?)

    val users = LinkedHashMap<String, User>()
    private val accessTokens = HashMap<String, String>()
    private val refreshTokens = HashMap<String, String>()
    private val socketTokens = HashMap<String, String>()
    val accounts = LinkedHashMap<String, Account>()
    val instruments = LinkedHashMap<String, Instrument>()
    val positions = LinkedHashMap<Long, Position>()
    val pendingOrders = LinkedHashMap<Long, PendingOrder>()
    val history = ArrayList<Deal>()
    val invoices = LinkedHashMap<Long, Invoice>()
    val alerts = LinkedHashMap<String, PriceAlert>()
    val notifications = ArrayList<Notification>()
    private val verifications = HashMap<String, Verification>()
    val devices = LinkedHashMap<String, Device>()
    val shares = LinkedHashMap<String, Share>()
    val settings = HashMap<String, LinkedHashMap<String, JsonElement>>()

    /** A leverage requirement: [symbols] are masks (`*` for any part), [start] and [end] epoch seconds. */
    class LeverageRequirement(val symbols: List<String>, val leverage: Int, val start: Long, val end: Long)

    /** The leverage requirements the site serves (GET …/site/v1/); none unless a test adds one. */
    val leverageRequirements = ArrayList<LeverageRequirement>()

    /** Values of the startup config (GET …/startup-config/); tests may add keys. */
    val config = linkedMapOf<String, Any>("calendar" to true, "full_watchlist" to true, "price_extremes" to true)

    /** The version code the forced-update check reads (the app's own: no update). */
    @Volatile
    var latestVersionCode = 2000527

    /** Every WebSocket session that is open. */
    val sessions = CopyOnWriteArrayList<TradingSocket>()

    /** The account a session trades when its connection named none (the last one a token was asked for). */
    private var lastTradingAccount: String? = null

    private var nextAccount = 100001L
    private var nextTicket = 5000001L
    private var nextInvoice = 1L
    private var nextNote = 1L
    private var nextDevice = 1L

    init {
        val start = now()
        SeedData.instruments.forEachIndexed { i, s ->
            val inst = Instrument(s, Random(seed * 1000 + i))
            inst.bid = roundTo(s.price, s.digits)
            inst.ask = roundTo(inst.bid + s.spreadPoints * inst.point, s.digits)
            inst.time = start
            instruments[s.symbol] = inst
            seedHistory(inst, start)
        }
    }

    // ---------------------------------------------------------------- helpers

    private fun roundTo(value: Double, digits: Int): Double {
        val f = 10.0.pow(digits)
        return round(value * f) / f
    }

    /** Rounded to cents (and never -0.0). */
    private fun money(value: Double) = roundTo(value, 2) + 0.0

    private fun hex(bytes: Int): String {
        val sb = StringBuilder()
        repeat(bytes) { sb.append(String.format("%02x", rnd.nextInt(256))) }
        return sb.toString()
    }

    private fun uuid(): String = UUID(rnd.nextLong(), rnd.nextLong()).toString()

    private fun code(): String = String.format("%06d", rnd.nextInt(1_000_000))

    // ---------------------------------------------------------------- users and tokens

    @Synchronized
    fun signUp(email: String?, password: String?, country: String?, notUsCitizen: Boolean, cookie: String?): User {
        val mail = email?.trim()?.lowercase(Locale.ROOT)
        if (mail.isNullOrEmpty() || !mail.contains("@")) throw fieldError("email", "Enter a valid email address.")
        if (users.values.any { it.email == mail }) throw fieldError("email", "A user with this email already exists.")
        if (password.isNullOrEmpty() || password.length < 6) throw fieldError("password", "The password is too short.")
        val c = SeedData.countries.firstOrNull { it.code.equals(country, ignoreCase = true) }
            ?: throw fieldError("country", "Unknown country.")
        if (!c.registration || !notUsCitizen) throw fieldError("country", "Registration is not available for this country.")
        val referrer = cookie?.let { ck -> users.values.firstOrNull { ck.contains(it.partnerId) }?.uid }
        val user = User(uuid(), mail, password, c.code, hex(4), referrer, now())
        users[user.uid] = user
        return user
    }

    @Synchronized
    fun checkEmail(email: String?) {
        val mail = email?.trim()?.lowercase(Locale.ROOT)
        if (mail.isNullOrEmpty() || !mail.contains("@")) throw fieldError("email", "Enter a valid email address.")
        if (users.values.any { it.email == mail }) throw fieldError("email", "A user with this email already exists.")
    }

    /** OAuth password grant: the user's password must match; gives {access_token, refresh_token, …}. */
    @Synchronized
    fun signIn(email: String?, password: String?): Map<String, Any?> {
        val mail = email?.trim()?.lowercase(Locale.ROOT)
        val user = users.values.firstOrNull { it.email == mail }
        if (user == null || user.password != password) {
            throw ApiException(400, mapOf(
                "error" to "invalid_grant", "error_description" to "Invalid email or password.",
                "errors" to mapOf("password" to listOf("Invalid email or password.")),
                "message" to mapOf("password" to listOf("Invalid email or password."))
            ))
        }
        return issueTokens(user)
    }

    @Synchronized
    fun refresh(refreshToken: String?): Map<String, Any?> {
        val uid = refreshTokens[refreshToken] ?: throw ApiException(401, mapOf("error" to "invalid_grant", "detail" to "Unknown refresh token."))
        refreshTokens.remove(refreshToken)
        return issueTokens(users.getValue(uid))
    }

    private fun issueTokens(user: User): Map<String, Any?> {
        val access = hex(20)
        val refresh = hex(20)
        accessTokens[access] = user.uid
        refreshTokens[refresh] = user.uid
        // The tokens are 40 random hex characters, not JSON Web Tokens with their three
        // dot-separated parts, despite the JWT token type. Nothing here ends them after the stated
        // 3600 seconds: an access token works until the state is discarded, and a refresh token
        // works until it is used.
        return linkedMapOf("access_token" to access, "refresh_token" to refresh, "token_type" to "JWT", "expires_in" to 3600, "user_uid" to user.uid)
    }

    /** The user a token (from an `Authorization: JWT|Bearer <token>` header) was issued to. */
    @Synchronized
    fun userByToken(token: String?): User? = accessTokens[token]?.let { users[it] }

    /** The account a socket token (from want_to_trade) opens. */
    @Synchronized
    fun accountBySocketToken(token: String?): String? = socketTokens[token]

    @Synchronized
    fun wantToTrade(user: User?, login: String?, userUid: String?): Map<String, Any?> {
        val acc = accounts[login] ?: throw fieldError("account_login", "Unknown account.")
        val owner = user?.uid ?: userUid
        if (owner != acc.userUid) throw ApiException(403, mapOf("detail" to "The account belongs to another user."))
        val token = hex(16)
        socketTokens[token] = acc.number
        lastTradingAccount = acc.number
        return linkedMapOf("token" to token, "url" to wsUrl)
    }

    /** The account a socket that named none trades. */
    @Synchronized
    fun defaultAccount(): String? = lastTradingAccount?.takeIf { accounts.containsKey(it) } ?: accounts.keys.lastOrNull()

    fun userOf(acc: Account): User = users.getValue(acc.userUid)

    @Synchronized
    fun notify(userUid: String, title: String, message: String, account: String? = null, currency: String? = null,
               change: Double? = null, invoice: String? = null) {
        notifications.add(Notification(nextNote++, userUid, now(), title, message, account, currency, change, invoice))
    }

    @Synchronized
    fun notificationsOf(user: User, account: String?): List<Map<String, Any?>> =
        notifications.filter { it.userUid == user.uid && (account == null || it.account == account) }
            .sortedByDescending { it.time }
            .map {
                linkedMapOf("id" to it.id, "date" to Fmt.isoZ(it.time), "title" to it.title, "message" to it.message,
                    "account" to it.account, "currency" to it.currency, "change" to it.change, "invoice" to it.invoice)
            }

    /** The last confirmation code the server "sent" to the user (as a notification). */
    @Synchronized
    fun lastCode(user: User): String? = notifications.lastOrNull { it.userUid == user.uid && it.title == "Confirmation code" }?.message?.takeLast(6)

    // ---------------------------------------------------------------- accounts

    fun accountTypesJson(serverType: String?): List<Map<String, Any?>> =
        listOf("real", "demo").filter { serverType == null || serverType.isEmpty() || it.equals(serverType, true) }
            .flatMap { st -> SeedData.accountTypes.map { accountTypeJson(st, it) } }

    fun accountTypeJson(slug: String): Map<String, Any?> {
        val st = slug.substringBefore('-')
        val t = SeedData.accountTypes.firstOrNull { "$st-${it.type.replace(' ', '-')}" == slug }
        if (t == null || st !in listOf("real", "demo")) throw ApiException(404, mapOf("detail" to "Unknown account type $slug."))
        return accountTypeJson(st, t)
    }

    private fun accountTypeJson(serverType: String, t: AccountTypeSeed) = linkedMapOf(
        "slug" to "$serverType-${t.type.replace(' ', '-')}", "account_type" to t.type,
        "min_deposit" to if (serverType == "demo") 0.0 else t.minDeposit,
        "max_count_per_pa" to SeedData.maxAccountsPerType, "max_leverage" to SeedData.leverages.last(),
        "leverages" to SeedData.leverages, "server_platform" to "mt5", "server_type" to serverType,
        "currencies" to SeedData.accountCurrencies, "most_popular" to t.mostPopular, "available" to true,
        "spread_from" to t.spreadFrom, "commission_per_lot_from" to t.commissionPerLot,
        "commission_per_mln_usd" to t.commissionPerLot?.let { it * 10 }
    )

    @Synchronized
    fun createAccount(user: User, slug: String?, name: String?, password: String?, invPassword: String?,
                      deposit: Double?, leverage: Long?, currency: String?): Account {
        if (slug == "crypto") return createWallet(user, name, password, invPassword, leverage, currency)
        val type = try {
            accountTypeJson(slug ?: "")
        } catch (e: ApiException) {
            throw fieldError("slug", "Choose an account type.")
        }
        val isReal = type["server_type"] == "real"
        if (currency !in SeedData.accountCurrencies) throw fieldError("currency", "This currency is not available.")
        if (leverage == null || leverage !in SeedData.leverages) throw fieldError("leverage", "This leverage is not available.")
        if (password.isNullOrEmpty() || password.length < 6) throw fieldError("password", "The password is too short.")
        if (accounts.values.count { it.userUid == user.uid && it.slug == slug } >= SeedData.maxAccountsPerType) {
            throw fieldError("slug", "You have the most accounts of this type already.")
        }
        val balance = if (isReal) 0.0 else (deposit?.takeIf { it > 0 } ?: SeedData.defaultDemoDeposit)
        val number = (nextAccount++).toString()
        val acc = Account(number, user.uid, name, isReal, currency!!, leverage, 0.0, password,
            invPassword ?: password, slug!!, type["account_type"] as String, now())
        accounts[number] = acc
        if (balance > 0) changeBalanceBy(acc, balance, "Initial deposit")
        return acc
    }

    /** A crypto wallet: one per user, in BTC, with its own deposit address. */
    private fun createWallet(user: User, name: String?, password: String?, invPassword: String?, leverage: Long?, currency: String?): Account {
        if (currency != "BTC") throw fieldError("currency", "A wallet holds BTC.")
        if (password.isNullOrEmpty() || password.length < 6) throw fieldError("password", "The password is too short.")
        if (accounts.values.any { it.userUid == user.uid && it.slug == "crypto" }) throw fieldError("slug", "You have a wallet already.")
        val number = (nextAccount++).toString()
        val acc = Account(number, user.uid, name, true, currency, leverage ?: 1, 0.0, password, invPassword ?: password, "crypto", "crypto", now())
        accounts[number] = acc
        return acc
    }

    /** The wallet's deposit address: a hash of the user and the wallet's number, in the shape of a bech32 address. */
    fun walletAddress(acc: Account): String {
        val hash = java.security.MessageDigest.getInstance("SHA-256").digest("${acc.userUid}/${acc.number}".toByteArray())
        val alphabet = "qpzry9x8gf2tvdw0s3jn54khce6mua7l"
        // Unlike a real bech32 address, this one carries no six-character checksum after its 32
        // characters, so a decoder that verifies bech32 would reject it.
        return "bc1q" + hash.take(32).joinToString("") { alphabet[(it.toInt() and 0xff) % 32].toString() }
    }

    /** The address as a QR code: a PNG, Base64-encoded, as the wallet's JSON carries it. */
    private fun qrCode(address: String): String {
        val matrix = QRCodeWriter().encode(address, BarcodeFormat.QR_CODE, 0, 0)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_BYTE_GRAY)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0x000000 else 0xffffff)
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }
        return Base64.getEncoder().encodeToString(png.toByteArray())
    }

    @Synchronized
    fun accountOf(user: User, number: String?): Account {
        val acc = accounts[number] ?: throw ApiException(404, mapOf("detail" to "Account $number not found."))
        if (acc.userUid != user.uid) throw ApiException(404, mapOf("detail" to "Account $number not found."))
        return acc
    }

    @Synchronized
    fun accountsOf(user: User): List<Account> = accounts.values.filter { it.userUid == user.uid }

    @Synchronized
    fun rename(acc: Account, name: String?) {
        if (name.isNullOrBlank()) throw fieldError("name", "Enter a name.")
        acc.name = name
    }

    /** First step of a password or leverage change: a verification whose code is "sent" as a notification. */
    @Synchronized
    fun requestVerification(acc: Account, kind: String, value: String): Map<String, Any?> {
        when (kind) {
            "password" -> if (value.length < 6) throw fieldError("password", "The password is too short.")
            "leverage" -> if (value.toLongOrNull() !in SeedData.leverages) throw fieldError("leverage", "This leverage is not available.")
        }
        val v = Verification(uuid(), acc.number, kind, value, code())
        verifications[v.uid] = v
        notify(acc.userUid, "Confirmation code", "Your confirmation code is ${v.code}", account = acc.number)
        return mapOf("verification_uid" to v.uid)
    }

    @Synchronized
    fun confirmVerification(acc: Account, uid: String, code: String?) {
        val v = verifications[uid]
        if (v == null || v.account != acc.number) throw ApiException(404, mapOf("detail" to "Unknown verification."))
        if (v.code != code) throw fieldError("code", "Wrong code.")
        verifications.remove(uid)
        when (v.kind) {
            "password" -> acc.password = v.value
            "leverage" -> {
                acc.leverage = v.value.toLong()
                emitUser(acc)
            }
        }
    }

    /** A demo account's balance changed by [value] (a top-up, or a withdrawal when negative), booked as a balance operation. */
    @Synchronized
    fun setDemoBalance(acc: Account, value: Double?) {
        if (acc.isReal) throw fieldError("value", "Only a demo account's balance can be changed.")
        if (value == null || value == 0.0 || acc.balance + value < 0) throw fieldError("value", "Enter an amount the balance covers.")
        changeBalanceBy(acc, value, "Demo balance")
    }

    private fun changeBalanceBy(acc: Account, delta: Double, comment: String) {
        if (delta == 0.0) return
        acc.balance = money(acc.balance + delta)
        val t = now()
        val deal = Deal(nextTicket++, acc.number, 8, "", 0.0, 0.0, t, 0.0, t, money(delta), 0.0, comment, 0.0, 0.0)
        history.add(deal)
        emitOrderEvent(acc.number, "DealAdd", dealJson(deal))
    }

    // ---------------------------------------------------------------- account figures

    fun floating(acc: Account): Double = money(positions.values.filter { it.account == acc.number }.sumOf { profitOf(it, closePrice(it), it.volume, acc) })

    fun margin(acc: Account): Double = money(positions.values.filter { it.account == acc.number }.groupBy { it.symbol }.entries.sumOf { (symbol, ps) -> marginOf(instruments.getValue(symbol), ps, acc) })

    fun equity(acc: Account): Double = money(acc.balance + floating(acc))

    fun freeMargin(acc: Account): Double = money(equity(acc) - margin(acc))

    fun withdrawable(acc: Account): Double = money(maxOf(0.0, minOf(acc.balance, freeMargin(acc))))

    /** Conversion rate from one currency to another through the quotes (directly, reversed, or through USD). */
    fun rate(from: String, to: String): Double {
        if (from == to) return 1.0
        instruments["$from$to"]?.let { return it.bid }
        instruments["$to$from"]?.let { return 1 / it.ask }
        if (from != "USD" && to != "USD") return rate(from, "USD") * rate("USD", to)
        throw fieldError("currency", "No rate from $from to $to.")
    }

    private fun profitOf(p: Position, closePrice: Double, volume: Double, acc: Account): Double {
        val inst = instruments.getValue(p.symbol)
        val diff = (closePrice - p.openPrice) * (if (p.isBuy) 1 else -1)
        return money(diff * volume * inst.seed.contractSize * rate(inst.seed.quote, acc.currency))
    }

    /**
     * Margin of [volume] lots of [lot] (the contract size, or the hedged margin for hedged lots) at [price], as the app
     * computes it by the instrument's calc mode: 0 divides by the leverage, 2 takes the price, 5 neither; converted
     * from the base currency to the account's.
     */
    private fun marginOf(inst: Instrument, volume: Double, price: Double, acc: Account, lot: Double = inst.seed.contractSize.toDouble()): Double =
        volume * lot * rate(inst.seed.base, acc.currency) * inst.seed.marginRate * when (inst.seed.calcMode) { 0 -> 1.0 / acc.leverage; 2 -> price; else -> 1.0 }

    /** One symbol's positions: the volume both sides hold at the hedged margin and the mean price, the net volume at its side's mean price. */
    private fun marginOf(inst: Instrument, ps: List<Position>, acc: Account): Double {
        fun mean(list: List<Position>) = list.sumOf { it.openPrice * it.volume } / list.sumOf { it.volume }
        val buys = ps.filter { it.isBuy }.sumOf { it.volume }
        val sells = ps.sumOf { it.volume } - buys
        return marginOf(inst, minOf(buys, sells), mean(ps), acc, inst.seed.hedgedMargin) + marginOf(inst, abs(buys - sells), mean(ps.filter { it.isBuy == buys > sells }), acc)
    }

    private fun closePrice(p: Position): Double = instruments.getValue(p.symbol).let { if (p.isBuy) it.bid else it.ask }

    @Synchronized
    fun accountJson(acc: Account): Map<String, Any?> {
        val margin = margin(acc)
        val equity = equity(acc)
        val free = money(equity - margin)
        val usd = rate(acc.currency, "USD")
        return linkedMapOf(
            "uid" to acc.number, "login" to acc.number, "number" to acc.number, "name" to acc.name,
            "group" to acc.group, "is_real" to acc.isReal, "server_type" to acc.serverType,
            "currency" to acc.currency, "balance" to acc.balance, "equity" to equity, "credit" to 0.0,
            "margin" to margin, "free_margin" to free, "margin_level" to if (margin > 0) money(equity / margin * 100) else 0.0,
            "profit" to floating(acc), "floating" to floating(acc), "commission" to 0.0,
            "withdrawable" to withdrawable(acc), "free_margin_usd" to money(free * usd),
            "withdrawable_usd" to money(withdrawable(acc) * usd), "floating_usd" to money(floating(acc) * usd),
            "status" to "active", "type" to acc.type, "account_type" to acc.type, "slug" to acc.slug,
            "platform" to "mt5", "leverage" to acc.leverage, "max_leverage" to SeedData.leverages.last(),
            "leverages" to SeedData.leverages, "created" to Fmt.isoMicros(acc.created),
            "server" to "Stub-${acc.group}", "trading_api_url" to wsUrl,
            "server_address" to wsUrl, "trading_group" to acc.group, "account_group" to acc.type,
            "digits" to 2, "bonus" to 0.0, "region" to userOf(acc).country, "archived" to false, "description" to acc.type
        ) + if (acc.slug == "crypto") walletAddress(acc).let { mapOf("address" to it, "qr_code" to qrCode(it)) } else emptyMap()
    }

    // ---------------------------------------------------------------- market

    private fun seedHistory(inst: Instrument, start: Long) {
        // Back history walks back from the start price: one point a minute for 3 days, then one an
        // hour for a year; only times the market is open get a point.
        val back = Random(seed * 1000 + 500 + instruments.size)
        val points = ArrayList<Point>()
        var p = inst.bid
        var t = start
        val minute = 60_000L
        for (k in 1..(3 * 1440 + 362 * 24)) {
            val step = if (k <= 3 * 1440) minute else 60 * minute
            val vol = inst.seed.volatility * (if (step == minute) 1.0 else sqrt(60.0))
            t -= step
            if (!isOpen(inst, t)) continue
            p = roundTo(p * exp(-vol * back.nextGaussian()), inst.seed.digits)
            points.add(Point(t, p))
        }
        points.reverse()
        inst.history.addAll(points)
        inst.history.add(Point(start, inst.bid))
    }

    /** Whether the instrument's schedule (UTC) has the market open at [time]. */
    fun isOpen(inst: Instrument, time: Long): Boolean {
        val day = Math.floorDiv(time, 86_400_000L)
        val dayName = listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")[((day + 3) % 7).toInt()]
        val minuteOfDay = (Math.floorMod(time, 86_400_000L) / 60_000L).toInt()
        val ranges = inst.schedule.firstOrNull { it.first == dayName }?.second ?: return false
        return ranges.any { r ->
            val (a, b) = r.split('-').map { hm -> hm.substring(0, 2).toInt() * 60 + hm.substring(3, 5).toInt() }
            minuteOfDay in a..b
        }
    }

    fun instrumentJson(inst: Instrument): Map<String, Any?> = linkedMapOf(
        "symbol" to inst.symbol, "base_currency" to inst.seed.base, "quote_currency" to inst.seed.quote,
        "digits" to inst.seed.digits, "symbol_group" to inst.seed.group, "contract_size" to inst.seed.contractSize,
        "stop_level" to inst.seed.stopLevel, "calc_mode" to inst.seed.calcMode, "trade_mode" to 4,
        "schedule" to inst.schedule.map { mapOf("day" to it.first, "hours" to it.second) },
        "volume_min" to inst.seed.volumeMin, "volume_max" to inst.seed.volumeMax, "volume_step" to inst.seed.volumeStep,
        "hedged_margin" to inst.seed.hedgedMargin, "swap_long" to -1.5, "swap_short" to 0.5,
        "initial_margin_rate_buy" to inst.seed.marginRate, "initial_margin_rate_sell" to inst.seed.marginRate,
        "initial_margin" to 0.0
    )

    fun quoteJson(inst: Instrument): Map<String, Any?> = linkedMapOf("symbol" to inst.symbol, "bid" to inst.bid, "ask" to inst.ask, "time" to inst.time)

    @Synchronized
    fun instrumentsJson(): List<Map<String, Any?>> = instruments.values.map { instrumentJson(it) }

    @Synchronized
    fun quote(symbol: String): Map<String, Any?>? = instruments[symbol]?.let { quoteJson(it) }

    /** One step of the seeded random walk for every instrument whose market is open, then the rules that watch prices. */
    @Synchronized
    fun step() {
        val t = now()
        val moved = ArrayList<Instrument>()
        val stepVol = sqrt(maxOf(tickMillis, 1L) / 60_000.0)
        for (inst in instruments.values) {
            if (!isOpen(inst, t)) continue
            val bid = roundTo(inst.bid * exp(inst.seed.volatility * stepVol * inst.walk.nextGaussian()), inst.seed.digits)
            setQuote(inst, bid, t)
            moved.add(inst)
        }
        afterPrices(moved)
    }

    /** Puts an instrument's price at [bid] (the ask keeps its spread) and runs the rules, as a step of the walk would. */
    @Synchronized
    fun setPrice(symbol: String, bid: Double) {
        val inst = instruments[symbol] ?: throw IllegalArgumentException("Unknown symbol $symbol")
        setQuote(inst, roundTo(bid, inst.seed.digits), now())
        afterPrices(listOf(inst))
    }

    private fun setQuote(inst: Instrument, bid: Double, t: Long) {
        inst.bid = bid
        inst.ask = roundTo(bid + inst.seed.spreadPoints * inst.point, inst.seed.digits)
        inst.time = t
        inst.history.add(Point(t, bid))
        if (inst.history.size > 150_000) inst.history.subList(0, 20_000).clear()
    }

    private fun afterPrices(moved: List<Instrument>) {
        val symbols = moved.map { it.symbol }.toSet()
        triggerPendingOrders(symbols)
        triggerStops(symbols)
        triggerAlerts(symbols)
        moved.forEach { inst -> sessions.forEach { it.tick(inst.symbol, quoteJson(inst)) } }
    }

    /** Candles of [frameMinutes] built from the quote history between [from] and [to] (epoch ms). */
    @Synchronized
    fun candles(symbol: String, frameMinutes: Int, from: Long, to: Long): List<Map<String, Any?>> {
        val inst = instruments[symbol] ?: throw TradeRejected(Ret.INVALID, "Unknown symbol $symbol")
        val h = inst.history
        val a = lowerIndex(h, ms(from))
        val b = lowerIndex(h, ms(to) + 1)
        return buildCandles(h.subList(a, b), frameMinutes)
    }

    /** [count] candles ending at [from] (count < 0) or starting at it (count > 0); from 0 means now. */
    @Synchronized
    fun candlesN(symbol: String, frameMinutes: Int, from: Long, count: Int): List<Map<String, Any?>> {
        val inst = instruments[symbol] ?: throw TradeRejected(Ret.INVALID, "Unknown symbol $symbol")
        val h = inst.history
        val frame = maxOf(frameMinutes, 1) * 60_000L
        val at = if (from <= 0) now() else ms(from)
        val n = abs(count).coerceAtMost(5000)
        if (count < 0) {
            val end = lowerIndex(h, at + 1)
            var i = end
            val buckets = HashSet<Long>()
            while (i > 0) {
                val b = h[i - 1].time - Math.floorMod(h[i - 1].time, frame)
                if (!buckets.contains(b) && buckets.size == n) break
                buckets.add(b)
                i--
            }
            return buildCandles(h.subList(i, end), frameMinutes)
        }
        val start = lowerIndex(h, at)
        var i = start
        val buckets = HashSet<Long>()
        while (i < h.size) {
            val b = h[i].time - Math.floorMod(h[i].time, frame)
            if (!buckets.contains(b) && buckets.size == n) break
            buckets.add(b)
            i++
        }
        return buildCandles(h.subList(start, i), frameMinutes)
    }

    /** Times below 10^11 are taken as seconds. */
    private fun ms(t: Long) = if (t in 1 until 100_000_000_000L) t * 1000 else t

    private fun lowerIndex(h: List<Point>, time: Long): Int {
        var lo = 0
        var hi = h.size
        while (lo < hi) {
            val mid = (lo + hi) ushr 1
            if (h[mid].time < time) lo = mid + 1 else hi = mid
        }
        return lo
    }

    private fun buildCandles(points: List<Point>, frameMinutes: Int): List<Map<String, Any?>> {
        val frame = maxOf(frameMinutes, 1) * 60_000L
        val out = ArrayList<Map<String, Any?>>()
        var bucket = Long.MIN_VALUE
        var open = 0.0; var high = 0.0; var low = 0.0; var close = 0.0
        fun flush() { if (bucket != Long.MIN_VALUE) out.add(linkedMapOf("open" to open, "close" to close, "low" to low, "high" to high, "time" to bucket)) }
        for (p in points) {
            val b = p.time - Math.floorMod(p.time, frame)
            if (b != bucket) {
                flush()
                bucket = b; open = p.bid; high = p.bid; low = p.bid
            }
            high = maxOf(high, p.bid); low = minOf(low, p.bid); close = p.bid
        }
        flush()
        return out
    }

    /** Instruments of a group ranked by their change (%) over a period: the top gainers or losers. */
    @Synchronized
    fun movers(group: String?, period: String?, limit: Int, winners: Boolean): List<Map<String, Any?>> {
        val span = when {
            period == null -> 86_400_000L
            period.contains("hour", true) -> 3_600_000L
            period.contains("week", true) -> 7 * 86_400_000L
            period.contains("month", true) -> 30 * 86_400_000L
            period.contains("year", true) -> 365 * 86_400_000L
            else -> 86_400_000L
        }
        val changes = instruments.values
            .filter { group == null || group == "all" || it.seed.group.equals(group, true) }
            .map { inst ->
                val then = inst.history[minOf(lowerIndex(inst.history, now() - span), inst.history.size - 1)].bid
                inst.symbol to money((inst.bid - then) / then * 100)
            }
        val sorted = if (winners) changes.filter { it.second > 0 }.sortedByDescending { it.second } else changes.filter { it.second < 0 }.sortedBy { it.second }
        return sorted.take(maxOf(limit, 0)).map { mapOf("symbol" to it.first, "value" to it.second) }
    }

    // ---------------------------------------------------------------- orders

    private fun tradeAccount(number: String?): Account =
        accounts[number] ?: throw TradeRejected(Ret.INVALID, "No trading account for this connection")

    private fun checkVolume(inst: Instrument, volume: Double) {
        val s = inst.seed
        val steps = volume / s.volumeStep
        if (volume < s.volumeMin - 1e-9 || volume > s.volumeMax + 1e-9 || abs(steps - round(steps)) > 1e-6) {
            throw TradeRejected(Ret.INVALID_VOLUME, "Invalid volume")
        }
    }

    /** Stops of a position are checked against the market, a pending order's against its own price ([at]). */
    private fun checkStops(inst: Instrument, buy: Boolean, sl: Double, tp: Double, at: Double? = null) {
        val ref = at ?: if (buy) inst.bid else inst.ask
        val gap = inst.seed.stopLevel * inst.point
        val slOk = sl == 0.0 || (if (buy) sl <= ref - gap else sl >= ref + gap)
        val tpOk = tp == 0.0 || (if (buy) tp >= ref + gap else tp <= ref - gap)
        if (!slOk || !tpOk) throw TradeRejected(Ret.INVALID_STOPS, "Invalid stops")
    }

    private fun checkPendingPrice(inst: Instrument, type: Int, price: Double) {
        val ok = price > 0 && when (type) {
            2 -> price < inst.ask
            3 -> price > inst.bid
            4 -> price > inst.ask
            5 -> price < inst.bid
            else -> false
        }
        if (!ok) throw TradeRejected(Ret.INVALID_PRICE, "Invalid price")
    }

    private fun result(price: Double, ticket: Long?, commission: Double? = null, code: Int = Ret.DONE, message: String = "Request completed"): Map<String, Any?> =
        linkedMapOf("commission" to commission, "price" to price, "result" to code, "ticket" to ticket, "message" to message, "time" to now())
            .filterValues { it != null }

    /** OpenOrder: a market order opens a position at the current price; a pending order waits for its price. */
    @Synchronized
    fun openOrder(account: String?, type: Int, price: Double, volume: Double, symbol: String?, deviation: Int,
                  sl: Double, tp: Double, comment: String): Map<String, Any?> = trade {
        val acc = tradeAccount(account)
        val inst = instruments[symbol] ?: throw TradeRejected(Ret.INVALID, "Unknown symbol $symbol")
        if (type !in 0..5) throw TradeRejected(Ret.INVALID_ORDER, "Invalid order type")
        checkVolume(inst, volume)
        if (!isOpen(inst, now())) throw TradeRejected(Ret.MARKET_CLOSED, "Market closed")
        val buy = type % 2 == 0
        if (type <= 1) {
            val exec = if (buy) inst.ask else inst.bid
            if (deviation > 0 && price > 0 && abs(price - exec) > deviation * inst.point) throw TradeRejected(Ret.REQUOTE, "Requote")
            checkStops(inst, buy, sl, tp)
            if (marginOf(inst, volume, exec, acc) > freeMargin(acc)) throw TradeRejected(Ret.NO_MONEY, "Not enough money")
            val p = openPosition(acc, inst, type, volume, exec, sl, tp, comment)
            result(exec, p.ticket, p.commission)
        } else {
            checkPendingPrice(inst, type, price)
            checkStops(inst, buy, sl, tp, price)
            val o = PendingOrder(nextTicket++, acc.number, type, inst.symbol, volume, roundTo(price, inst.seed.digits), sl, tp, comment, now())
            pendingOrders[o.ticket] = o
            emitOrderEvent(acc.number, "OrderAdd", pendingJson(o))
            result(o.price, o.ticket, 0.0)
        }
    }

    private fun openPosition(acc: Account, inst: Instrument, type: Int, volume: Double, price: Double, sl: Double, tp: Double, comment: String): Position {
        val perLot = SeedData.accountTypes.firstOrNull { it.type == acc.type }?.commissionPerLot ?: 0.0
        val p = Position(nextTicket++, acc.number, type, inst.symbol, volume, price, now(), sl, tp, comment, money(-perLot * volume))
        positions[p.ticket] = p
        userOf(acc).tradedUsd += volume * inst.seed.contractSize * price * rate(inst.seed.quote, "USD")
        lastTradingAccount = acc.number
        emitOrderEvent(acc.number, "PositionOpen", positionJson(p))
        return p
    }

    /** ModifyOrder: new stops for a position, or a new price and stops for a pending order. */
    @Synchronized
    fun modifyOrder(account: String?, ticket: Long, price: Double, sl: Double, tp: Double): Map<String, Any?> = trade {
        val acc = tradeAccount(account)
        val p = positions[ticket]?.takeIf { it.account == acc.number }
        val o = pendingOrders[ticket]?.takeIf { it.account == acc.number }
        when {
            p != null -> {
                checkStops(instruments.getValue(p.symbol), p.isBuy, sl, tp)
                p.sl = sl; p.tp = tp
                emitOrderEvent(acc.number, "PositionUpdate", positionJson(p))
            }
            o != null -> {
                val inst = instruments.getValue(o.symbol)
                val newPrice = if (price > 0) price else o.price
                checkPendingPrice(inst, o.type, newPrice)
                checkStops(inst, o.type % 2 == 0, sl, tp, newPrice)
                o.price = roundTo(newPrice, inst.seed.digits); o.sl = sl; o.tp = tp
                emitOrderEvent(acc.number, "OrderUpdate", pendingJson(o))
            }
            else -> throw TradeRejected(Ret.INVALID, "Failed to modify order, doesn't exist")
        }
        linkedMapOf("result" to Ret.DONE, "message" to "Request completed")
    }

    /** CloseOrder: closes a position (all of it, or [volume] of it) at the current price, or deletes a pending order. */
    @Synchronized
    fun closeOrder(account: String?, ticket: Long, price: Double, volume: Double, deviation: Int): Map<String, Any?> = trade {
        val acc = tradeAccount(account)
        val o = pendingOrders[ticket]?.takeIf { it.account == acc.number }
        if (o != null) {
            pendingOrders.remove(ticket)
            emitOrderEvent(acc.number, "OrderDelete", pendingJson(o))
            return@trade result(0.0, null)
        }
        val p = positions[ticket]?.takeIf { it.account == acc.number }
            ?: throw TradeRejected(Ret.INVALID, "Failed to close order, doesn't exist")
        val inst = instruments.getValue(p.symbol)
        if (!isOpen(inst, now())) throw TradeRejected(Ret.MARKET_CLOSED, "Market closed")
        val exec = closePrice(p)
        if (deviation > 0 && price > 0 && abs(price - exec) > deviation * inst.point) throw TradeRejected(Ret.REQUOTE, "Requote")
        val part = if (volume <= 0 || volume >= p.volume - 1e-9) p.volume else volume.also { checkVolume(inst, it) }
        closePosition(acc, p, part, exec, "")
        result(exec, null)
    }

    private fun closePosition(acc: Account, p: Position, volume: Double, price: Double, reason: String) {
        val profit = profitOf(p, price, volume, acc)
        val commission = money(p.commission * volume / p.volume)
        val full = volume >= p.volume - 1e-9
        acc.balance = money(acc.balance + profit + commission)
        val deal = Deal(p.ticket, acc.number, p.type, p.symbol, volume, p.openPrice, p.openTime, price, now(), profit,
            commission, if (reason.isEmpty()) p.comment else reason, p.sl, p.tp)
        history.add(deal)
        if (full) {
            positions.remove(p.ticket)
            emitOrderEvent(acc.number, "PositionClose", dealJson(deal))
        } else {
            p.volume = roundTo(p.volume - volume, 2)
            p.commission = money(p.commission - commission)
            emitOrderEvent(acc.number, "PositionPartialClose", positionJson(p))
        }
        emitOrderEvent(acc.number, "DealAdd", dealJson(deal))
    }

    private fun triggerPendingOrders(symbols: Set<String>) {
        for (o in pendingOrders.values.filter { it.symbol in symbols }) {
            val inst = instruments.getValue(o.symbol)
            val hit = when (o.type) {
                2 -> inst.ask <= o.price
                3 -> inst.bid >= o.price
                4 -> inst.ask >= o.price
                5 -> inst.bid <= o.price
                else -> false
            }
            if (!hit) continue
            val acc = accounts.getValue(o.account)
            pendingOrders.remove(o.ticket)
            emitOrderEvent(acc.number, "OrderDelete", pendingJson(o))
            val buy = o.type % 2 == 0
            val exec = if (buy) inst.ask else inst.bid
            if (marginOf(inst, o.volume, exec, acc) > freeMargin(acc)) {
                notify(acc.userUid, "Order cancelled", "Order #${o.ticket} ${o.symbol}: not enough money", account = acc.number)
                continue
            }
            openPosition(acc, inst, if (buy) 0 else 1, o.volume, exec, o.sl, o.tp, o.comment)
        }
    }

    private fun triggerStops(symbols: Set<String>) {
        for (p in positions.values.filter { it.symbol in symbols }) {
            val price = closePrice(p)
            val sl = p.sl != 0.0 && (if (p.isBuy) price <= p.sl else price >= p.sl)
            val tp = p.tp != 0.0 && (if (p.isBuy) price >= p.tp else price <= p.tp)
            if (sl || tp) closePosition(accounts.getValue(p.account), p, p.volume, price, if (sl) "[sl]" else "[tp]")
        }
    }

    @Synchronized
    fun ordersJson(account: String?): Map<String, Any?> {
        val acc = accounts[account]
        return linkedMapOf(
            "orders" to positions.values.filter { it.account == acc?.number }.map { positionJson(it) },
            "pendings" to pendingOrders.values.filter { it.account == acc?.number }.map { pendingJson(it) }
        )
    }

    /** The trade history of an account between two times (epoch ms), balance operations included. */
    @Synchronized
    fun historyJson(account: String?, from: Long, to: Long): Map<String, Any?> {
        val a = ms(from)
        val b = if (to <= 0) Long.MAX_VALUE else ms(to)
        return linkedMapOf(
            "orders" to history.filter { it.account == account && it.closeTime in a..b }.map { dealJson(it) },
            "pendings" to emptyList<Any>()
        )
    }

    private fun positionJson(p: Position): Map<String, Any?> {
        val acc = accounts.getValue(p.account)
        val inst = instruments.getValue(p.symbol)
        val price = closePrice(p)
        return linkedMapOf(
            "ticket" to p.ticket, "type" to p.type, "price" to p.openPrice, "volume" to p.volume, "symbol" to p.symbol,
            "sl" to p.sl, "tp" to p.tp, "comment" to p.comment, "commission" to p.commission, "swap" to 0.0,
            "profit" to profitOf(p, price, p.volume, acc), "state" to 0, "margin_rate" to rate(inst.seed.base, acc.currency),
            "open_price" to p.openPrice, "close_price" to price, "open_time" to p.openTime, "close_time" to 0L
        )
    }

    private fun pendingJson(o: PendingOrder): Map<String, Any?> = linkedMapOf(
        "ticket" to o.ticket, "type" to o.type, "price" to o.price, "volume" to o.volume, "symbol" to o.symbol,
        "sl" to o.sl, "tp" to o.tp, "comment" to o.comment, "commission" to 0.0, "swap" to 0.0, "profit" to 0.0,
        "state" to 1, "margin_rate" to 0.0, "open_price" to o.price, "close_price" to 0.0, "open_time" to o.time, "close_time" to 0L
    )

    private fun dealJson(d: Deal): Map<String, Any?> = linkedMapOf(
        "ticket" to d.ticket, "type" to d.type, "price" to d.closePrice, "volume" to d.volume, "symbol" to d.symbol,
        "sl" to d.sl, "tp" to d.tp, "comment" to d.comment, "commission" to d.commission, "swap" to 0.0,
        "profit" to d.profit, "state" to 0, "margin_rate" to 0.0, "open_price" to d.openPrice,
        "close_price" to d.closePrice, "open_time" to d.openTime, "close_time" to d.closeTime
    )

    /** The REST form of the same records (TradingApi.DataOrders): times in seconds. */
    @Synchronized
    fun restTradesJson(acc: Account, open: Boolean, from: Long?, to: Long?, limit: Int?, offset: Int?): Map<String, Any?> {
        val rows = if (open) {
            positions.values.filter { it.account == acc.number }.map { p ->
                val price = closePrice(p)
                Deal(p.ticket, p.account, p.type, p.symbol, p.volume, p.openPrice, p.openTime, price, 0, profitOf(p, price, p.volume, acc), p.commission, p.comment, p.sl, p.tp)
            }
        } else {
            val a = from?.let { ms(it) } ?: 0L
            val b = to?.takeIf { it > 0 }?.let { ms(it) } ?: Long.MAX_VALUE
            history.filter { it.account == acc.number && it.closeTime in a..b }.sortedByDescending { it.closeTime }
        }
        val page = rows.drop(maxOf(offset ?: 0, 0)).take(limit?.takeIf { it > 0 } ?: rows.size)
        return linkedMapOf("count" to rows.size, "trade" to page.map { d ->
            linkedMapOf(
                "order_id" to d.ticket, "login" to acc.number.toLong(), "server" to "Stub-${acc.group}", "symbol" to d.symbol,
                "type" to d.type, "profit" to d.profit, "volume" to d.volume, "open_time" to d.openTime / 1000,
                "open_price" to d.openPrice, "close_time" to d.closeTime / 1000, "close_price" to d.closePrice,
                "commission" to d.commission, "comment" to d.comment,
                "digits" to (instruments[d.symbol]?.seed?.digits ?: 2).toDouble()
            )
        })
    }

    private inline fun trade(block: () -> Map<String, Any?>): Map<String, Any?> = try {
        block()
    } catch (e: TradeRejected) {
        linkedMapOf("result" to e.code, "message" to e.message, "price" to 0.0, "ticket" to 0L, "commission" to 0.0, "time" to now())
    }

    // ---------------------------------------------------------------- socket events

    fun emitOrderEvent(account: String, type: String, body: Any) {
        sessions.forEach { it.orderEvent(account, type, body) }
    }

    fun specJson(acc: Account): Map<String, Any?> = linkedMapOf(
        "currency" to acc.currency, "leverage" to acc.leverage.toInt(), "enabled" to true,
        "margin_call_level" to 50.0, "trade_enabled" to true
    )

    private fun emitUser(acc: Account) {
        val spec = specJson(acc)
        sessions.forEach { it.userEvent(acc.number, spec) }
    }

    @Synchronized
    fun userSpec(account: String?): Map<String, Any?> = specJson(tradeAccount(account))

    @Synchronized
    fun accountFigures(account: String?): Map<String, Any?> {
        val acc = tradeAccount(account)
        return linkedMapOf("balance" to acc.balance, "equity" to equity(acc), "margin" to margin(acc), "marginfree" to freeMargin(acc))
    }

    // ---------------------------------------------------------------- payments

    fun methodJson(m: PaymentMethodSeed, currency: String): Map<String, Any?> {
        val r = rate("USD", currency)
        fun op(kind: String) = linkedMapOf(
            "min_limit" to mapOf("amount" to money(m.minUsd * r), "currency" to currency),
            "max_limit" to mapOf("amount" to money(m.maxUsd * r), "currency" to currency),
            "term_seconds" to m.termSeconds, "description" to "${m.name} $kind", "limits_conflict" to false,
            "required" to emptyList<String>(), "term" to m.term // the KYC steps the method still needs: none
        )
        return linkedMapOf(
            "id" to m.id, "name" to m.name, "description" to m.description, "allow_deposit" to true,
            "allow_withdrawal" to (m.processing != "direct"), "deposit" to op("deposit"),
            "withdrawal" to if (m.processing != "direct") op("withdrawal") else null,
            "type" to m.type, "payment_type" to m.processing, "priority" to m.priority
        )
    }

    private fun requiredProperties(m: PaymentMethodSeed, kind: String): List<String> =
        listOf("account", "amount") + if (kind == "withdrawal" && m.processing == "PDF") listOf("iban") else if (kind == "withdrawal" && m.processing == "qr_code") listOf("wallet") else emptyList()

    private fun method(id: Int?): PaymentMethodSeed =
        SeedData.paymentMethods.firstOrNull { it.id == id } ?: throw fieldError("group_id", "Unknown payment method.")

    /** The properties an invoice of this method needs (the deposit or withdrawal form). */
    @Synchronized
    fun propertiesJson(user: User, groupId: Int?, kind: String, account: String?): Map<String, Any?> {
        val m = method(groupId)
        val own = accountsOf(user).filter { it.isReal }
        val chosen = own.firstOrNull { it.number == account }
        val props = linkedMapOf<String, Any?>(
            "account" to linkedMapOf("title" to "Account", "type" to "string", "enum" to own.map { it.number }, "enumNames" to own.map { it.name ?: it.number }),
            "amount" to linkedMapOf("title" to "Amount", "type" to "number"),
            "currency" to linkedMapOf("title" to "Currency", "type" to "string", "enum" to listOf(chosen?.currency ?: "USD"), "enumNames" to listOf(chosen?.currency ?: "USD"))
        )
        if (kind == "withdrawal" && m.processing == "PDF") props["iban"] = linkedMapOf("title" to "IBAN", "type" to "string", "maxLength" to 34)
        if (kind == "withdrawal" && m.processing == "qr_code") props["wallet"] = linkedMapOf("title" to "Wallet address", "type" to "string", "maxLength" to 64)
        return mapOf("definitions" to mapOf(m.id.toString() to linkedMapOf("properties" to props, "required" to requiredProperties(m, kind))))
    }

    @Synchronized
    fun createInvoice(user: User, kind: String, groupId: Int?, data: JsonObject): Invoice {
        val m = method(groupId)
        val acc = accountsOf(user).firstOrNull { it.number == data.str("account") } ?: throw fieldError("account", "Choose one of your accounts.")
        if (!acc.isReal) throw fieldError("account", "Payments are made to and from real accounts.")
        val amount = data.dbl("amount") ?: throw fieldError("amount", "Enter an amount.")
        for (req in requiredProperties(m, kind)) if (data.str(req).isNullOrBlank()) throw fieldError(req, "[$req] must be set")
        val r = rate("USD", acc.currency)
        if (amount < money(m.minUsd * r) || amount > money(m.maxUsd * r)) {
            throw fieldError("amount", "The amount must be between ${money(m.minUsd * r)} and ${money(m.maxUsd * r)} ${acc.currency}.")
        }
        if (kind == "withdrawal" && amount > withdrawable(acc)) throw fieldError("amount", "Not enough free margin: ${withdrawable(acc)} ${acc.currency} can be withdrawn.")
        val commission = money(amount * m.commissionPercent / 100)
        val props = data.entrySet().filter { it.value.isJsonPrimitive }.associate { it.key to it.value.asString }
        val inv = Invoice(nextInvoice++, user.uid, kind, acc.number, m.id, amount, acc.currency, money(amount - commission),
            acc.currency, commission, "pending", now(), if (kind == "withdrawal") code() else null, null, props)
        invoices[inv.id] = inv
        inv.code?.let { notify(user.uid, "Confirmation code", "Withdrawal #${inv.id}: your confirmation code is $it", account = acc.number, invoice = inv.id.toString()) }
        return inv
    }

    @Synchronized
    fun invoiceOf(user: User, id: Long?): Invoice {
        val inv = invoices[id] ?: throw ApiException(404, mapOf("detail" to "Invoice $id not found."))
        if (inv.userUid != user.uid) throw ApiException(404, mapOf("detail" to "Invoice $id not found."))
        return inv
    }

    /** Confirms a deposit: the account is credited, and the answer says how the payment goes on. */
    @Synchronized
    fun confirmDeposit(user: User, id: Long?): Map<String, Any?> {
        val inv = invoiceOf(user, id)
        if (inv.kind != "deposit") throw fieldError("id", "Not a deposit invoice.")
        if (inv.status != "pending") throw fieldError("id", "The invoice is ${inv.status} already.")
        val acc = accounts.getValue(inv.account)
        inv.status = "accepted"
        changeBalanceBy(acc, inv.accountAmount, "Deposit #${inv.id}")
        notify(user.uid, "Deposit", "${inv.accountAmount} ${acc.currency} credited to account ${acc.number}", acc.number, acc.currency, inv.accountAmount, inv.id.toString())
        val m = method(inv.methodId)
        return when (m.processing) {
            "redirect" -> linkedMapOf("method" to "GET", "payment_type" to "redirect", "url" to "${baseUrl}psp/v4/pay/${inv.id}/", "params" to mapOf("invoice" to inv.id.toString()))
            "PDF" -> linkedMapOf("payment_type" to "PDF", "pdf" to "${baseUrl}psp/v4/invoice/${inv.id}/pdf/invoice-${inv.id}.pdf")
            "qr_code" -> linkedMapOf("payment_type" to "qr_code", "qr_code" to qrCode("invoice:${inv.id}:${inv.amount}:${inv.currency}"))
            else -> linkedMapOf("payment_type" to "direct")
        }
    }

    /** Confirms a withdrawal with the code the server sent: the account is debited. */
    @Synchronized
    fun confirmWithdrawal(user: User, id: Long?, code: String?): Map<String, Any?> {
        val inv = invoiceOf(user, id)
        if (inv.kind != "withdrawal") throw fieldError("id", "Not a withdrawal invoice.")
        if (inv.status != "pending") throw fieldError("id", "The invoice is ${inv.status} already.")
        if (inv.code != code) throw fieldError("code", "Wrong code.")
        val acc = accounts.getValue(inv.account)
        if (inv.amount > withdrawable(acc)) throw fieldError("amount", "Not enough free margin: ${withdrawable(acc)} ${acc.currency} can be withdrawn.")
        inv.status = "processing"
        changeBalanceBy(acc, -inv.amount, "Withdrawal #${inv.id}")
        notify(user.uid, "Withdrawal", "${inv.amount} ${acc.currency} withdrawn from account ${acc.number}", acc.number, acc.currency, -inv.amount, inv.id.toString())
        return linkedMapOf("invoice" to invoiceJson(inv))
    }

    @Synchronized
    fun transferProperties(user: User, number: String): Map<String, Any?> {
        val src = accountOf(user, number)
        val dest = accountsOf(user).filter { it.number != src.number && it.isReal == src.isReal }
        return linkedMapOf(
            "destinations" to dest.map { mapOf("trading_account_number" to it.number) },
            "limits" to dest.associate { it.number to mapOf("min" to 1.0, "max" to withdrawable(src)) },
            "currency" to src.currency
        )
    }

    @Synchronized
    fun createTransfer(user: User, number: String, destination: String?, amount: Double?): Invoice {
        val src = accountOf(user, number)
        val dest = accountsOf(user).firstOrNull { it.number == destination && it.number != src.number }
            ?: throw fieldError("destination", "Choose another of your accounts.")
        if (dest.isReal != src.isReal) throw fieldError("destination", "Transfers go between accounts of the same kind.")
        if (amount == null || amount < 1.0) throw fieldError("amount", "Enter an amount of at least 1.")
        if (amount > withdrawable(src)) throw fieldError("amount", "Not enough free margin: ${withdrawable(src)} ${src.currency} can be transferred.")
        val destAmount = money(amount * rate(src.currency, dest.currency))
        val inv = Invoice(nextInvoice++, user.uid, "transfer", src.number, 0, amount, src.currency, destAmount, dest.currency,
            0.0, "pending", now(), code(), dest.number, mapOf("destination" to dest.number))
        invoices[inv.id] = inv
        sendTransferCode(user, inv.id)
        return inv
    }

    @Synchronized
    fun sendTransferCode(user: User, id: Long?): Map<String, Any?> {
        val inv = invoiceOf(user, id)
        if (inv.kind != "transfer" || inv.status != "pending") throw fieldError("id", "No pending transfer #$id.")
        inv.code = code()
        notify(user.uid, "Confirmation code", "Transfer #${inv.id}: your confirmation code is ${inv.code}", account = inv.account, invoice = inv.id.toString())
        return mapOf("sent" to true)
    }

    @Synchronized
    fun confirmTransfer(user: User, id: Long?, code: String?): Invoice {
        val inv = invoiceOf(user, id)
        if (inv.kind != "transfer" || inv.status != "pending") throw fieldError("id", "No pending transfer #$id.")
        if (inv.code != code) throw fieldError("code", "Wrong code.")
        val src = accounts.getValue(inv.account)
        val dest = accounts.getValue(inv.destination!!)
        if (inv.amount > withdrawable(src)) throw fieldError("amount", "Not enough free margin: ${withdrawable(src)} ${src.currency} can be transferred.")
        inv.status = "accepted"
        changeBalanceBy(src, -inv.amount, "Transfer #${inv.id} to ${dest.number}")
        changeBalanceBy(dest, inv.accountAmount, "Transfer #${inv.id} from ${src.number}")
        notify(user.uid, "Transfer", "${inv.amount} ${src.currency} moved from ${src.number} to ${dest.number}", src.number, src.currency, -inv.amount, inv.id.toString())
        return inv
    }

    fun invoiceJson(inv: Invoice): Map<String, Any?> = linkedMapOf(
        "id" to inv.id, "account" to inv.account, "date_time" to Fmt.isoZ(inv.created),
        "account_sum" to mapOf("amount" to inv.accountAmount, "currency" to inv.accountCurrency, "commission" to inv.commission),
        "operation_sum" to mapOf("amount" to inv.amount, "currency" to inv.currency, "commission" to inv.commission),
        "type" to inv.kind, "status" to inv.status
    )

    @Synchronized
    fun recentsJson(user: User, kind: String): Map<String, Any?> {
        val mine = invoices.values.filter { it.userUid == user.uid && it.kind == kind && it.inRecents }.sortedByDescending { it.created }
        val currency = accountsOf(user).firstOrNull { it.isReal }?.currency ?: "USD"
        return linkedMapOf(
            "recents" to mine.map { inv ->
                linkedMapOf("id" to inv.id, "created" to Fmt.isoSeconds(inv.created), "method_id" to inv.methodId,
                    "properties" to inv.properties.map { mapOf("name" to it.key, "value" to it.value, "display_value" to it.value) })
            },
            "methods" to SeedData.paymentMethods.filter { kind == "deposit" || it.processing != "direct" }.map { methodJson(it, currency) }
        )
    }

    @Synchronized
    fun deleteRecent(user: User, id: Long?) {
        val inv = invoiceOf(user, id)
        if (!inv.inRecents) throw ApiException(404, mapOf("detail" to "Recent $id not found."))
        inv.inRecents = false
    }

    // ---------------------------------------------------------------- profile

    fun depositsUsd(user: User): Double = invoices.values.filter { it.userUid == user.uid && it.kind == "deposit" && it.status == "accepted" }
        .sumOf { it.accountAmount * rate(it.accountCurrency, "USD") }

    @Synchronized
    fun userInfoJson(user: User): Map<String, Any?> {
        val deposited = depositsUsd(user) > 0
        return linkedMapOf(
            "user_uid" to user.uid,
            "personal_area" to linkedMapOf("id" to user.uid, "legal_entity" to 1, "security_type" to "email", "email" to user.email,
                "name" to user.email.substringBefore('@'), "language" to "en", "country" to user.country.lowercase(Locale.ROOT)),
            "entities" to mapOf("TRADER" to "1"),
            "kyc_profile" to linkedMapOf("is_phone_verified" to false, "is_email_verified" to true, "personal_info_status" to "APPROVED",
                "por_status" to "NOT_UPLOADED", "has_deposit" to deposited, "poi_status" to "NOT_UPLOADED",
                "has_economic_profile" to false, "grace_period_status" to if (deposited) "STARTED" else "NOT_STARTED"),
            "frontend_config" to mapOf("show_invite_banner" to true),
            "btc_available" to false,
            "partner_info" to mapOf("uid" to user.partnerId)
        )
    }

    @Synchronized
    fun partnerJson(user: User): Map<String, Any?> {
        val clients = users.values.filter { it.referrer == user.uid }
        val reward = clients.sumOf { depositsUsd(it) } * 0.01
        return linkedMapOf("name" to user.email.substringBefore('@'), "country" to user.country.lowercase(Locale.ROOT),
            "default_link" to "/a/${user.partnerId}", "summary_reward" to mapOf("amount" to money(reward), "currency" to "USD"),
            "clients_count" to clients.size)
    }

    @Synchronized
    fun premierJson(user: User): Map<String, Any?> {
        val deposit = money(depositsUsd(user))
        val tv = money(user.tradedUsd)
        val levels = SeedData.premierStatuses
        // no level reached: no status (null); the top level is its own next one
        val current = levels.lastOrNull { deposit >= it.second && tv >= it.third }
        val next = levels.getOrNull(levels.indexOf(current) + 1) ?: current
        return linkedMapOf("current_status" to current?.first, "next_status" to next?.first, "deposit_usd" to deposit, "tv_usd" to tv,
            "expire_date" to Fmt.day(now() + 90 * 86_400_000L),
            "statuses" to levels.map { mapOf("name" to it.first, "deposit_usd" to it.second, "tv_usd" to it.third) })
    }

    // ---------------------------------------------------------------- alerts

    @Synchronized
    fun addAlert(user: User, instrument: String?, priceType: String?, price: Double?, repeated: Boolean, validDays: Int?): PriceAlert {
        val inst = instruments[instrument] ?: throw fieldError("instrument", "Unknown instrument.")
        val type = priceType?.lowercase(Locale.ROOT)
        if (type != "bid" && type != "ask") throw fieldError("price_type", "The price type is bid or ask.")
        if (price == null || price <= 0) throw fieldError("price", "Enter a price.")
        val t = now()
        val a = PriceAlert(uuid(), user.uid, inst.symbol, type, price, repeated, t, validDays?.takeIf { it > 0 }?.let { t + it * 86_400_000L })
        a.lastAbove = (if (type == "bid") inst.bid else inst.ask) >= price
        alerts[a.uuid] = a
        return a
    }

    @Synchronized
    fun alertsOf(user: User): List<PriceAlert> = alerts.values.filter { it.userUid == user.uid }

    /** Deletes the alert with this uuid, or all the user's alerts on the instrument so named (the app's "clear all"). */
    @Synchronized
    fun deleteAlert(user: User, uuid: String): Boolean =
        alerts.values.filter { it.userUid == user.uid && (it.uuid == uuid || it.instrument == uuid) }.onEach { alerts.remove(it.uuid) }.isNotEmpty()

    private fun triggerAlerts(symbols: Set<String>) {
        val t = now()
        for (a in alerts.values.filter { it.instrument in symbols && !it.executed }) {
            if (a.expiresAt != null && t > a.expiresAt) continue
            val inst = instruments.getValue(a.instrument)
            val value = if (a.priceType == "bid") inst.bid else inst.ask
            val above = value >= a.price
            if (a.lastAbove != null && a.lastAbove != above) {
                a.executedAt = t
                notify(a.userUid, "Price alert", "${a.instrument} ${a.priceType} crossed ${a.price}: now $value")
            }
            a.lastAbove = above
        }
    }

    fun alertJson(a: PriceAlert): Map<String, Any?> = linkedMapOf(
        "uuid" to a.uuid, "instrument" to a.instrument, "price_type" to a.priceType, "price" to a.price,
        "is_repeated" to a.repeated, "created_at" to Fmt.isoMicros(a.created), "executed_at" to a.executedAt?.let { Fmt.isoMicros(it) },
        "executed" to a.executed, "expiration_at" to a.expiresAt?.let { Fmt.isoMicros(it) }
    )

    // ---------------------------------------------------------------- settings, devices, shares

    @Synchronized
    fun settingsOf(user: User): LinkedHashMap<String, JsonElement> = settings.getOrPut(user.uid) { LinkedHashMap() }

    @Synchronized
    fun putSettings(user: User, body: JsonObject) {
        val s = settingsOf(user)
        body.entrySet().forEach { s[it.key] = it.value }
    }

    /** Removes an invoice (by id) from every list, and every map of id → sum, the user keeps in the settings. */
    @Synchronized
    fun deleteSettingsInvoice(user: User, id: String?): Int {
        if (id == null) throw fieldError("id", "Name the invoice.")
        var removed = 0
        for ((key, value) in settingsOf(user).entries.toList()) {
            if (value.isJsonObject && value.asJsonObject.remove(id) != null) removed++
            if (!value.isJsonArray) continue
            val kept = JsonArray()
            value.asJsonArray.forEach { e ->
                val eid = if (e.isJsonObject) e.asJsonObject.get("id")?.takeIf { it.isJsonPrimitive }?.asString else if (e.isJsonPrimitive) e.asString else null
                if (eid == id) removed++ else kept.add(e)
            }
            settingsOf(user)[key] = kept
        }
        return removed
    }

    @Synchronized
    fun registerDevice(token: String?, language: String?, packageId: String?): Device {
        val d = Device("device-${nextDevice++}", token ?: "", language ?: "en", packageId ?: "")
        devices[d.code] = d
        return d
    }

    @Synchronized
    fun device(code: String): Device = devices[code] ?: throw ApiException(404, mapOf("detail" to "Unknown device $code."))

    @Synchronized
    fun share(kind: String, agent: String?, article: JsonElement?): Share {
        val s = Share(hex(6), kind, agent, article)
        shares[s.id] = s
        return s
    }

    // ---------------------------------------------------------------- content

    @Synchronized
    fun newsJson(): List<Map<String, Any?>> {
        val start = now()
        return SeedData.newsLanguages.flatMap { lang ->
            SeedData.news.mapIndexed { i, n ->
                linkedMapOf("id" to "${i + 1}", "lang" to lang, "date" to Fmt.isoZ(start - (i + 1) * 3 * 3_600_000L - start % 60_000),
                    "topic" to n.topic, "author" to n.author, "source_url" to "${baseUrl}news/$lang-${i + 1}",
                    "images" to mapOf("small" to "${baseUrl}img/news-${i + 1}.png"), "title" to n.title,
                    "currency_pair" to n.pair, "country" to n.country, "text" to n.text)
            }
        }
    }

    @Synchronized
    fun calendarJson(): List<Map<String, Any?>> {
        val today = Math.floorDiv(now(), 86_400_000L) * 86_400_000L
        return SeedData.calendar.mapIndexed { i, c ->
            val at = today + c.dayOffset * 86_400_000L + c.hour * 3_600_000L
            val past = at <= now()
            // An event that has happened has its actual value: the consensus moved by the walk of its currency's quotes.
            val actual = if (past && c.consensus != null) money(c.consensus * (1 + (instrumentsByCurrency(c.currency)?.let { changeOverDay(it) } ?: 0.0) / 10)) else null
            linkedMapOf("id" to i + 1, "external_id" to "ev-${i + 1}", "event" to c.event, "event_id" to "ev-${i + 1}",
                "date_utc" to Fmt.isoMicros(at), "is_preliminary" to !past, "url_source" to "${baseUrl}calendar/${i + 1}",
                "volatility" to c.volatility, "actual" to actual, "consensus" to c.consensus, "previous" to c.previous,
                "created" to Fmt.isoMicros(today - 7 * 86_400_000L), "country" to c.country, "is_speech" to c.event.contains("Conference"),
                "is_report" to !c.event.contains("Conference"), "name" to c.event, "html_description" to "<p>${c.event} (${c.country})</p>",
                "currency" to c.currency)
        }
    }

    private fun instrumentsByCurrency(currency: String): Instrument? =
        instruments.values.firstOrNull { it.seed.group == "majors" && (it.seed.base == currency || it.seed.quote == currency) }

    private fun changeOverDay(inst: Instrument): Double {
        val i = lowerIndex(inst.history, now() - 86_400_000L)
        val then = inst.history[minOf(i, inst.history.size - 1)].bid
        return (inst.bid - then) / then * 100
    }

    /** Trading-analytics articles computed from the quotes: levels around the price, the opinion from the day's move. */
    @Synchronized
    fun analyticsJson(): List<Map<String, Any?>> {
        val frames = listOf("intraday" to 1, "st" to 5, "mt" to 20)
        val day = Math.floorDiv(now(), 86_400_000L)
        return instruments.values.filter { it.seed.group != "stocks" }.flatMapIndexed { i, inst ->
            frames.mapIndexed { j, (frame, days) ->
                val since = lowerIndex(inst.history, now() - days * 86_400_000L)
                val window = inst.history.subList(minOf(since, inst.history.size - 1), inst.history.size)
                val hi = window.maxOf { it.bid }
                val lo = window.minOf { it.bid }
                val pivot = roundTo((hi + lo + inst.bid) / 3, inst.seed.digits)
                val range = hi - lo
                val first = window.first().bid
                val change = inst.bid - first
                val opinion = if (change >= 0) 1 else -1
                val d = inst.seed.digits
                linkedMapOf(
                    "id" to (i * 3 + j + 1), "instrument" to inst.symbol, "product" to inst.symbol, "title" to "${inst.symbol}: ${if (opinion > 0) "the upside prevails" else "under pressure"}",
                    "summary" to "Our preference is ${if (opinion > 0) "long positions above ${roundTo(pivot - range / 3, d)}" else "short positions below ${roundTo(pivot + range / 3, d)}"}.",
                    "image" to "${baseUrl}img/analytics-${inst.symbol}.png", "country" to null, "date" to (day * 86_400L + j * 3_600L),
                    "currency" to inst.seed.base, "time_frame" to frame,
                    "options" to linkedMapOf("opinion_intraday" to opinion, "opinion_st" to opinion, "opinion_mt" to opinion, "intraday" to opinion, "short_term" to opinion, "medium_term" to opinion),
                    "movements" to linkedMapOf("pips_1" to round(change / inst.point / 10).toLong(), "pips_2" to round(range / inst.point / 10).toLong(),
                        "percent_1" to money(change / first * 100), "percent_2" to money(range / first * 100), "absolute_1" to roundTo(change, d), "absolute_2" to roundTo(range, d)),
                    "levels" to linkedMapOf("last" to inst.bid, "pivot" to pivot, "resistance_1" to roundTo(pivot + range / 3, d), "resistance_2" to roundTo(pivot + 2 * range / 3, d),
                        "resistance_3" to roundTo(hi, d), "support_1" to roundTo(pivot - range / 3, d), "support_2" to roundTo(pivot - 2 * range / 3, d), "support_3" to roundTo(lo, d)),
                    "body" to linkedMapOf(
                        "Our preference" to mapOf("title" to "Our preference", "text" to if (opinion > 0) "Long positions above ${roundTo(pivot - range / 3, d)}." else "Short positions below ${roundTo(pivot + range / 3, d)}."),
                        "Alternative scenario" to mapOf("title" to "Alternative scenario", "text" to "A break of ${roundTo(if (opinion > 0) lo else hi, d)} would turn the view."),
                        "Comment" to mapOf("title" to "Comment", "text" to "${inst.symbol} moved ${roundTo(change, d)} over the period."),
                        "Pivot" to mapOf("title" to "Pivot", "text" to pivot.toString()),
                        "Supports and resistances" to mapOf("title" to "Supports and resistances", "text" to "${roundTo(hi, d)} / ${roundTo(lo, d)}")
                    )
                )
            }
        }
    }

    @Synchronized
    fun adviceJson(): List<Map<String, Any?>> = SeedData.advice.mapIndexed { i, a ->
        linkedMapOf("id" to i + 1, "title" to a.title, "markdown" to "${baseUrl}expert_advice/${i + 1}.md", "text" to a.markdown, "author" to "Analyst desk",
            "image" to "${baseUrl}img/advice-${i + 1}.png", "symbol" to a.symbol, "date" to Fmt.isoSeconds(now() - a.daysAgo * 86_400_000L))
    }
}

/** Date formats the app reads (all UTC). */
object Fmt {
    private fun fmt(pattern: String, time: Long) = SimpleDateFormat(pattern, Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(java.util.Date(time))
    fun isoZ(time: Long) = fmt("yyyy-MM-dd'T'HH:mm:ss'Z'", time)
    fun isoSeconds(time: Long) = fmt("yyyy-MM-dd'T'HH:mm:ss", time)
    /** A six-digit fraction of a second, microseconds (the milliseconds followed by 000). */
    fun isoMicros(time: Long) = fmt("yyyy-MM-dd'T'HH:mm:ss.SSS'000'", time)
    fun day(time: Long) = fmt("yyyy-MM-dd", time)
    fun parseDay(text: String?): Long? = try {
        text?.let { SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(it).time }
    } catch (e: Exception) {
        null
    }
}

fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString
fun JsonObject.dbl(name: String): Double? = get(name)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asDouble }.getOrNull() }
fun JsonObject.lng(name: String): Long? = get(name)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asDouble.toLong() }.getOrNull() }
fun JsonObject.bool(name: String): Boolean? = get(name)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asBoolean }.getOrNull() }
fun JsonObject.obj(name: String): JsonObject? = get(name)?.takeIf { it.isJsonObject }?.asJsonObject
