/*
 * Shows the user's crypto deposit address and its QR code. AccountListPresenter is injected,
 * attached in onActivityReady and destroyed in onInjectedDestroy. Between those calls it drives
 * the screen through CryptoDepositView: showLoading and hideLoading toggle the progress view, and
 * showAccount fills in the address and QR image. Sharing stays disabled until an account with both
 * an address and a QR code arrives. After that, tapping the share button, the QR area or the
 * address text records an analytics event and hands the address to the navigator's
 * copyToClipboard.
 */
package com.miralio.android.pa.presentation.payment.crypto

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import com.miralio.android.pa.analytics.BitcoinDepositScreenEvent
import com.miralio.android.pa.analytics.BitcoinShareClickedEvent
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_deposit_crypto.*
import unnamed.AccountModel
import unnamed.AccountListPresenter
import unnamed.AnalyticsTracker2
import unnamed.Navigator
import unnamed.CryptoDepositView
import unnamed.setVisible

class CryptoDepositActivity : DaggerWatchListActivity(), CryptoDepositView {

    @Inject
    lateinit var presenter: AccountListPresenter

    @Inject
    lateinit var navigator: Navigator


    companion object {
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, CryptoDepositActivity::class.java))
        }
    }


    override fun onInjectedDestroy() {
        super.onInjectedDestroy()
        presenter.destroy()
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.activity_deposit_crypto)
        // Disabled until showAccount receives a complete account.
        shareButton.isEnabled = false
        AnalyticsTracker2.trackEvent(BitcoinDepositScreenEvent)
        setupToolbar()
        // Attached last, so any callback from the presenter finds the layout and toolbar already
        // set up.
        presenter.attachView(this)
    }


    private fun setupToolbar() {
        setSupportActionBar(toolbarView)
        supportActionBar?.run {
            setTitle(R.string.crypto_deposit_view_title)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
        toolbarView.setNavigationIcon(R.drawable.ic_close)
    }


    override fun showAccount(account: AccountModel) {
        // If either value is missing, nothing on screen changes. On a first call, this means the
        // share button stays disabled.
        val address = account.address ?: return
        val qrCode = account.qrCode ?: return

        addressView.text = address
        // The QR code arrives as a Base64 encoded image
        val decodedString = Base64.decode(qrCode, Base64.DEFAULT)
        // decodeByteArray returns null when the bytes are not a decodable image, and
        // setImageBitmap(null) then shows no image.
        val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        qrCodeView.setImageBitmap(decodedByte)
        shareButton.isEnabled = true
        // Each call replaces all three listeners, so they always share the most recent address.
        shareButton.setOnClickListener { shareAddress(address) }
        qrCodeLayout.setOnClickListener { shareAddress(address) }
        addressView.setOnClickListener { shareAddress(address) }

    }

    override fun showLoading() {
        progressView.setVisible(true)
    }

    override fun hideLoading() {
        progressView.setVisible(false)
    }

    /**
     * Records the click first, then hands the address to the navigator.
     */
    private fun shareAddress(address: String) {
        AnalyticsTracker2.trackEvent(BitcoinShareClickedEvent)
        navigator.copyToClipboard(this, address)
    }


}
