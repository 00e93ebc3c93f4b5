/*
 * Shows the accepted result of a demo deposit or withdrawal. onActivityReady inflates the layout
 * and builds the toolbar before attaching the presenter. The presenter then calls showAccount with
 * the account, the payment type and the amount. showAccount fills in the titles, the formatted
 * amount and a green accepted status, and wires the trade button to open the terminal for that
 * account. start launches the screen with the account number, payment type and amount as extras.
 */
package com.miralio.android.pa.presentation.payment.demo.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import unnamed.AccountModel
import unnamed.AccountPaymentPresenter
import unnamed.Navigator
import unnamed.DisplayFormats
import unnamed.PaymentAccountView
import unnamed.PaymentType
import unnamed.ResourceIds3
import unnamed.ScreenName
import unnamed.ViewUtils

class DemoInvoiceActivity : DaggerWatchListActivity(), PaymentAccountView {

  @Inject
  lateinit var navigator: Navigator

  @Inject
  lateinit var presenter: AccountPaymentPresenter

  /**
   * Releases the presenter when the injected activity is torn down.
   */
  override fun onInjectedDestroy() {
    presenter.destroy()
  }

  override fun onActivityReady(savedInstanceState: Bundle?) {
    setContentView(R.layout.activity_demo_invoice)

    setupToolbar()

    // Attached after the toolbar is set, so the title set in showAccount lands on an existing
    // action bar.
    presenter.attachView(this)
  }

  private fun setupToolbar() {
    setSupportActionBar(findViewById(ResourceIds3.toolbarView))
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setDisplayShowHomeEnabled(true)
    // Swaps the up arrow enabled above for the close icon, using the same toolbar view.
    findViewById<Toolbar>(ResourceIds3.toolbarView).setNavigationIcon(R.drawable.ic_close)
  }

  override fun showAccount(account: AccountModel, paymentType: PaymentType, amount: Double) {
    // The listener is replaced on each showAccount call and captures that call's account and type;
    // only DEPOSIT maps to DEPOSIT_STATUS, and every other type, including WITHDRAWAL, maps to
    // WITHDRAWAL_STATUS.
    findViewById<LinearLayout>(ResourceIds3.tradeButton).setOnClickListener {
      navigator.openTerminalForAccount(
        this,
        account,
        if (paymentType == PaymentType.DEPOSIT) ScreenName.DEPOSIT_STATUS else ScreenName.WITHDRAWAL_STATUS
      )
    }

    // Only DEPOSIT and WITHDRAWAL set specific titles; for other types the layout text stays,
    // while the amount and status below are still filled in.
    when (paymentType) {
      PaymentType.DEPOSIT -> {
        supportActionBar?.setTitle(R.string.demo_invoice_view_deposit_title)
        findViewById<TextView>(ResourceIds3.titleView).setText(R.string.demo_invoice_view_label_deposit_accepted_title)
        findViewById<TextView>(ResourceIds3.subtitleView).setText(R.string.demo_invoice_view_label_deposit_accepted_subtitle)
      }

      PaymentType.WITHDRAWAL -> {
        supportActionBar?.setTitle(R.string.demo_invoice_view_withdrawal_title)
        findViewById<TextView>(ResourceIds3.titleView).setText(R.string.demo_invoice_view_label_withdrawal_accepted_title)
        findViewById<TextView>(ResourceIds3.subtitleView).setText(R.string.demo_invoice_view_label_withdrawal_accepted_subtitle)
      }

      else -> { }
    }

    // The amount is formatted with the account's own currency.
    findViewById<TextView>(ResourceIds3.amountView).text = DisplayFormats.toMoneyFormatWithCurrency(
      amount,
      account.currency)
    // Every payment type gets the deposit-accepted status string, and both the status dot and the
    // status text are tinted green.
    findViewById<TextView>(ResourceIds3.statusView).text = getString(R.string.demo_invoice_view_label_deposit_status_accepted)

    ViewUtils.setTint(findViewById<ImageView>(ResourceIds3.statusPointView), R.color.green)
    ViewUtils.setTextColorRes(findViewById<TextView>(ResourceIds3.statusView), R.color.green)
  }

  companion object {
    /**
     * Stores extras under the keys "account_number", "payment_type" and "amount", with the amount
     * as a Double.
     */
    fun start(context: Context, accountNumber: String, paymentType: PaymentType, amount: Double) {
      val intent = Intent(context, DemoInvoiceActivity::class.java).also {
        it.putExtra("account_number", accountNumber)
        it.putExtra("payment_type", paymentType)
        it.putExtra("amount", amount)
      }

      context.startActivity(intent)
    }
  }
}
