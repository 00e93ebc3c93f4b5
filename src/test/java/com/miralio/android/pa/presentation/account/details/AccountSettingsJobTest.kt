/*
 * Tests account settings against the backend stub. The test signs in, fetches the single account
 * through the profile's account API on an io thread, launches the details screen with it and
 * builds that started activity by hand. The find helper searches the fragment tree depth-first and
 * returns only fragments that have a view, so each step waits with waitFor until the fragment it
 * needs is on screen. Each change is checked both in the screen's views and in the stub's stored
 * account. The password change is also checked in the stub's log of received requests.
 */
package com.miralio.android.pa.presentation.account.details

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import backend.BackendStub
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.waitFor
import com.miralio.trader.watch.R
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AccountHistoryFragment
import unnamed.AccountPasswordsFragment
import unnamed.AccountSettingsFragment2
import unnamed.CodeVerificationFragment
import unnamed.ModelMapper

/**
 * The account details screen of the demo account and its settings (the toolbar's settings item): a new name, then a
 * new leverage and a new trading password, each confirmed with the code the server sent.
 */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    /** The shown fragment of [type] among this manager's fragments and theirs. */
    private fun <T : Fragment> FragmentManager.find(type: Class<T>): T? =
        fragments.firstNotNullOfOrNull { f -> f.takeIf { type.isInstance(it) && it.view != null }?.let(type::cast) ?: f.childFragmentManager.find(type) }

    @Test
    fun changingTheAccountsSettings() {
        val entry = SignedInApp.signIn(backend)
        val accounts = TraderApp.profileComponent!!.accountApi // the account cards' source, off the main thread as there
        // Refresh and fetch block, so they run on an io thread while the test thread waits. single
        // requires the new user to own exactly one account.
        val account = Single.fromCallable { accounts.refresh(null).blockingGet(); ModelMapper.mapAccount(accounts.fetchAccounts().blockingFirst().single()) }
            .subscribeOn(Schedulers.io()).blockingGet()
        AccountActivity.launch(entry, account)
        // Under Robolectric, launch only records the intent. The activity is built from that
        // intent, so it receives the account the way a real start would.
        val activity = Robolectric.buildActivity(AccountActivity::class.java, shadowOf(entry).nextStartedActivity).setup().get()
        val fm = activity.supportFragmentManager
        backend.waitFor("the account's history") { fm.find(AccountHistoryFragment::class.java) != null }

        shadowOf(activity).clickMenuItem(R.id.action_settings)
        // Waits for the login field to show this account's number, not just for the fragment, so
        // the settings are bound before anything is clicked.
        backend.waitFor("the settings") { fm.find(AccountSettingsFragment2::class.java)?.view?.findViewById<TextView>(R.id.loginView)?.text == account.number }
        val settings = fm.find(AccountSettingsFragment2::class.java)!!
        val user = backend.state.users.values.single { it.email == BackendStub.DEMO_EMAIL }
        // The stub's own account object, read after each step to show that the change reached the
        // server and not only the screen.
        val onServer = backend.state.accountsOf(user).single()

        settings.requireView().findViewById<View>(R.id.editNameButton).performClick()
        settings.requireView().findViewById<EditText>(R.id.editNameView).setText("Swing")
        settings.requireView().findViewById<View>(R.id.applyNameButton).performClick()
        backend.waitFor("the new name") { settings.requireView().findViewById<TextView>(R.id.nameView).text == "Swing" }
        assertEquals("Swing", onServer.name)

        // Shared by the leverage and password changes, which both pass through the code step. The
        // code typed is the last one the stub issued to this user, and the fragment going away
        // marks the confirmation as done.
        fun confirmWithTheSentCode() {
            backend.waitFor("the code step") { fm.find(CodeVerificationFragment::class.java) != null }
            val code = fm.find(CodeVerificationFragment::class.java)!!.requireView()
            code.findViewById<EditText>(R.id.codeView).setText(backend.state.lastCode(user))
            code.findViewById<View>(R.id.submitView).performClick()
            backend.waitFor("the confirmation") { fm.find(CodeVerificationFragment::class.java) == null }
        }
        settings.onLeverageSelected(100) // LeveragesDialog's answer
        confirmWithTheSentCode()
        // Checked on the server as soon as the code step closes. The screen's leverage text may
        // update later, hence the separate wait.
        assertEquals(100L, onServer.leverage)
        backend.waitFor("the new leverage") { settings.requireView().findViewById<TextView>(R.id.leverageView).text.contains("100") }

        settings.requireView().findViewById<View>(R.id.changePasswordButton).performClick()
        backend.waitFor("the password step") { fm.find(AccountPasswordsFragment::class.java) != null }
        val passwords = fm.find(AccountPasswordsFragment::class.java)!!.requireView()
        passwords.findViewById<EditText>(R.id.passwordView).setText("Swing2024x")
        passwords.findViewById<View>(R.id.startView).performClick()
        confirmWithTheSentCode()
        assertEquals("Swing2024x", onServer.password)
        // Beyond the stored password, the request log must hold a confirm call that answered 200.
        assertTrue(backend.received().any { it.path.contains("/password/change/confirm/") && it.status == 200 })
    }
}
