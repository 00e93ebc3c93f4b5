/*
 * Walks the three sign-up steps of one activity, whose current step is the fragment in its
 * container. After each tap the test waits until the next step's fragment has a view. The country
 * step must show the country the stub places the caller in and a link to the trader agreement. The
 * e-mail step must reject the demo address the stub already holds and then accept a new one, and
 * the password step must end with the activity finishing. Last, it checks the user the stub stored
 * and that a token request naming the new address got a 200.
 */
package com.miralio.android.pa.presentation.auth.signup

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import backend.BackendStub
import com.miralio.android.pa.presentation.waitFor
import com.miralio.android.pa.utils.SmartTextInputLayout
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.SignUpEmailFragment
import unnamed.SignUpPasswordFragment

/**
 * Sign-up: the country step shows the country the server places the caller in and the legal documents' links, the
 * e-mail step refuses an address the server knows, the password step registers the user at the backend's stand-in
 * and signs them in.
 */
@RunWith(RobolectricTestRunner::class)
class SignUpJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    /**
     * Returns null until the first step is committed, which is why the first wait uses safe calls.
     */
    private fun SignUpActivity.current(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)

    @Test
    fun signingUpCreatesTheUserAndSignsIn() {
        val activity = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        backend.waitFor("the current country") { activity.current()?.view?.findViewById<TextView>(R.id.countryNameView)?.text == "Cyprus" }
        // A lambda, not a value, so each call reads the view of whichever fragment is current at
        // that moment.
        val country = { activity.current()!!.requireView() }
        // the server's legal documents are paths: each link is the documents domain and the path
        backend.waitFor("the agreement's links") { Regex("""https?://[^/\s,]+/legal/cy/trader\.pdf""").containsMatchIn(country().findViewById<TextView>(R.id.agreementView).text) }
        // The non-US box is ticked before Next, because the test expects the step to move on only
        // with it checked.
        country().findViewById<CheckBox>(R.id.nonUSCheckBox).isChecked = true
        country().findViewById<View>(R.id.nextView).performClick()
        backend.waitFor("the e-mail step") { activity.current() is SignUpEmailFragment && activity.current()!!.view != null }

        val email = activity.current()!!.requireView()
        // The demo address already exists in the stub, so this Next must leave the step in place
        // and put an error on the layout.
        email.findViewById<EditText>(R.id.emailView).setText(BackendStub.DEMO_EMAIL)
        email.findViewById<View>(R.id.nextView).performClick()
        // The error is polled for because the refusal comes back from the stub after the click,
        // not during it.
        backend.waitFor("the refusal") { email.findViewById<SmartTextInputLayout>(R.id.emailTextInputLayout).error != null }
        assertEquals("A user with this email already exists.", email.findViewById<SmartTextInputLayout>(R.id.emailTextInputLayout).error?.toString())
        email.findViewById<EditText>(R.id.emailView).setText("new.trader@example.com")
        email.findViewById<View>(R.id.nextView).performClick()
        backend.waitFor("the password step") { activity.current() is SignUpPasswordFragment && activity.current()!!.view != null }

        val password = activity.current()!!.requireView()
        password.findViewById<EditText>(R.id.passwordView).setText("Trader2024")
        password.findViewById<View>(R.id.nextView).performClick()
        // The activity finishing marks the end of sign-in, and the stub's state is read only after
        // that.
        backend.waitFor("the signed-in user") { activity.isFinishing }

        // single fails if the new address was stored more than once or not at all.
        val user = backend.state.users.values.single { it.email == "new.trader@example.com" }
        assertEquals("CY", user.country)
        assertEquals("Trader2024", user.password)
        // A 200 on the token path with the new address in the body shows the app signed in with
        // the new account.
        assertTrue(backend.received().any { it.path.contains("/auth/token") && it.body.contains("new.trader") && it.status == 200 })
    }
}
