package unnamed

import android.content.Context
import com.miralio.android.pa.TraderApp
import javax.inject.Inject

/**
 * Opens the trading terminal for an account (TerminalEntryActivity): sets up the terminal session
 * for the account, then lets the view start the terminal screen; ends the session when the
 * terminal is left.
 */
class AccountSelectPresenter @Inject constructor(
    private val context: Context,
    private val origin: ScreenName
) : BasePresenter<AccountSelectPresenter.View>() {

    interface View : ErrorView {
        fun openTerminal()
    }

    private val app: TraderApp
        get() = context.applicationContext as TraderApp

    /**
     * In tutorial mode [account] is the placeholder demo account that the tutorial terminal
     * shows, and the session uses the tutorial's providers.
     */
    fun openTerminal(account: AccountModel, tutorialMode: Boolean) {
        app.releaseTerminalInjector()
        if (app.createTerminalInjector(account, origin, tutorialMode = tutorialMode) == null) {
            // No profile is loaded, so there is no session to open the terminal in.
            showError(IllegalStateException("No profile for the terminal session"))
            return
        }
        view?.openTerminal()
    }

    /** Closes the terminal session (its connection and its login). */
    fun logoutAndFinish() {
        app.releaseTerminalInjector()
    }
}
