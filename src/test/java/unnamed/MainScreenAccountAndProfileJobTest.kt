/*
 * Signs the demo user in against a local BackendStub and opens the main activity before each test.
 * Each test then polls with backend.waitFor until a tab's fragment has bound its data, and only
 * then asserts on that tab's views.
 */
package unnamed

import android.view.View
import android.widget.TextView
import backend.BackendStub
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.waitFor
import com.miralio.android.pa.presentation.main.PrivateAreaActivity
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen of the signed-in demo user: the accounts tab shows their demo account, the profile tab who they are. */
@RunWith(RobolectricTestRunner::class)
class MainScreenAccountAndProfileJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    private lateinit var main: PrivateAreaActivity

    @Before
    fun openTheMainScreen() {
        SignedInApp.signIn(backend)
        main = SignedInApp.openMain()
    }

    @After
    fun tearDown() = backend.shutdown()

    /**
     * Gives the view of the first fragment of type T that the main activity holds, or null while
     * that fragment is missing or has no view yet; T is reified so the type check survives
     * erasure.
     */
    private inline fun <reified T> tab(): View? = main.supportFragmentManager.fragments.firstOrNull { it is T }?.view

    @Test
    fun theAccountsTabShowsTheDemoAccount() {
        backend.waitFor("the account") { tab<BrokerAccountsFragment>()?.findViewById<View>(R.id.accountFilterView)?.visibility == View.VISIBLE }
        val accounts = tab<BrokerAccountsFragment>()!!
        // Read only after the wait has seen the filter visible, so its text is the bound
        // account's.
        assertEquals("Demo", accounts.findViewById<TextView>(R.id.accountFilterView).text.toString())
        // no real account yet: the tab offers to open one rather than to manage it
        backend.waitFor("the offer of a real account") { accounts.findViewById<View>(R.id.createAccountButton).visibility == View.VISIBLE }
        assertEquals(View.GONE, accounts.findViewById<View>(R.id.manageAccountButton).visibility)
    }

    @Test
    fun theProfileTabShowsTheUser() {
        backend.waitFor("the profile") { tab<ProfileFragment>()?.findViewById<TextView>(R.id.emailView)?.text == BackendStub.DEMO_EMAIL }
        assertEquals(main.getString(R.string.profile_details_label_security_type_email),
            tab<ProfileFragment>()!!.findViewById<TextView>(R.id.securityTypeSelectionView).text.toString())
    }
}
