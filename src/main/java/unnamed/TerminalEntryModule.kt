/*
 * Gives Dagger the account, origin screen and tutorial flag carried by the terminal activity's
 * intent.
 */
package unnamed

import com.miralio.android.pa.terminal.TerminalEntryActivity
import dagger.Module
import dagger.Provides

@Module
class TerminalEntryModule {

    /**
     * Account and origin are required: a null intent, an absent extra or a wrong type throws.
     */
    @Provides
    fun provideAccount(activity: TerminalEntryActivity): AccountModel =
            (activity.intent?.getSerializableExtra("account") as? AccountModel) ?: throw IllegalStateException("account is null")

    @Provides
    fun provideOrigin(activity: TerminalEntryActivity): ScreenName =
            (activity.intent?.getSerializableExtra("origin") as? ScreenName) ?: throw IllegalStateException("origin is null")

    /**
     * Tutorial mode is false when the intent or the extra is missing.
     */
    @Provides
    fun provideTutorialMode(activity: TerminalEntryActivity): Boolean =
            activity.intent?.getBooleanExtra("tutorial_mode", false) ?: false
}
