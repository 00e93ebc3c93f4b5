/*
 * Builds the HTTP request used to open the socket. It fetches an authorisation bundle for the
 * account number and records an analytics event if that fetch fails. It then turns the bundle's
 * URL and token into a request with Origin and bearer Authorization headers.
 */
package unnamed

import android.net.Uri
import com.miralio.android.pa.analytics.GetTokenError
import com.miralio.android.pa.terminal.data.base.AuthorisationService
import com.miralio.android.pa.terminal.data.base.SocketConnector
import com.miralio.android.pa.terminal.data.base.TokenAccessResponse
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import javax.inject.Inject
import okhttp3.Request

class AuthorisationSocketConnector
@Inject constructor(
	private val authorisationService: AuthorisationService,
	private val account: AccountModel
) : SocketConnector {

	private object LogTokenErrorConsumer : Consumer<Throwable> {

		override fun accept(error: Throwable) {
			AnalyticsTracker2.trackEvent(GetTokenError)
		}

	}


	private object ConnectionRequestMapper : Function<TokenAccessResponse, Request> {

		override fun apply(bucket: TokenAccessResponse) =
			Request.Builder().apply {
				url(bucket.url)
				val uri = Uri.parse(bucket.url)
				// Origin is the https scheme plus only the host of the bundle URL; the path, port
				// and original scheme are dropped.
				addHeader("Origin", "https://${uri.host}")
				addHeader("Authorization", "Bearer ${bucket.token}")
			}.build()

	}

	// Blocks until the bundle arrives despite being a suspend function; a fetch error is tracked
	// first and then rethrown by blockingGet.
	override suspend fun getConnectionRequest(): Request =
		authorisationService.getAuthorisationBundle(account.number.toInt())
			.doOnError(LogTokenErrorConsumer).map(ConnectionRequestMapper).blockingGet()

}
