/*
 * Shows an account's balance, equity, margin and profit in a dialog that can be placed at given
 * screen coordinates. Dagger fills the fields in onAttach. onViewCreated sets the demo or real
 * layout and then attaches the presenter, which fills the views through showAccountModel and
 * showFreeMargin. The presenter is destroyed in onDestroyView. Buttons either open other screens
 * through the navigator or call the presenter for demo top-up and logout.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import dagger.android.support.AndroidSupportInjection
import com.miralio.android.pa.analytics.AttractionGoRealAccountClicked
import com.miralio.android.pa.domain.model.Profile
import com.miralio.android.pa.terminal.account.list.AccountListActivity
import com.miralio.trader.watch.R
import java.util.Locale
import javax.inject.Inject

internal class AccountInfoDialogFragment : ErrorHandlingFragment(), AccountInfoView {

  @Inject
  lateinit var presenter: AccountInfoPresenter
  @Inject
  lateinit var navigator: Navigator
  @Inject
  lateinit var profile: Profile
  @Inject
  lateinit var account: AccountModel
  @Inject lateinit var config: AppSettings

  /**
   * Read lazily from the arguments. The value is -1 when there are no arguments or the key is
   * missing, and onStart treats -1 as "keep the default dialog placement".
   */
  private val xPosition: Int by lazy { arguments?.getInt(EXTRA_X, -1) ?: -1 }
  private val yPosition: Int by lazy { arguments?.getInt(EXTRA_Y, -1) ?: -1 }

  override fun openLoginScreen() {
    activity?.finish()
    navigator.openEntry(requireActivity())
  }

  @SuppressLint("SetTextI18n")
  override fun showAccountModel(model: AccountInfoModel) {
    val balanceTextView = requireView().findViewById<TextView>(R.id.balanceView)
    balanceTextView.text = model.balance.toMoneyFormatWithCurrency(account.currency)
    val equityTextView = requireView().findViewById<TextView>(R.id.equityView)
    equityTextView.text = model.equity.toMoneyFormatWithCurrency(account.currency)
    val marginTextView = requireView().findViewById<TextView>(R.id.marginView)
    marginTextView.text = model.margin.toMoneyFormatWithCurrency(account.currency)
    val freeMarginTextView = requireView().findViewById<TextView>(R.id.freeMarginView)
    freeMarginTextView.text = model.freeMargin.toMoneyFormatWithCurrency(account.currency)
    val marginLevelTextView = requireView().findViewById<TextView>(R.id.marginLevelView)
    // Infinite or NaN margin levels show "N/A". Other values use Locale.ROOT so the decimal
    // separator is always a dot, so 153.456 becomes "153.46 %".
    val marginLevelText = if (model.marginLevel.isInfinite() || model.marginLevel.isNaN()) {
      "N/A"
    } else {
      (String.format(Locale.ROOT, "%.2f", model.marginLevel) + " %").forceLTRString()
    }
    marginLevelTextView.text = marginLevelText
    val leverageTextView = requireView().findViewById<TextView>(R.id.leverageView)
    // For example, a leverage of 100 shows as "1:100".
    leverageTextView.text = "1:" + model.leverage
    val accountNumberTextView = requireView().findViewById<TextView>(R.id.numberView)
    accountNumberTextView.text = "# " + account.displayName.uppercase(Locale.getDefault())

    // Broker builds use fixed demo or real labels and always hide transfer. Other builds add the
    // account type name to the label and show transfer only for real accounts.
    if (config.isBrokerBuild) {
      val accountTextView = requireView().findViewById<TextView>(R.id.accountView)
      accountTextView.text =
        if (account.isDemo) getString(R.string.account_info_view_label_demo_account_broker) else getString(R.string.account_info_view_label_real_account_broker)
      val transferView = requireView().findViewById<ImageView>(R.id.transferView)
      ViewUtils.setVisible(transferView, false)
    } else {
      val accountTextView = requireView().findViewById<TextView>(R.id.accountView)
      accountTextView.text = if (account.isDemo) getString(
        R.string.account_info_view_label_demo_account,
        account.accountType.getAccountTypeName(requireContext())
      ) else getString(
        R.string.account_info_view_label_real_account,
        account.accountType.getAccountTypeName(requireContext())
      )
      val transferView = requireView().findViewById<ImageView>(R.id.transferView)
      ViewUtils.setVisible(transferView, account.isRealAccount)
    }

    // These listeners are set again each time the presenter pushes a model, and each call replaces
    // the previous listener on that view.
    requireView().findViewById<ImageView>(R.id.depositView).setOnClickListener {
      navigator.openDeposit(
        requireActivity(),
        account,
        ScreenName.TERMINAL
      )
    }
    requireView().findViewById<Button>(R.id.topupView)
      .setOnClickListener { presenter.refillDemoBalance() }
    requireView().findViewById<ImageView>(R.id.withdrawalView).setOnClickListener {
      navigator.openWithdrawal(
        requireActivity(),
        account
      )
    }
    requireView().findViewById<ImageView>(R.id.transferView).setOnClickListener {
      navigator.openTransfer(
        requireActivity(),
        account
      )
    }
  }

  @SuppressLint("SetTextI18n")
  override fun showFreeMargin(profitLoss: Double?, currency: String) {
    // A null profit/loss means there is no value to show, so the text falls back to "N/A" instead
    // of coloured text.
    if (profitLoss != null) {
      val plTextView = requireView().findViewById<TextView>(R.id.plView)
      plTextView.text = profitLoss.toColoredProfitText(requireContext(), currency)
    } else {
      val plTextView = requireView().findViewById<TextView>(R.id.plView)
      plTextView.text = "N/A"
    }
  }

  override fun onAttach(context: Context) {
    // Injection runs before super.onAttach so the injected fields are set before any later
    // lifecycle callback reads them.
    AndroidSupportInjection.inject(this)
    super.onAttach(context)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The style must be set in onCreate, before the dialog is built, or it has no effect.
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogTerminal)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View =
    inflater.inflate(R.layout.fragment_account_info, container, false)

  override fun onDestroyView() {
    // The presenter is released while the views it updates still exist.
    presenter.destroy()
    super.onDestroyView()
  }

  override fun onStart() {
    super.onStart()
    // The dialog is placed only when both coordinates were given. Otherwise the window keeps its
    // default position.
    if (xPosition != -1 && yPosition != -1) {
      dialog?.window?.run {
        setGravity(Gravity.TOP or Gravity.START)
        val params = attributes
        if (params != null) {
          // The window is 240dp wide and centred on x, with its top edge at y. For example, at a
          // density of 2 it is 480px wide, so x = 500 gives params.x = 260. dimAmount 0 stops the
          // background from dimming.
          val windowWidth = DimensionUtils.dpToPx(requireContext(), 240).toInt()
          params.dimAmount = 0.0f
          params.x = xPosition - (windowWidth / 2)
          params.y = yPosition
          params.width = windowWidth
          // Writing the attributes back is what makes the window apply the new gravity, position
          // and size.
          this.attributes = params
        }
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Exactly one of the real and demo layouts is visible, chosen by isDemo.
    ViewUtils.setVisible(requireView().findViewById<View>(R.id.realModeLayout), !account.isDemo)
    ViewUtils.setVisible(requireView().findViewById<View>(R.id.demoModeLayout), account.isDemo)
    ViewUtils.setVisible(requireView().findViewById(R.id.accountView), true)
    ViewUtils.setVisible(requireView().findViewById(R.id.numberView), true)

    val topupButton = requireView().findViewById<Button>(R.id.topupView)
    topupButton.text = "+ 2000 USD"

    requireView().findViewById<Button>(R.id.goRealView).setOnClickListener {
      // The analytics event is sent before logout so the click is recorded before the presenter
      // starts the logout.
      AnalyticsTracker2.trackEvent(AttractionGoRealAccountClicked(Attraction.DEMO))
      presenter.logout()
    }

    requireView().findViewById<TextView>(R.id.switchAccountView).setOnClickListener {
      AccountListActivity.start(requireActivity())
    }

    // The presenter is attached last, so every view and listener above is ready before it starts
    // pushing data.
    presenter.attachView(this)
  }

  companion object {
    private const val EXTRA_X = "EXTRA_X"
    private const val EXTRA_Y = "EXTRA_Y"

    /**
     * The coordinates go into the arguments Bundle, which the framework restores when the fragment
     * is recreated, so the lazy x and y values still work after recreation.
     */
    fun newInstance(x: Int, y: Int): AccountInfoDialogFragment {
      val fragment = AccountInfoDialogFragment()
      fragment.arguments = Bundle().apply {
        putInt(EXTRA_X, x)
        putInt(EXTRA_Y, y)
      }
      return fragment
    }
  }
}
