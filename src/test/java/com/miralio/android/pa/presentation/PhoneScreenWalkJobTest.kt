package com.miralio.android.pa.presentation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendStub
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.presentation.auth.signin.SignInActivity
import com.miralio.android.pa.presentation.auth.signup.SignUpActivity
import com.miralio.android.pa.presentation.entry.EntryActivity
import com.miralio.android.pa.presentation.main.PrivateAreaActivity
import com.miralio.android.pa.terminal.TerminalEntryActivity
import com.miralio.android.pa.terminal.terminal.TerminalActivity
import com.miralio.trader.watch.R
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The walk from the start on a phone of 360 by 740 dp, by touch: the entry screen, sign-up's first page, sign-in (typed
 * and tapped), each tab of the main screen from its bottom bar, then the terminal of the demo account from a row of the
 * watch list. On each screen every shown control and text has a size, one outside a scrolling list lies on the screen,
 * and a touch at a control's centre reaches it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class PhoneScreenWalkJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    private fun rect(view: View) = IntArray(2).let { view.getLocationOnScreen(it); Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }

    private fun shown(view: View, out: MutableList<View> = ArrayList()): List<View> {
        if (view.visibility == View.VISIBLE) {
            out += view
            if (view is ViewGroup) for (i in 0 until view.childCount) shown(view.getChildAt(i), out)
        }
        return out
    }

    /** The view, its parent, and so on up to the window's root. */
    private fun ancestry(view: View) = generateSequence(view) { it.parent as? View }

    /** Whether the view is scrolled out of (or partly out of) a list or pager that holds it. */
    private fun scrolledAway(view: View) = ancestry(view).drop(1)
        .filter { it is ScrollView || it is NestedScrollView || it is RecyclerView || it is AbsListView || it is ViewPager }
        .any { !rect(it).contains(rect(view)) }

    /** The view that a touch at (x, y) reaches: the last drawn clickable one under it. */
    private fun touched(view: View, x: Int, y: Int): View? {
        if (view.visibility != View.VISIBLE || !rect(view).contains(x, y)) return null
        if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) touched(view.getChildAt(i), x, y)?.let { return it }
        return view.takeIf { it.isClickable }
    }

    private fun name(view: View) = view.javaClass.simpleName + (if (view.id != View.NO_ID) "/" + view.resources.getResourceEntryName(view.id) else "") +
        ((view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " '$it'" } ?: "")

    private fun checkScreen(screen: String, root: View) {
        val faults = ArrayList<String>()
        val screenRect = rect(root)
        for (view in shown(root)) {
            val isControl = view.isClickable
            if (!isControl && (view !is TextView || view.text.isBlank())) continue
            val at = rect(view)
            if (view.width == 0 || view.height == 0) { faults += "${name(view)} is 0 px"; continue }
            if (scrolledAway(view)) continue
            if (!screenRect.contains(at)) faults += "${name(view)} at $at is off the screen"
            else if (isControl) {
                val reached = touched(root, at.centerX(), at.centerY())
                if (reached != null && ancestry(reached).none { it === view } && ancestry(view).none { it === reached })
                    faults += "${name(view)} is covered by ${name(reached)}"
            }
        }
        assertTrue("$screen: $faults", faults.isEmpty())
    }

    private fun tap(view: View) {
        val at = rect(view)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at.exactCenterX(), at.exactCenterY(), 0))
        SignedInApp.idle(10)
    }

    /** Draws the screen frame by frame, as the device does, so that a page a tap selected scrolls into place. */
    private fun frames(root: View) {
        val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        repeat(20) { root.draw(canvas); SignedInApp.idle(1) }
    }

    @Test
    fun eachScreenFromTheStartFitsThePhoneAndTakesTouches() {
        SignedInApp.beforeSignIn(backend)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val entry = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
        SignedInApp.idle(20)
        checkScreen("entry", entry.window.decorView)

        tap(entry.findViewById(R.id.signUpView))
        val signUp = SignedInApp.follow<SignUpActivity>(entry)
        checkScreen("sign-up", signUp.window.decorView)

        tap(entry.findViewById(R.id.signInView))
        val signIn = SignedInApp.follow<SignInActivity>(entry)
        checkScreen("sign-in", signIn.window.decorView)
        signIn.findViewById<TextView>(R.id.emailView).text = BackendStub.DEMO_EMAIL
        signIn.findViewById<TextView>(R.id.passwordView).text = BackendStub.DEMO_PASSWORD
        tap(signIn.findViewById(R.id.signInView))
        backend.waitFor("the main screen") { TraderApp.profileComponent != null && shadowOf(signIn).peekNextStartedActivity() != null }
        val main = SignedInApp.follow<PrivateAreaActivity>(signIn)

        val tabs = main.findViewById<ViewGroup>(R.id.bottomNavigation)
        val pages = main.findViewById<ViewPager>(R.id.viewpager)
        for (i in 0 until tabs.childCount) {
            tap(tabs.getChildAt(i))
            frames(main.window.decorView)
            assertEquals("tab $i's page on the screen", i * pages.width, pages.scrollX)
            checkScreen("tab $i", main.window.decorView)
        }

        // the terminal: a row of the watch list, the account picker's Demo tab, the demo account
        tap(tabs.getChildAt(0))
        frames(main.window.decorView)
        fun onScreen(root: View, check: (View) -> Boolean) = shown(root).firstOrNull { check(it) && rect(root).contains(rect(it)) && !scrolledAway(it) }
        tap(onScreen(main.window.decorView) { it.id == R.id.instrumentView }!!.parent as View)
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        tap(onScreen(picker) { (it as? TextView)?.text == "Demo" && (it.parent as View).isClickable }!!.parent as View)
        frames(picker)
        backend.waitFor("the demo account") { onScreen(picker) { it.id == R.id.accountNumberView } != null }
        checkScreen("account picker", picker)
        tap(onScreen(picker) { it.id == R.id.accountNumberView }!!.parent as View)
        val terminal = SignedInApp.follow<TerminalActivity>(SignedInApp.follow<TerminalEntryActivity>(main))
        frames(terminal.window.decorView)
        checkScreen("terminal", terminal.window.decorView)
    }
}
