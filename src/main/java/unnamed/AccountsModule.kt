/*
 * Dagger module that reads the account list and a tag out of an AccountsDialogFragment's
 * arguments, so those arguments must be set before injection.
 */
package unnamed

import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class AccountsModule {

    @Provides
    fun provideAccounts(dialogFragment: AccountsDialogFragment): List<AccountModel> {
        val args = dialogFragment.arguments
        val accounts = args?.getSerializable("accounts") as? ArrayList<AccountModel>

        // Throws IllegalArgumentException when the arguments, the key or the list cast is missing.
        return requireNotNull(accounts?.toList()) { "accounts must be set" }
    }

    @Provides
    @Named("accountId")
    fun provideTag(dialogFragment: AccountsDialogFragment): String? {
        val args = dialogFragment.arguments
        return args?.getString("tag")
    }
}
