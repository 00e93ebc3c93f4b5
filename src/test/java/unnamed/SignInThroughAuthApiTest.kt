/*
 * Calls the auth API synchronously through blockingGet. The demo password must return a non-empty
 * access token, and a wrong one must make the call fail in any way, which runCatching reports as a
 * failed Result.
 */
package unnamed

import androidx.test.core.app.ApplicationProvider
import backend.BackendStub
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in through the app's auth API as NetworkModule3 builds it, against the backend's stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInThroughAuthApiTest {

    private val stub = BackendStub.start(tickMillis = 0)
    /**
     * Two separate NetworkModule3 instances supply the API and its URL, and the client's only
     * interceptor is BackendUrl's.
     */
    private val api = NetworkModule3().provideAuthApi(ApplicationProvider.getApplicationContext(),
        OkHttpClient.Builder().addInterceptor(BackendUrl.interceptor).build(), NetworkModule3().provideAuthUrl())

    @After
    fun tearDown() {
        stub.shutdown()
    }

    private fun request(password: String) =
        AuthService2.OAuthTokenRequest(BackendStub.DEMO_EMAIL, password, "password", "app", "android")

    @Test
    fun theRightPasswordGetsTokensAndAWrongOneIsRefused() {
        assertTrue(api.auth(request(BackendStub.DEMO_PASSWORD)).blockingGet().accessToken.isNotEmpty())
        assertTrue(runCatching { api.auth(request("wrong-password")).blockingGet() }.isFailure)
    }
}
