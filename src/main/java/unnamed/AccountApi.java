/*
 * Declares account operations as RxJava types: Observable for fetching accounts, Single for values
 * returned once, and Completable for actions with no result. DefaultImpls holds Kotlin-style
 * default-argument bridges for createAccount and refresh.
 */
package unnamed;

import com.miralio.android.pa.domain.model.Account;
import com.miralio.android.pa.domain.model.AccountTypeDetails;
import com.miralio.android.pa.domain.model.Verification;

import java.util.List;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.Completable;

public interface AccountApi {

    Observable<List<Account>> fetchAccounts();

    Observable<Account> fetchAccount(String accountId);

    Single<Account> createAccount(
            String name,
            String slug,
            String password,
            String invPassword,
            long leverage,
            String currency,
            double deposit,
            String agentId);

    Completable changeAccountPassword(String accountNumber, String verificationUid, String code);

    Single<Verification> fetchVerification(String accountNumber, String password);

    Single<Verification> requestVerification(String accountNumber, long leverage);

    Single<Integer> refresh(String accountNumber);

    Single<List<AccountTypeDetails>> listAccountTypeDetails(String agentId, boolean real);

    Single<AccountTypeDetails> getAccountTypeDetails(String slug);

    Completable renameAccount(String accountNumber, String name);

    Completable updateAccountSettings(String accountNumber, String verificationUid, String code);

    // Default-argument bridges: each set bit in mask makes the matching parameter take its default value.
    final class DefaultImpls {
        /**
         * Arguments go to createAccount in the order received. Bit 1 replaces the first with an
         * empty string, 0x40 replaces initialDeposit with 0.0, and 0x80 replaces promoCode with
         * null. Other bits have no effect. Example: mask 0x41 passes "" first and 0.0 as the
         * deposit, and keeps everything else.
         */
        public static Single create$default(AccountApi api, String platformId, String password, String name,
                String accountType, long leverage, String billingCurrency, double initialDeposit, String promoCode,
                int mask, Object marker) {
            // A non-null marker means a super call with default arguments, and that is rejected
            // with an exception.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: create");
            }
            return api.createAccount((mask & 1) != 0 ? "" : platformId, password, name, accountType, leverage,
                    billingCurrency, (mask & 0x40) != 0 ? 0.0 : initialDeposit,
                    (mask & 0x80) != 0 ? null : promoCode);
        }

        public static Single refresh$default(AccountApi api, String accountNumber, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: refresh");
            }
            // Bit 1 replaces accountNumber with null. Any other mask passes it unchanged.
            return api.refresh((mask & 1) != 0 ? null : accountNumber);
        }
    }
}
