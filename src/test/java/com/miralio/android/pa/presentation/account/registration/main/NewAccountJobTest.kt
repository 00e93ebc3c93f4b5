/*
 * Creates a demo account from start to finish. The activity is started with the kind extra set to
 * false, and the test moves through the steps by re-reading which fragment sits in the container
 * view. The types step is reached through ViewPager2's inner RecyclerView, whose first page is
 * itself a list of account types. Later steps are recognised by their fragment type and a view
 * they own. Once the activity finishes, the stub's newest account for the user is checked field by
 * field, and the result screen must be the next started activity.
 */
package com.miralio.android.pa.presentation.account.registration.main

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.BackendStub
import com.miralio.android.pa.presentation.account.registration.created.CreateAccountResultActivity
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.waitFor
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AccountPasswordsFragment
import unnamed.NewAccountFragment

/**
 * A new demo account: the type picked from the server's demo types, a name and a leverage set on the settings step,
 * the trading password on the last; the account is created at the backend's stand-in and its result screen opens.
 */
@RunWith(RobolectricTestRunner::class)
class NewAccountJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    /**
     * Returns the fragment that currently fills the flow's container. It changes as each step
     * completes, so it is looked up again each time rather than kept.
     */
    private fun NewAccountActivity.current() = supportFragmentManager.findFragmentById(R.id.containerView)

    @Test
    fun creatingADemoAccount() {
        val entry = SignedInApp.signIn(backend)

        val intent = Intent(entry, NewAccountActivity::class.java).putExtra("kind", false) // AccountKindDialog's demo choice
        val activity = Robolectric.buildActivity(NewAccountActivity::class.java, intent).setup().get()
        // ViewPager2's child 0 is its internal RecyclerView. Both lambdas return null until the
        // pages and rows are laid out, which the waits rely on.
        val pages = { activity.current()?.view?.findViewById<ViewPager2>(R.id.pagerView)?.getChildAt(0) as? RecyclerView }
        val firstType = { (pages()?.getChildAt(0) as? RecyclerView)?.getChildAt(0) }
        backend.waitFor("the account types") { firstType() != null }
        firstType()!!.performClick()
        backend.waitFor("the settings step") { (activity.current() as? NewAccountFragment)?.view?.findViewById<View>(R.id.accountNameView) != null }

        activity.current()!!.requireView().findViewById<EditText>(R.id.accountNameView).setText("Practice")
        activity.onLeverageSelected(500) // LeveragesDialog's answer
        activity.current()!!.requireView().findViewById<View>(R.id.applyButton).performClick()
        backend.waitFor("the password step") { (activity.current() as? AccountPasswordsFragment)?.view != null }

        val passwords = activity.current()!!.requireView()
        passwords.findViewById<EditText>(R.id.passwordView).setText("Practice2024")
        passwords.findViewById<View>(R.id.startView).performClick()
        // The flow finishing is the sign that creation completed; the stub is read only after
        // that.
        backend.waitFor("the created account") { activity.isFinishing }

        val user = backend.state.users.values.single { it.email == BackendStub.DEMO_EMAIL }
        // Takes the newest account, so it relies on the stub listing created accounts after the
        // existing demo account.
        val created = backend.state.accountsOf(user).last()
        assertEquals("Practice", created.name)
        assertFalse(created.isReal)
        assertEquals(500L, created.leverage)
        assertEquals("USD", created.currency)
        assertEquals("Practice2024", created.password)
        val next = shadowOf(activity).nextStartedActivity
        // The result screen must be the first activity this screen started; nothing else is
        // expected in between.
        assertEquals(CreateAccountResultActivity::class.java.name, next.component?.className)
    }
}
