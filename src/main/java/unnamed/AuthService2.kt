/*
 * Declares the auth endpoints as a Retrofit interface returning Rx Singles, so no request goes out
 * until a Single is subscribed; the request and response classes map to snake_case JSON keys
 * through their Gson SerializedName annotations.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The auth API (base …/api/v2/auth/): OAuth token grants (password and refresh_token) and the
 * caller's country. Used by AuthInteractor (sign-in, token refresh) and RegistrationRepository.
 */
interface AuthService2 {

  @POST("token/")
  fun auth(@Body request: OAuthTokenRequest): Single<OAuthTokenResponse>

  /**
   * Both token calls post to the same relative path, resolved against the base URL; only the body,
   * mainly its grant_type, tells the server which grant is asked for.
   */
  @POST("token/")
  fun refreshToken(@Body request: OAuthRefreshTokenRequest): Single<OAuthTokenResponse>

  @GET("country/")
  fun getCurrentCountry(): Single<LocationData>

  data class OAuthTokenRequest(@SerializedName("username") val username: String,
                               @SerializedName("password") val password: String,
                               @SerializedName("grant_type") val grantType: String,
                               @SerializedName("app_key") val appKey: String,
                               @SerializedName("platform_id") val platformId: String
  )

  /**
   * Carries no user credentials, only the app key and the refresh token.
   */
  data class OAuthRefreshTokenRequest(@SerializedName("grant_type") val grantType: String,
                                      @SerializedName("app_key") val appKey: String,
                                      @SerializedName("refresh_token") val refreshToken: String
  )

  data class OAuthTokenResponse(@SerializedName("access_token") val accessToken: String,
                                @SerializedName("refresh_token") val refreshToken: String
  )
}
