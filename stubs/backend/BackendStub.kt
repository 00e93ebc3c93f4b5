// Stand-in for the app's backend (no registry serves it): one server on 127.0.0.1, built on OkHttp's
// MockWebServer, that answers every REST endpoint of the app's Retrofit interfaces and the trading
// WebSocket (…/mobile/ws/) from its state in memory (BackendState). `BackendStub.start()` starts it
// and sets the system property `backend.url` (the app's one setting) to its address; `shutdown()`
// stops it. The paths are those below the app's base URLs (…/api/, …/api/v1/, …/api/v2/auth/,
// …/psp/v4/, configs store, startup config, news, calendar, trading analytics, expert advice,
// share), which the setting moves to this server with their paths unchanged.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class BackendStub private constructor(val state: BackendState, private val server: MockWebServer) {

    /** The server's address, e.g. http://127.0.0.1:40123/. */
    val url: HttpUrl get() = HttpUrl.Builder().scheme("http").host("127.0.0.1").port(server.port).build()

    /** The trading WebSocket's address on this server. */
    val wsUrl: String get() = state.wsUrl

    /** One HTTP request the server received. */
    class Received(val method: String, val path: String, val body: String, val status: Int)

    private val log = ArrayList<Received>()

    /** The HTTP requests received so far (the last 2000), oldest first. */
    fun received(): List<Received> = synchronized(log) { log.toList() }

    private var ticker: ScheduledExecutorService? = null
    private var propertySet = false
    private val gson = Gson()

    /** Stops the price ticks, closes the WebSocket sessions and the server; clears `backend.url` if start set it. */
    fun shutdown() {
        ticker?.shutdownNow()
        state.sessions.forEach { it.close() }
        state.sessions.clear()
        try {
            server.shutdown()
        } catch (e: Exception) {
            // already closed
        }
        if (propertySet && System.getProperty(PROPERTY) == url.toString()) System.clearProperty(PROPERTY)
    }

    companion object {
        /** The app's setting: scheme, host and port that replace those of every base URL. */
        const val PROPERTY = "backend.url"

        /** MockWebServer logs every request at INFO; held here so the level set on it stays. */
        private val serverLog: Logger = Logger.getLogger(MockWebServer::class.java.name)

        /** The user (and USD demo account) the server starts with, unless asked not to. */
        const val DEMO_EMAIL = "demo@example.com"
        const val DEMO_PASSWORD = "Demo12345"

        /** A 1×1 PNG: the answer to any image path (news, analytics and advice images, flags). */
        private val PIXEL: ByteArray = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")

        /**
         * Starts the server on 127.0.0.1 (a free port). [seed] seeds the quotes' random walk and the
         * ids; [tickMillis] is the time between two steps of the walk (0: none, tests call
         * `state.step()` or `state.setPrice()`); [demoUser] adds the demo user; [setProperty] points
         * the app at the server through `backend.url`.
         */
        @JvmStatic
        @JvmOverloads
        fun start(seed: Long = 42L, tickMillis: Long = 500L, demoUser: Boolean = true, setProperty: Boolean = true): BackendStub {
            val state = BackendState(seed, tickMillis)
            val server = MockWebServer()
            serverLog.level = Level.WARNING
            val stub = BackendStub(state, server)
            server.dispatcher = stub.Router()
            server.start(InetAddress.getByName("127.0.0.1"), 0)
            state.baseUrl = stub.url.toString()
            if (demoUser) {
                val user = state.signUp(DEMO_EMAIL, DEMO_PASSWORD, SeedData.defaultCountry, true, null)
                state.createAccount(user, "demo-standard", "Demo", DEMO_PASSWORD, DEMO_PASSWORD, SeedData.defaultDemoDeposit, 500, "USD")
            }
            if (tickMillis > 0) {
                stub.ticker = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "backend-stub-ticks").apply { isDaemon = true } }.apply {
                    scheduleAtFixedRate({
                        try {
                            state.step()
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }, tickMillis, tickMillis, TimeUnit.MILLISECONDS)
                }
            }
            if (setProperty) {
                System.setProperty(PROPERTY, stub.url.toString())
                stub.propertySet = true
            }
            return stub
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** A request being answered: its parameters, its JSON body and the user its token names. */
    inner class Call(val request: RecordedRequest, val body: String, private val params: List<String>) {
        val user: BackendState.User? by lazy {
            val auth = request.getHeader("Authorization") ?: ""
            state.userByToken(auth.substringAfter(' ', auth).trim())
        }

        fun user(): BackendState.User = user ?: throw ApiException(401, mapOf("detail" to "Authentication credentials were not provided."))

        fun p(i: Int): String = URLDecoder.decode(params[i], "UTF-8")

        fun q(name: String): String? = request.requestUrl?.queryParameter(name)

        fun qi(name: String): Int? = q(name)?.toIntOrNull()

        /** The body as a JSON object (a form body is read as one too). */
        val json: JsonObject by lazy {
            val text = body.trim()
            when {
                text.startsWith("{") -> JsonParser().parse(text).asJsonObject
                text.contains("=") -> JsonObject().also { o ->
                    text.split('&').forEach { kv -> o.addProperty(URLDecoder.decode(kv.substringBefore('='), "UTF-8"), URLDecoder.decode(kv.substringAfter('=', ""), "UTF-8")) }
                }
                else -> JsonObject()
            }
        }
    }

    private class Route(val method: String, pattern: String, val auth: Boolean, val handle: (Call) -> Any?) {
        val regex = Regex("^" + pattern.replace(Regex("\\{[a-zA-Z_]+\\}"), "([^/]+)") + "/?$")
    }

    /** An answer other than a 200 with a JSON body. */
    private fun raw(status: Int, body: String = "", type: String = "application/json; charset=utf-8") =
        MockResponse().setResponseCode(status).setHeader("Content-Type", type).setBody(body)

    private fun json(status: Int, body: Any?) = raw(status, gson.toJson(body ?: emptyMap<String, Any>()))

    private val api = "(?:/api|/site/v1)"
    private val anyV = "/api(?:/v\\d)?"
    private val psp = "/psp/v4"

    private val routes: List<Route> = listOf(
        // auth (…/api/v2/auth/)
        Route("POST", "/api/v2/auth/token", false) { c ->
            when (c.json.str("grant_type") ?: "password") {
                "refresh_token" -> state.refresh(c.json.str("refresh_token"))
                else -> state.signIn(c.json.str("username") ?: c.json.str("email"), c.json.str("password"))
            }
        },
        Route("POST", "/api/v2/auth/refresh", false) { c -> state.refresh(c.json.str("refresh_token")) },
        // where the caller is (AuthService2.getCurrentCountry; also the geo-IP host's /json): the signed-in user's country
        Route("GET", "/api/v2/auth/country", false) { c -> location(c) },
        Route("GET", "/json", false) { c -> location(c) },

        // registration and profile (TradingApi / BackendApi, …/api/)
        Route("POST", "$api/v1/auth/signup", false) { c ->
            val u = state.signUp(c.json.str("email"), c.json.str("password"), c.json.str("country"), c.json.bool("not_us_citizen") ?: true, c.request.getHeader("Cookie"))
            json(201, mapOf("user_uid" to u.uid, "email" to u.email))
        },
        Route("POST", "$api/v1/auth/validate-email", false) { c -> state.checkEmail(c.json.str("email")); mapOf("email" to c.json.str("email"), "valid" to true) },
        Route("GET", "$api/v1/info/registration-country", false) { _ ->
            SeedData.countries.map { linkedMapOf("code" to it.code, "country_name" to it.name, "android_flags" to it.code.lowercase()) + legalDocs(it.code) }
        },
        // keyed by the legal entity the app sends as uuid (its users/info "entities")
        Route("GET", "$api/v1/info/legal-documents", false) { c -> mapOf(c.q("uuid") to legalDocs(c.user?.country ?: SeedData.defaultCountry)) },
        Route("GET", "$api/v4/users/info", true) { c -> state.userInfoJson(c.user()) },
        Route("POST", "$api/v1/accounts/{n}/password/change", true) { c -> state.requestVerification(state.accountOf(c.user(), c.p(0)), "password", c.json.str("password") ?: "") },
        Route("POST", "$api/v1/accounts/{n}/password/change/confirm/{uid}", true) { c -> state.confirmVerification(state.accountOf(c.user(), c.p(0)), c.p(1), c.json.str("code")); mapOf("status" to "ok") },
        Route("POST", "$api/v1/accounts/{n}/leverage/change", true) { c -> state.requestVerification(state.accountOf(c.user(), c.p(0)), "leverage", c.json.lng("leverage")?.toString() ?: "") },
        Route("POST", "$api/v1/accounts/{n}/leverage/change/confirm/{uid}", true) { c -> state.confirmVerification(state.accountOf(c.user(), c.p(0)), c.p(1), c.json.str("code")); mapOf("status" to "ok") },
        Route("POST", "$api/v1/accounts/{n}/name/change", true) { c -> state.accountOf(c.user(), c.p(0)).also { state.rename(it, c.json.str("name")) }.let { state.accountJson(it) } },
        Route("POST", "$api/v1/accounts/{n}/balance/change", true) { c -> state.accountOf(c.user(), c.p(0)).also { state.setDemoBalance(it, c.json.dbl("value")) }.let { state.accountJson(it) } },
        Route("POST", "/api/v1/accounts/want_to_trade", false) { c -> state.wantToTrade(c.user, c.json.str("account_login"), c.json.str("user_uid")) },
        Route("GET", "$api/v1/trades/{platform}/open-orders/{account}", true) { c -> state.restTradesJson(state.accountOf(c.user(), c.p(1)), true, null, null, c.qi("limit"), c.qi("offset")) },
        Route("GET", "$api/v1/trades/{platform}/history/{account}", true) { c ->
            state.restTradesJson(state.accountOf(c.user(), c.p(1)), false, c.q("from_date")?.toLongOrNull(), c.q("to_date")?.toLongOrNull(), c.qi("limit"), c.qi("offset"))
        },
        Route("GET", "$api/v2/accounts", true) { c -> state.accountsOf(c.user()).map { state.accountJson(it) } },
        Route("POST", "$api/v2/accounts", true) { c ->
            val j = c.json
            val acc = state.createAccount(c.user(), j.str("slug"), j.str("name"), j.str("password"), j.str("inv_password"), j.dbl("deposit"), j.lng("leverage"), j.str("currency"))
            json(201, state.accountJson(acc))
        },
        Route("GET", "$api/v2/accounts/types/{slug}", false) { c -> state.accountTypeJson(c.p(0)) },
        Route("GET", "$api/v2/accounts/{group}/{account}", true) { c ->
            state.accountOf(c.user(), c.p(1)).takeIf { it.group == c.p(0) }?.let { state.accountJson(it) }
                ?: throw ApiException(404, mapOf("detail" to "Account ${c.p(1)} not found in ${c.p(0)}."))
        },
        Route("GET", "$api/v3/accounts/types", false) { c -> state.accountTypesJson(c.q("server_type")) },
        Route("GET", "$api/v1/uservoice", true) { c -> mapOf("url" to "${state.baseUrl}uservoice/?locale=${c.q("locale") ?: "en"}&user=${c.user().uid}") },
        Route("GET", "$api/v1/premier/progress", true) { c -> state.premierJson(c.user()) },
        Route("GET", "$api/v1/partner/summary", true) { c -> state.partnerJson(c.user()) },
        Route("GET", "$anyV/notifications", true) { c -> state.notificationsOf(c.user(), c.q("account")) },
        Route("GET", "/api/v1/startup-config", false) { _ -> synchronized(state) { LinkedHashMap(state.config) } },

        // price alerts
        Route("GET", "$anyV/price-alert", true) { c -> state.alertsOf(c.user()).map { state.alertJson(it) } },
        Route("POST", "$anyV/price-alert", true) { c ->
            val j = c.json
            listOf(state.alertJson(state.addAlert(c.user(), j.str("instrument"), j.str("price_type"), j.dbl("price"), j.bool("is_repeated") ?: false, j.lng("valid_period")?.toInt())))
        },
        Route("DELETE", "$anyV/price-alert/{uuid}", true) { c ->
            if (state.deleteAlert(c.user(), c.p(0))) raw(204) else throw ApiException(404, mapOf("detail" to "Unknown alert ${c.p(0)}."))
        },

        // push devices and their notification filters
        Route("POST", "$anyV/devices", false) { c -> mapOf("code" to state.registerDevice(c.json.str("fcm_token"), c.json.str("language"), c.json.str("package_id")).code) },
        Route("GET", "$anyV/devices/{id}/filters", false) { c -> synchronized(state) { LinkedHashMap(state.device(c.p(0)).filters) } },
        Route("PATCH", "$anyV/devices/{id}/filters", false) { c ->
            synchronized(state) {
                val d = state.device(c.p(0))
                c.json.entrySet().filter { it.key in d.filters }.forEach { d.filters[it.key] = it.value.asBoolean }
                LinkedHashMap(d.filters)
            }
        },
        Route("PUT", "$anyV/devices/{id}", false) { c ->
            synchronized(state) {
                val d = state.device(c.p(0))
                c.json.str("fcm_token")?.let { d.token = it }
                c.json.str("language")?.let { d.language = it }
                c.json.str("package_id")?.let { d.packageId = it }
                mapOf("code" to d.code, "fcm_token" to d.token, "language" to d.language, "package_id" to d.packageId)
            }
        },

        // the user's settings (configs store)
        Route("GET", "/api/configs-store/settings", true) { c -> synchronized(state) { LinkedHashMap(state.settingsOf(c.user())) } },
        Route("POST", "/api/configs-store/settings", true) { c -> state.putSettings(c.user(), c.json); synchronized(state) { LinkedHashMap(state.settingsOf(c.user())) } },
        Route("POST", "/api/configs-store/settings/invoices/delete", true) { c ->
            mapOf("deleted" to state.deleteSettingsInvoice(c.user(), c.json.str("id") ?: c.json.str("invoice_id") ?: c.json.str("invoice")))
        },

        // economic calendar
        Route("GET", "$anyV/calendar/countries", false) { _ -> state.calendarJson().map { it["country"] as String }.distinct() },
        Route("GET", "$anyV/calendar/events", false) { c -> mapOf("events" to calendarEvents(c)) },

        // news (…/api/v1/forex-news/margin/today/)
        Route("GET", "/api/v1/forex-news/margin/today/languages", false) { _ -> SeedData.newsLanguages },
        Route("GET", "/api/v1/forex-news/margin/today/article", false) { c ->
            state.newsJson().firstOrNull { it["id"] == c.q("id") && (c.q("lang") == null || it["lang"] == c.q("lang")) }
                ?: throw ApiException(404, mapOf("detail" to "No article ${c.q("id")}."))
        },
        Route("GET", "/api/v1/forex-news/margin/today/articles", false) { c -> mapOf("results" to newsList(c)) },

        // trading analytics (…/api/v2/trading-central/)
        Route("GET", "/api/v2/trading-central/instruments", false) { _ -> state.analyticsJson().map { it["instrument"] as String }.distinct() },
        Route("GET", "/api/v2/trading-central/articles/{id}", false) { c ->
            state.analyticsJson().firstOrNull { it["id"].toString() == c.p(0) } ?: throw ApiException(404, mapOf("detail" to "No article ${c.p(0)}."))
        },
        Route("GET", "/api/v2/trading-central/forecasts", false) { c -> state.analyticsJson().filter { it["instrument"] == c.q("instrument") } },
        Route("GET", "/api/v2/trading-central/articles", false) { c -> analyticsList(c) },

        // expert advice (…/expert_advice/) and sharing (…/api/sharing/)
        Route("GET", "/expert_advice/list.json", false) { _ -> state.adviceJson() },
        Route("GET", "/expert_advice/{n}.md", false) { c ->
            raw(200, SeedData.advice.getOrNull((c.p(0).toIntOrNull() ?: 0) - 1)?.markdown ?: throw ApiException(404, mapOf("detail" to "No advice ${c.p(0)}.")), "text/markdown; charset=utf-8")
        },
        Route("POST", "/api/sharing/{kind}", false) { c ->
            val s = state.share(c.p(0), c.q("agent"), c.json.get("article"))
            mapOf("link" to "${state.baseUrl}api/sharing/s/${s.id}")
        },
        Route("GET", "/api/sharing/s/{id}", false) { c ->
            val s = synchronized(state) { state.shares[c.p(0)] } ?: throw ApiException(404, mapOf("detail" to "No share ${c.p(0)}."))
            raw(200, "<html><body><h1>${s.kind}</h1><pre>${s.article}</pre></body></html>", "text/html; charset=utf-8")
        },

        // payments (…/psp/v4/)
        Route("GET", "$psp/recent/deposit", true) { c -> state.recentsJson(c.user(), "deposit") },
        Route("GET", "$psp/recent/withdrawal", true) { c -> state.recentsJson(c.user(), "withdrawal") },
        Route("DELETE", "$psp/recent/{id}", true) { c -> state.deleteRecent(c.user(), c.p(0).toLongOrNull()); raw(204) },
        Route("GET", "$psp/groups", true) { c ->
            val user = c.user()
            val currency = c.q("account").let { a -> state.accountsOf(user).firstOrNull { it.number == a }?.currency ?: a?.uppercase()?.takeIf { it in SeedData.accountCurrencies } ?: "USD" }
            synchronized(state) { SeedData.paymentMethods.map { state.methodJson(it, currency) } }
        },
        Route("GET", "$psp/invoice/deposit", true) { c -> state.propertiesJson(c.user(), c.qi("group_id"), "deposit", c.q("account")) },
        Route("GET", "$psp/invoice/withdrawal", true) { c -> state.propertiesJson(c.user(), c.qi("group_id"), "withdrawal", c.q("account")) },
        Route("POST", "$psp/invoice/deposit", true) { c -> json(201, state.invoiceJson(state.createInvoice(c.user(), "deposit", c.qi("group_id"), c.json))) },
        Route("POST", "$psp/invoice/withdrawal", true) { c -> json(201, state.invoiceJson(state.createInvoice(c.user(), "withdrawal", c.qi("group_id"), c.json))) },
        Route("GET", "$psp/invoice/{id}", true) { c -> state.invoiceJson(state.invoiceOf(c.user(), c.p(0).toLongOrNull())) },
        Route("POST", "$psp/invoice/{id}/deposit/confirm", true) { c -> state.confirmDeposit(c.user(), c.p(0).toLongOrNull()) },
        Route("POST", "$psp/invoice/{id}/withdrawal/confirm", true) { c -> state.confirmWithdrawal(c.user(), c.p(0).toLongOrNull(), c.json.str("code")) },
        Route("GET", "$psp/invoice/{id}/pdf/{file}", false) { c ->
            val inv = synchronized(state) { state.invoices[c.p(0).toLongOrNull()] } ?: throw ApiException(404, mapOf("detail" to "No invoice ${c.p(0)}."))
            raw(200, "%PDF-1.4\n% Invoice ${inv.id}: ${inv.amount} ${inv.currency} to account ${inv.account}\n%%EOF\n", "application/pdf")
        },
        Route("GET", "$psp/pay/{id}", false) { c ->
            val inv = synchronized(state) { state.invoices[c.p(0).toLongOrNull()] } ?: throw ApiException(404, mapOf("detail" to "No invoice ${c.p(0)}."))
            raw(200, "<html><body><h1>Invoice ${inv.id}</h1><p>${inv.amount} ${inv.currency}: ${inv.status}</p></body></html>", "text/html; charset=utf-8")
        },
        Route("POST", "$psp/exchange/convert", true) { c ->
            val src = c.json.obj("source") ?: throw fieldError("source", "Name the source amount.")
            val to = c.json.str("currency") ?: throw fieldError("currency", "Name the currency.")
            val amount = (src.dbl("amount") ?: 0.0) * synchronized(state) { state.rate(src.str("currency") ?: to, to) }
            mapOf("amount" to Math.round(amount * 100) / 100.0, "currency" to to)
        },
        Route("POST", "$psp/transfers/send/{id}", true) { c -> state.sendTransferCode(c.user(), c.p(0).toLongOrNull()) },
        Route("POST", "$psp/transfers/confirm/{id}", true) { c -> state.invoiceJson(state.confirmTransfer(c.user(), c.p(0).toLongOrNull(), c.json.str("code"))) },
        Route("GET", "$psp/transfers/{account}", true) { c -> state.transferProperties(c.user(), c.p(0)) },
        Route("POST", "$psp/transfers/{account}", true) { c -> json(201, state.invoiceJson(state.createTransfer(c.user(), c.p(0), c.json.str("destination"), c.json.dbl("amount")))) },

        // leverage requirements (the site URL)
        Route("GET", "/site/v1", false) { _ -> synchronized(state) { ArrayList(state.leverageRequirements) } },

        // plain files and pages of the other hosts
        Route("GET", "/apk/version.txt", false) { _ -> raw(200, state.latestVersionCode.toString(), "text/plain") },
        Route("GET", ".*\\.(?:png|jpe?g|gif|webp)", false) { _ -> MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(PIXEL)) },
        Route("GET", "/kyc", false) { _ -> raw(200, "<html><body><h1>KYC</h1><form><input name=\"document\"/></form></body></html>", "text/html; charset=utf-8") },
        Route("GET", "", false) { _ -> raw(200, "Backend stand-in: ${state.users.size} users, ${state.accounts.size} accounts, ${state.sessions.size} WebSocket sessions\n", "text/plain") }
    )

    private fun location(c: Call): Map<String, Any?> {
        val code = c.user?.country ?: SeedData.defaultCountry
        return linkedMapOf("status" to "success", "country" to SeedData.countries.firstOrNull { it.code == code }?.name, "countryCode" to code)
    }

    /** Paths: the app puts them after the documents domain (`legal_documents_domain` of its config). */
    private fun legalDocs(code: String): Map<String, Any?> = linkedMapOf(
        "trader_link" to "/legal/${code.lowercase()}/trader.pdf",
        "partner_link" to "/legal/${code.lowercase()}/partner.pdf",
        "general_terms_link" to "/legal/${code.lowercase()}/general-terms.pdf"
    )

    private fun csv(value: String?): List<String> = value?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()

    private fun calendarEvents(c: Call): List<Map<String, Any?>> {
        val from = Fmt.parseDay(c.q("from")) ?: Long.MIN_VALUE
        val to = Fmt.parseDay(c.q("to"))?.plus(86_400_000L - 1) ?: Long.MAX_VALUE
        val countries = csv(c.q("countries")).map { it.uppercase() }
        val currencies = csv(c.q("currencies")).map { it.uppercase() }
        val importance = c.qi("importance") ?: 0
        val page = maxOf(c.qi("page") ?: 1, 1)
        val size = c.qi("page_size")?.takeIf { it > 0 } ?: 50
        return state.calendarJson().filter { e ->
            val at = (e["date_utc"] as String).let { Fmt.parseDay(it.substring(0, 10))!! + it.substring(11, 13).toLong() * 3_600_000L }
            at in from..to && (e["volatility"] as Int) >= importance &&
                (countries.isEmpty() || (e["country"] as String) in countries) && (currencies.isEmpty() || (e["currency"] as String) in currencies)
        }.drop((page - 1) * size).take(size)
    }

    private fun newsList(c: Call): List<Map<String, Any?>> {
        val from = c.q("date_from")?.let { Fmt.parseDay(it) } ?: 0L
        val to = c.q("date_to")?.let { Fmt.parseDay(it) } ?: Long.MAX_VALUE
        val pairs = csv(c.q("pairs")).map { it.uppercase().replace("/", "") }
        val lang = c.q("lang") ?: "en"
        return state.newsJson().filter { n ->
            val day = Fmt.parseDay((n["date"] as String).substring(0, 10))!!
            n["lang"] == lang && day in from..to && (pairs.isEmpty() || n["currency_pair"] in pairs)
        }.sortedByDescending { it["date"] as String }.drop(maxOf(c.qi("offset") ?: 0, 0)).take(c.qi("limit")?.takeIf { it > 0 } ?: 20)
    }

    private fun analyticsList(c: Call): List<Map<String, Any?>> {
        val instruments = c.request.requestUrl?.queryParameterValues("instruments")?.filterNotNull()?.flatMap { csv(it) } ?: emptyList()
        val currencies = c.request.requestUrl?.queryParameterValues("currencies")?.filterNotNull()?.flatMap { csv(it) } ?: emptyList()
        var list = state.analyticsJson().filter { a ->
            (instruments.isEmpty() || a["instrument"] in instruments) && (currencies.isEmpty() || a["currency"] in currencies)
        }.sortedByDescending { it["date"] as Long }
        if (c.q("only_last") == "true") list = list.distinctBy { it["instrument"] }
        return list.drop(maxOf(c.qi("offset") ?: 0, 0)).take(c.qi("limit")?.takeIf { it > 0 } ?: list.size)
    }

    private inner class Router : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val path = request.requestUrl?.encodedPath ?: "/"
            val body = request.body.readUtf8()
            val method = request.method ?: "GET"
            val response = if (path.startsWith("/mobile/ws")) {
                // The socket token from want_to_trade names the account; without one the session trades the default account.
                val auth = request.getHeader("Authorization") ?: ""
                MockResponse().withWebSocketUpgrade(TradingSocket(state, state.accountBySocketToken(auth.substringAfter(' ', auth).trim())))
            } else {
                answer(method, path, request, body)
            }
            synchronized(log) {
                log.add(Received(method, request.path ?: path, body, response.status.split(' ').getOrNull(1)?.toIntOrNull() ?: 0))
                if (log.size > 2000) log.subList(0, 500).clear()
            }
            return response
        }

        private fun answer(method: String, path: String, request: RecordedRequest, body: String): MockResponse {
            var pathKnown = false
            for (route in routes) {
                val m = route.regex.matchEntire(path) ?: continue
                pathKnown = true
                if (route.method != method) continue
                return try {
                    val call = Call(request, body, m.groupValues.drop(1))
                    if (route.auth) call.user()
                    when (val result = route.handle(call)) {
                        is MockResponse -> result
                        else -> json(200, result)
                    }
                } catch (e: ApiException) {
                    json(e.status, e.body)
                } catch (e: Exception) {
                    json(500, mapOf("detail" to (e.message ?: e.toString())))
                }
            }
            return if (pathKnown) json(405, mapOf("detail" to "Method $method not allowed on $path."))
            else json(404, mapOf("detail" to "Not found: $method $path"))
        }
    }
}
