/*
 * Lets the user enter an amount for a demo account deposit or withdrawal, and passes the amount to
 * a presenter that reports back through the view methods below. onActivityReady inflates the
 * layout, attaches the presenter, sets up the toolbar, and chooses the title and header from the
 * injected payment type. The next button hands the typed amount to the presenter. The presenter
 * then fills in the limits and currency, switches the button between normal and progress, and
 * reports amount errors. It ends in openInvoice, which moves on to the invoice screen.
 */
package com.miralio.android.pa.presentation.payment.demo.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.android.pa.utils.SmartTextInputLayout
import com.miralio.android.pa.widget.CurrencyEditText
import com.miralio.android.pa.widget.ProgressButton
import com.miralio.trader.watch.R
import javax.inject.Inject
import unnamed.Navigator
import unnamed.DemoPaymentPresenter
import unnamed.DemoPaymentView
import unnamed.DisplayFormats
import unnamed.LimitModel
import unnamed.PaymentType
import unnamed.ResourceIds3
import unnamed.ViewUtils

class DemoPaymentActivity : DaggerWatchListActivity(), DemoPaymentView {

  @Inject
  lateinit var presenter: DemoPaymentPresenter

  @Inject
  lateinit var navigator: Navigator

  @Inject
  lateinit var paymentType: PaymentType

  /**
   * Releases the presenter after the base class teardown has run.
   */
  override fun onInjectedDestroy() {
    super.onInjectedDestroy()

    presenter.destroy()
  }

  override fun onActivityReady(savedInstanceState: Bundle?) {
    super.onActivityReady(savedInstanceState)

    setContentView(R.layout.activity_demo_payment)

    // The layout is set before attaching because every view callback looks up its views by id in
    // this layout.
    presenter.attachView(this)

    setupToolbar()

    // Only DEPOSIT and WITHDRAWAL set a title and header; any other type keeps the layout's
    // default text.
    when (paymentType) {
      PaymentType.DEPOSIT -> {
        setTitle(R.string.payment_view_settings_deposit_title)
        findViewById<TextView>(ResourceIds3.headerView).setText(R.string.demo_payment_view_header_deposit)
      }

      PaymentType.WITHDRAWAL -> {
        setTitle(R.string.payment_view_settings_withdrawal_title)
        findViewById<TextView>(ResourceIds3.headerView).setText(R.string.demo_payment_view_header_withdrawal)
      }

      else -> { }
    }

    // Each tap first shows the limits line again and clears the field error, so an error from an
    // earlier attempt is gone before the presenter checks the new amount.
    findViewById<ProgressButton>(ResourceIds3.nextButton).setOnClickListener {
      resetAmountView()

      presenter.changeBalance(findViewById<CurrencyEditText>(ResourceIds3.amountEditText).value)
    }
  }

  private fun setupToolbar() {
    setSupportActionBar(findViewById(ResourceIds3.toolbarView))
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setDisplayShowHomeEnabled(true)
  }

  private fun resetAmountView() {
    ViewUtils.setVisible(findViewById<TextView>(ResourceIds3.amountLimitsView), true)
    findViewById<SmartTextInputLayout>(ResourceIds3.amountTextInputLayout).error = null
  }

  /**
   * Hides the limits line and reuses its current text as the field error, so the error shows the
   * allowed range; this relies on showLimits having filled that text first.
   */
  override fun showAmountError() {
    ViewUtils.setVisible(findViewById<TextView>(ResourceIds3.amountLimitsView), false)
    findViewById<SmartTextInputLayout>(ResourceIds3.amountTextInputLayout).error = findViewById<TextView>(ResourceIds3.amountLimitsView).text
  }

  override fun showLimits(limitModel: LimitModel) {
    // Builds "<min> – <max>" joined by an en dash; only the upper bound is formatted with the
    // currency, through toMoneyFormatWithCurrency.
    findViewById<TextView>(ResourceIds3.amountLimitsView).text = "${DisplayFormats.toMoneyFormat(limitModel.min)} \u2013 ${DisplayFormats.toMoneyFormatWithCurrency(limitModel.max, limitModel.currency)}"
  }

  override fun showCurrency(currency: String) {
    findViewById<TextView>(ResourceIds3.currencyView).text = currency
  }

  override fun showButtonNormal() {
    findViewById<ProgressButton>(ResourceIds3.nextButton).state = ProgressButton.State.NORMAL
  }

  override fun showButtonProgress() {
    findViewById<ProgressButton>(ResourceIds3.nextButton).state = ProgressButton.State.PROGRESS
  }

  /**
   * Finishing after navigation takes this form off the back stack, so going back from the invoice
   * does not return to it.
   */
  override fun openInvoice(accountNumber: String, paymentType: PaymentType , amount: Double) {
    navigator.openDemoInvoice(this, accountNumber, paymentType, amount)
    finish()
  }

  companion object {
    /**
     * Stores the account number and payment type as extras under the keys "accountNumber" and
     * "paymentType".
     */
    fun start(activity: Activity, accountNumber: String, paymentType: PaymentType) {
      val intent = Intent(activity, DemoPaymentActivity::class.java).also {
        it.putExtra("accountNumber", accountNumber)
        it.putExtra("paymentType", paymentType)
      }

      activity.startActivity(intent)
    }
  }
}
