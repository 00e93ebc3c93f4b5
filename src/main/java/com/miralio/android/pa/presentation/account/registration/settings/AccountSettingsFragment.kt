/*
 * Shows the account settings step, where the user sees the chosen currency and leverage and types
 * an account name. Clicks on the currency and leverage panels are not handled here. They go to the
 * host context through CurrencyPanelListener and LeveragePanelListener, and the presenter then
 * pushes new values back through setCurrency and setLeverage. The presenter is attached once the
 * view exists and destroyed with it, and SettingsClosedListener is told when the view goes away.
 */
package com.miralio.android.pa.presentation.account.registration.settings

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_new_account_settings.*
import unnamed.AccountPresenter
import unnamed.AccountSettingsView
import unnamed.Navigator
import unnamed.BaseFragment2
import unnamed.DetailDialogFragment
import unnamed.leverageLabel

class AccountSettingsFragment : BaseFragment2(), AccountSettingsView {

    @Inject
    lateinit var presenter: AccountPresenter

    @Inject
    lateinit var navigator: Navigator

    override fun setCurrency(currency: String) {
        currencyView.text = currency
    }

    override fun setLeverage(leverage: Long) {
        // requireContext throws if the fragment is detached, so this must only be called while the
        // presenter is attached during the view's lifetime.
        leverageView.text = leverageLabel(leverage, requireContext())
    }

    override fun onResume() {
        // Runs on every resume, so the title and back arrow are set again whenever this screen
        // becomes visible.
        super.onResume()
        // Set title
        (activity as? AppCompatActivity)?.title = getString(R.string.account_settings_view_title)
        (activity as? AppCompatActivity)?.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attached here rather than in onCreate because the presenter's setters write to views
        // that only exist after inflation.
        presenter.attachView(this)

        // The safe cast makes a click do nothing when the host does not implement the listener.
        currencyPanelView.setOnClickListener { (context as? CurrencyPanelListener)?.onCurrencyClick() }
        leveragePanelView.setOnClickListener { (context as? LeveragePanelListener)?.onLeverageClick() }
        leverageInfoView.setOnClickListener { showLeverageInfo() }
        accountNameView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Called on every keystroke, so the presenter always holds the current text.
                presenter.setAccountName(s.toString())
            }

        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_account_settings, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (context as? SettingsClosedListener)?.onSettingsClosed()
        presenter.destroy()
    }

    fun showLeverageInfo() {
        // Shown through parentFragmentManager with the class's simple name as the tag.
        DetailDialogFragment.newInstance(getString(R.string.info_view_title_leverage),
                getString(R.string.info_view_text_leverage))
                .show(parentFragmentManager, DetailDialogFragment::class.java.simpleName)
    }

    interface SettingsClosedListener {
        fun onSettingsClosed()
    }

    interface CurrencyPanelListener {
        fun onCurrencyClick()
    }

    interface LeveragePanelListener {
        fun onLeverageClick()
    }
}
