/*
 * Runs the home screen's account cards against a per-test backend stub. The test adds a real
 * account beside the user's demo account, signs in through SignedInApp, hosts the home fragment on
 * the main screen and uses waitFor to poll the cards' '#' texts. It then picks the trial row in
 * the filter dialog and waits for the cards to show the demo account. Last, it reads the intent
 * that the trade action started from the main activity's shadow.
 */
package com.miralio.android.pa.presentation.account.cards

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import backend.BackendStub
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.waitFor
import com.miralio.android.pa.terminal.TerminalEntryActivity
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AccountFilter
import unnamed.AccountFilterDialog
import unnamed.AccountModel
import unnamed.toLocalizedStringRes

/**
 * The home screen's account cards show the accounts of the filter chosen above them and follow a new choice; a card's
 * trade action opens the terminal for that card's account.
 */
@RunWith(RobolectricTestRunner::class)
class AccountCardsJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun theCardsFollowTheFilterAndTradeOpensTheCardsAccount() {
        val state = backend.state
        val user = state.users.values.single()
        // Added before sign-in, so the accounts the app loads already include it. The demo account
        // is the user's only non-real one, and single fails if the stub holds none or several.
        val real = state.createAccount(user, "real-standard", "Real", BackendStub.DEMO_PASSWORD, BackendStub.DEMO_PASSWORD, null, 500, "USD")
        val demo = state.accountsOf(user).single { !it.isReal }

        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        val home = SignedInApp.openHome(main)
        val cards = home.childFragmentManager.findFragmentById(R.id.accountCardsFragment)!!
        // Card numbers are picked out by their '#' prefix. The list keeps the cards' order, so an
        // extra card fails the comparison.
        fun shown() = SignedInApp.texts(cards.view).filter { it.startsWith("#") }
        // Polls until the real account's card is the only one listed; the demo card must not
        // appear under the starting filter.
        backend.waitFor("the real account's card") { shown() == listOf("#${real.number}") }

        home.requireView().findViewById<TextView>(R.id.accountFilterView).performClick()
        val trial = main.getString(AccountFilter.TRIAL.toLocalizedStringRes())
        // Finds the row by its localized label, not its position. It is null until the dialog's
        // view exists, and singleOrNull also gives null while more than one such dialog is
        // attached.
        fun trialRow() = home.childFragmentManager.fragments.filterIsInstance<AccountFilterDialog>().singleOrNull()?.view
            ?.findViewById<ViewGroup>(R.id.containerView)?.children?.firstOrNull { it.findViewById<TextView>(R.id.nameView)?.text == trial }
        backend.waitFor("the filter's rows") { trialRow() != null }
        trialRow()!!.performClick()
        backend.waitFor("the demo account's card") { shown() == listOf("#${demo.number}") }

        // The started intent is read from the main activity's shadow, because a fragment starts
        // activities through its host.
        cards.requireView().findViewById<View>(R.id.operation_trade).performClick()
        SignedInApp.idle(3)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(TerminalEntryActivity::class.java.name, started.component!!.className)
        // The account travels as a serialized AccountModel under the 'account' extra; only its
        // number is compared.
        assertEquals(demo.number, (started.getSerializableExtra("account") as AccountModel).number)
    }
}
