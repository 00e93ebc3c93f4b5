/*
 * Declares a Retrofit service whose calls each return an RxJava Single, together with the
 * Gson-mapped request and response classes nested in it. Request classes are written as JSON
 * bodies using their @SerializedName keys, and responses are read into the data classes. Password
 * and leverage changes each take two calls in order: the change call returns a VerificationData,
 * and its verificationUid goes into the path of the matching confirm call along with a
 * ConfirmCodeRequest code. Calls typed Single<ResponseBody> hand back the raw body unparsed.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths have no leading slash, so Retrofit resolves them relative to the base URL's path; the
 * trailing slashes are part of each path as sent.
 */
interface TradingApi {

  /**
   * The cookie string is sent verbatim as the Cookie header for this one call, and the body comes
   * from SignUpRequest.
   */
  @POST("v1/auth/signup/")
  fun signUp(@Header("Cookie") cookie: String, @Body request: SignUpRequest): Single<ResponseBody>

  @POST("v1/auth/validate-email/")
  fun validateEmail(@Body request: CheckEmailRequest): Single<ResponseBody>

  @GET("v1/info/registration-country/")
  fun getRegistrationCountries(): Single<List<CountryData>>

  /**
   * The response is a JSON object read as a map from each key to one LegalDocsData.
   */
  @GET("v1/info/legal-documents/")
  fun getLegalDocuments(@Query("uuid") uuid: String): Single<HashMap<String, LegalDocsData>>

  /**
   * First step of a password change; the returned verificationUid feeds confirmPasswordChange.
   */
  @POST("v1/accounts/{number}/password/change/")
  fun changePassword(@Path("number") number: String, @Body request: ChangePasswordRequest): Single<VerificationData>

  /**
   * verificationUid comes from changePassword's VerificationData; Retrofit rejects a null path
   * value, so a response without verification_uid fails here rather than sending the request.
   */
  @POST("v1/accounts/{number}/password/change/confirm/{verification_uid}/")
  fun confirmPasswordChange(@Path("number") number: String, @Path("verification_uid") verificationUid: String, @Body request: ConfirmCodeRequest): Single<ResponseBody>

  /**
   * First step of a leverage change; the returned verificationUid feeds confirmLeverageChange.
   */
  @POST("v1/accounts/{number}/leverage/change/")
  fun changeLeverage(@Path("number") number: String, @Body request: ChangeLeverageRequest): Single<VerificationData>

  @POST("v1/accounts/{number}/leverage/change/confirm/{verification_uid}/")
  fun confirmLeverageChange(@Path("number") number: String, @Path("verification_uid") verificationUid: String, @Body request: ConfirmCodeRequest): Single<ResponseBody>

  /**
   * A null cache leaves out the _cache parameter; otherwise Retrofit's default string conversion
   * sends the enum name, "SKIP" or "NO".
   */
  @GET("v4/users/info/")
  fun getUserInfo(@Query("_cache") cache: SkipChoice?): Single<DataUserInfo>

  @POST("v1/accounts/{number}/name/change/")
  fun changeAccountName(@Path("number") number: String, @Body request: ChangeNameRequest): Single<ResponseBody>

  @POST("v1/accounts/{number}/balance/change/")
  fun changeBalance(@Path("number") number: String, @Body request: ChangeBalanceRequest): Single<ResponseBody>

  /**
   * Parameters are declared account then platform, but the URL puts platform first; positional
   * callers must keep this order.
   */
  @GET("v1/trades/{platform}/open-orders/{account}")
  fun getOpenOrders(@Path("account") account: String, @Path("platform") platform: String, @Query("limit") limit: Int, @Query("offset") offset: Int): Single<DataOrders>

  /**
   * toDate is declared before fromDate, so swapping positional arguments sends an inverted range;
   * both Longs are sent as decimal text.
   */
  @GET("v1/trades/{platform}/history/{account}")
  fun getTradeHistory(@Path("account") account: String, @Path("platform") platform: String, @Query("to_date") toDate: Long, @Query("from_date")fromDate: Long,@Query("limit") limit: Int, @Query("offset") offset: Int): Single<DataOrders>

  @GET("v2/accounts/")
  fun getAccounts(): Single<List<AccountDto>>

  @POST("v2/accounts/")
  fun createAccount(@Body request: CreateAccountRequest): Single<AccountDto>

  /**
   * group and account fill two path segments in that order.
   */
  @GET("v2/accounts/{group}/{account}/")
  fun getAccount(@Path("group") group: String, @Path("account") account: String): Single<AccountDto>

  @GET("v2/accounts/types/{slug}")
  fun getAccountTypeDetails(@Path("slug") slug: String): Single<AccountTypeDetailsData>

  /**
   * A null agentId leaves out agent_id, while serverType is always sent.
   */
  @GET("v3/accounts/types/")
  fun getAccountTypes(@Query("agent_id") agentId: String?, @Query("server_type") serverType: String): Single<List<AccountTypeDetailsData>>

  @GET("v1/uservoice/")
  fun getUserVoice(@Query("locale") id:String):Single<UserVoice>

  @GET("v1/premier/progress/")
  fun getPremierProgress():Single<DataPremierProgress>

  /**
   * Every field is nullable with a default, so an error body missing any key still parses.
   */
  data class ApiError(
    @SerializedName("error_item") var errorItem: String? = null,
    @SerializedName("error_message_id") var errorMessageId: String? = null,
    @SerializedName("error_text") var errorText: String? = null,
    @SerializedName("variables") var variables: List<String>? = null
  )

  /**
   * notUsCitizen defaults to true, so it is sent as true unless a caller passes false.
   */
  data class SignUpRequest(@SerializedName("email") val email: String,
                           @SerializedName("password") val password: String,
                           @SerializedName("country") val country: String,
                           @SerializedName("not_us_citizen") val notUsCitizen: Boolean = true
  )

  data class CheckEmailRequest(@SerializedName("email") val email: String)

  /**
   * Every property defaults to null, so a missing key leaves null rather than failing.
   */
  data class CountryData(
    @SerializedName("code") var code: String? = null,
    @SerializedName("country_name") var name: String? = null,
    @SerializedName("android_flags") var flags: String? = null,
    @SerializedName("trader_link") var traderLink: String? = null,
    @SerializedName("partner_link") var partnerLink: String? = null,
    @SerializedName("general_terms_link") var generalTermsLink: String? = null
  )

  data class LegalDocsData(
    @SerializedName("trader_link") var traderLink: String? = null,
    @SerializedName("partner_link") var partnerLink: String? = null,
    @SerializedName("general_terms_link") var generalTermsLink: String? = null
  )

  data class ChangePasswordRequest(@SerializedName("password") val password: String)

  data class ConfirmCodeRequest(@SerializedName("code") val code: String)

  data class ChangeLeverageRequest(@SerializedName("leverage") val leverage: Long)

  data class ChangeNameRequest(@SerializedName("name") val name: String)

  /**
   * The Kotlin property is balance, but the JSON key is "value".
   */
  data class ChangeBalanceRequest(@SerializedName("value") val balance: Double)

  /**
   * Stays null when the response lacks verification_uid; callers must check it before the confirm
   * call.
   */
  data class VerificationData(@SerializedName("verification_uid") var verificationUid: String? = null)

  // Values sent as the "_cache" query parameter of the user info request
  enum class SkipChoice { SKIP, NO }

  /**
   * All properties have defaults, so Kotlin emits a no-argument constructor that Gson uses, and
   * absent keys keep these defaults. The list sits under the JSON key "trade"; count is read as
   * sent and is not computed from the list, so a missing "trade" gives a null orders with count 0.
   */
  data class DataOrders(
    @SerializedName("count") var count: Int = 0,
    @SerializedName("trade") var orders: List<DataOrder>? = null
  )

  /**
   * Numeric fields default to 0, so a missing time or price reads as 0 and cannot be told apart
   * from a real zero; digits is read as a Double.
   */
  data class DataOrder(
    @SerializedName("order_id") var id: Long = 0,
    @SerializedName("login") var login: Long = 0,
    @SerializedName("server") var server: String? = null,
    @SerializedName("symbol") var symbol: String? = null,
    @SerializedName("type") var type: Int = 0,
    @SerializedName("profit") var profit: Double = 0.0,
    @SerializedName("volume") var volume: Double = 0.0,
    @SerializedName("open_time") var openTime: Long = 0,
    @SerializedName("open_price") var openPrice: Double = 0.0,
    @SerializedName("close_time") var closeTime: Long = 0,
    @SerializedName("close_price") var closePrice: Double = 0.0,
    @SerializedName("commission") var commission: Double = 0.0,
    @SerializedName("comment") var comment: String? = null,
    @SerializedName("digits") var digits: Double = 0.0
  )

  /**
   * keyProfile maps the "kyc_profile" key, and entities is a flat string-to-string map.
   */
  data class DataUserInfo(
    @SerializedName("personal_area") var profile: ProfileData? = null,
    @SerializedName("entities") var entities: HashMap<String, String>? = null,
    @SerializedName("kyc_profile") var keyProfile: DataKycProfile? = null,
    @SerializedName("frontend_config") var frontendConfig: DataFrontendConfig? = null,
    @SerializedName("btc_available") var btcAvailable: Boolean = false,
    @SerializedName("user_uid") var userUid: String? = null,
    @SerializedName("partner_info") var partnerInfo:DataPartnerInfo? = null
  )

  /**
   * name, deposit and agentId may be null; with Gson's default settings, null fields are left out
   * of the JSON body.
   */
  data class CreateAccountRequest(@SerializedName("name") val name: String?, @SerializedName("slug") val slug: String, @SerializedName("password") val password: String, @SerializedName("inv_password") val invPassword: String, @SerializedName("deposit") val deposit: Double?, @SerializedName("leverage") val leverage: Long, @SerializedName("currency") val currency: String, @SerializedName("agent_id") val agentId: String?)

  /**
   * legalEntity is an Int and reads 0 when absent.
   */
  data class ProfileData(
    @SerializedName("legal_entity") var legalEntity: Int = 0,
    @SerializedName("security_type") var securityType: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("fake_email") var fakeEmail: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("language") var language: String? = null,
    @SerializedName("country") var country: String? = null,
    @SerializedName("phone") var phone: String? = null
  )

  data class DataPartnerInfo(
    @SerializedName("uid") var partnerUid: String? = null
  )

  /**
   * The three flags read false when absent, so "not verified" and "not sent" look the same.
   */
  data class DataKycProfile(
    @SerializedName("is_phone_verified") var isPhoneVerified: Boolean = false,
    @SerializedName("is_email_verified") var isEmailVerified: Boolean = false,
    @SerializedName("personal_info_status") var personalInfoStatus: String? = null,
    @SerializedName("por_status") var porStatus: String? = null,
    @SerializedName("has_deposit") var hasDeposit: Boolean = false,
    @SerializedName("poi_status") var poiStatus: String? = null,
    @SerializedName("has_economic_profile") var hasEconomicProfile: Boolean = false,
    @SerializedName("grace_period_status") var gracePeriodStatus: String? = null,
    @SerializedName("grace_period_end_date") var gracePeriodEndDate: String? = null
  )

  data class DataFrontendConfig(
    @SerializedName("show_invite_banner") var showInviteBanner: Boolean = false
  )

  /**
   * spreadFrom falls back to 0.0, while the two commission fields are nullable Doubles, so their
   * absence stays visible as null; leverages and currencies are null when absent, not empty.
   */
  data class AccountTypeDetailsData(
    @SerializedName("min_deposit") var minDeposit: Double = 0.0,
    @SerializedName("max_count_per_pa") var maxCountPerPA: Int = 0,
    @SerializedName("max_leverage") var maxLeverage: Long = 0,
    @SerializedName("leverages") var leverages: List<Long>? = null,
    @SerializedName("server_platform") var serverPlatform: String? = null,
    @SerializedName("server_type") var serverType: String? = null,
    @SerializedName("currencies") var currencies: List<String>? = null,
    @SerializedName("slug") var slug: String? = null,
    @SerializedName("most_popular") var mostPopular: Boolean = false,
    @SerializedName("available") var available: Boolean = false,
    @SerializedName("spread_from") var spreadFrom: Double = 0.0,
    @SerializedName("commission_per_lot_from") var commissionPerLotFrom: Double? = null,
    @SerializedName("commission_per_mln_usd") var commissionPerMlnUsd: Double? = null,
    @SerializedName("account_type") var accountType: String? = null
  )

  /**
   * Holds only a url string; the request passes the locale as its query value.
   */
  data class UserVoice(
    @SerializedName("url") var url: String? = null
  )

  /**
   * Both amounts default to 0.0, and statuses is null when absent.
   */
  data class DataPremierProgress(
    @SerializedName("current_status") var currentStatus: String? = null,
    @SerializedName("next_status") var nextStatus: String? = null,
    @SerializedName("deposit_usd") var depositUsd: Double = 0.0,
    @SerializedName("tv_usd") var tvUsd: Double = 0.0,
    @SerializedName("expire_date") var expireDate: String? = null,
    @SerializedName("statuses") var statuses: List<DataPremierStatus>? = null)

  /**
   * Each status carries its own deposit and tv amounts, using the same keys as
   * DataPremierProgress.
   */
  data class DataPremierStatus(
    @SerializedName("name") var name: String? = null,
    @SerializedName("deposit_usd") var depositUsd: Double = 0.0,
    @SerializedName("tv_usd") var tvUsd: Double = 0.0)
}
