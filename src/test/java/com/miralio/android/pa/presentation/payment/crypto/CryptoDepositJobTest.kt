/*
 * Checks the crypto deposit screen end to end. A BTC crypto account is created on the stub before
 * sign-in, and then the deposit screen is launched from the main screen. The test waits until the
 * screen shows the address the stub gives that wallet and checks that a QR image is set. It then
 * taps share and reads the address back out of the chooser intent.
 */
package com.miralio.android.pa.presentation.payment.crypto

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import backend.BackendStub
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.waitFor
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A crypto deposit: the screen shows the user's wallet address and its QR code, and shares the address. */
@RunWith(RobolectricTestRunner::class)
class CryptoDepositJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun theWalletsAddressIsShownAndShared() {
        // single() fails unless the stub holds exactly one user. The account is created before
        // sign-in, so it already exists when the app first asks the server.
        val wallet = backend.state.createAccount(backend.state.users.values.single(), "crypto", "", "Secret12", "Secret12", 0.0, 2, "BTC")
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        CryptoDepositActivity.launch(main)
        val screen = SignedInApp.follow<CryptoDepositActivity>(main)
        val address = backend.state.walletAddress(wallet)
        // The expected address comes from the stub's own state, so the text matches only after the
        // screen has loaded that wallet.
        backend.waitFor("the wallet's address") { screen.findViewById<TextView>(R.id.addressView).text.toString() == address }
        assertNotNull(screen.findViewById<ImageView>(R.id.qrCodeView).drawable)

        screen.findViewById<android.view.View>(R.id.shareButton).performClick()
        // Sharing starts a chooser, and the shared intent sits nested under EXTRA_INTENT. The !!
        // fails the test if it is absent.
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(address, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }
}
