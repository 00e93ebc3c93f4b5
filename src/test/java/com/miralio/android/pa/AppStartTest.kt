/*
 * Boots EntryActivity under Robolectric with native graphics, against one BackendStub shared by
 * the class. It collects the texts of the visible view tree, prints them and saves a PNG. It then
 * checks that both the sign-in and sign-up views are shown.
 */
package com.miralio.android.pa

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendStub
import com.miralio.android.pa.presentation.entry.EntryActivity
import com.miralio.trader.watch.R
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The start: TraderApp boots from the manifest with the backend stand-in on 127.0.0.1, the launcher
 * screen opens and the main looper runs; the screen's visible texts are printed and a PNG of it is
 * written to target/entry-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    companion object {
        /**
         * Started once in the companion, so it is up before any activity is built; it is shut down
         * only after the class's last test.
         */
        private val backend = BackendStub.start()

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.shutdown()
    }

    @Test
    fun entryScreenOffersSignInAndSignUp() {
        val activity = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
        // Twenty idles of 100 ms advance the main looper by about 2 seconds, so posted and delayed
        // work runs before the screen is read.
        repeat(20) { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS) }
        val root = activity.window.decorView
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            // A view that is not VISIBLE cuts off its whole subtree, so texts inside hidden
            // containers are never collected.
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(root)
        println("Screen: ${activity.javaClass.simpleName}")
        texts.forEach { println("  $it") }
        // coerceAtLeast(1) keeps createBitmap from getting a zero size when the decor view has no
        // laid-out width or height.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/entry-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val signIn = activity.findViewById<View>(R.id.signInView)
        val signUp = activity.findViewById<View>(R.id.signUpView)
        // The collected texts become the failure message, so a failed run shows what the screen
        // held instead. isShown is true only when the view and all its ancestors are visible.
        assertTrue(texts.toString(), signIn?.isShown == true && signUp?.isShown == true)
    }
}
