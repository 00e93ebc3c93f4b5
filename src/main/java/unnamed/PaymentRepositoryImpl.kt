package unnamed

import com.miralio.android.pa.domain.model.PaymentMethod
import com.miralio.android.pa.domain.model.RecentPaymentMethod
import io.reactivex.Single
import kotlin.math.max

/**
 * Every PaymentRepository call goes straight to [repository], except the deposit method lists:
 * while the user has made no deposit yet and a welcome minimum deposit is set (from the install
 * attribution), no deposit method may go below it — as DepositAwareAccountRepository does for the
 * account types.
 */
class PaymentRepositoryImpl(
    private val repository: PaymentRepository,
    private val appConfig: AppSettings,
    private val profileManager: ProfileManager
) : PaymentRepository by repository {

    override fun fetchDepositHistory(): Single<Pair<List<RecentPaymentMethod>, List<PaymentMethod>>> =
        repository.fetchDepositHistory()
            .map { (recent, methods) -> recent to methods.map { it.withMinDeposit() } }

    override fun fetchAvailableDepositMethods(accountNumber: String, withBitcoin: Boolean): Single<List<PaymentMethod>> =
        repository.fetchAvailableDepositMethods(accountNumber, withBitcoin)
            .map { methods -> methods.map { it.withMinDeposit() } }

    private fun PaymentMethod.withMinDeposit(): PaymentMethod {
        val welcomeMinDeposit = appConfig.getWelcomeMinDeposit()
        return if (welcomeMinDeposit != null && !profileManager.profile.hasDeposit) {
            copy(minLimit = max(minLimit, welcomeMinDeposit.toDouble()))
        } else {
            this
        }
    }
}
