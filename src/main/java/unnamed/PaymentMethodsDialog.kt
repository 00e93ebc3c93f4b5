/*
 * Shows a full-screen dialog listing payment methods that the presenter pushes back through the
 * PaymentMethodsView callbacks. The presenter is attached once the views are set up, refreshed on
 * every resume and swipe, and destroyed with the view. Row clicks go to the presenter. In
 * showMethod, a method with required fields opens the KYC web steps and leaves the dialog open.
 * Any other method is reported to the target fragment and the dialog closes. Cancelling reports
 * null instead. On broker builds, for profiles with a deposit, a banner is added after the methods
 * once two days have passed since it was last closed.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat.getDrawable
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.miralio.android.pa.analytics.NewMethodListScreenEvent
import com.miralio.android.pa.domain.model.Profile
import com.miralio.android.pa.presentation.kyc.web.KYCWebActivity
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.dialog_payment_methods.*
import java.util.Date
import javax.inject.Inject

class PaymentMethodsDialog : BaseDialogFragment(), PaymentMethodsView {

    @Inject
    lateinit var presenter: PaymentMethodsPresenter
    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var stateMachine: KycFlowController
    @Inject
    lateinit var config: AppSettings
    @Inject
    lateinit var profile: Profile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a normal style with a white app theme instead of the default floating dialog look.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppThemeWhite)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_payment_methods, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destroy()
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, because by then the dialog's window exists.
        dialog?.window?.setWindowAnimations(android.R.style.Animation_Dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupList()

        // The only-instant switch feeds its checked state straight to presenter.setLoading.
        onlyInstantView.setOnCheckedChangeListener { _, isChecked ->
            presenter.setLoading(isChecked)
        }

        // Attached after setupList so that populate and the loading callbacks find the list and
        // refresh layout ready.
        presenter.attachView(this)
        AnalyticsTracker2.trackEvent(NewMethodListScreenEvent)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the KYC web activity started in
        // showMethod.
        presenter.refresh()
    }

    override fun showMethod(method: PaymentMethodModel) {
        presenter.trackMethodSelected(method)

        if (method.hasRequiredFields()) {
            // hasRequiredFields is true here; the empty list only guards a null required.
            val cards = method.required ?: emptyList()
            activity?.let {
                KYCWebActivity.startWithSteps(it, cards, ScreenName.PAYMENT_METHOD_SELECT)
            }
        } else {
            (targetFragment as? OnPaymentMethodSelectListener)?.onPaymentMethodSelected(method)
            // Allows dismissal even after state is saved, where a plain dismiss would throw
            // IllegalStateException.
            dismissAllowingStateLoss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (targetFragment as? OnPaymentMethodSelectListener)?.onPaymentMethodSelected(null)
    }

    override fun showLoading() {
        swipeRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        swipeRefreshLayout.isRefreshing = false
    }

    override fun populate(paymentMethods: List<PaymentMethodModel>) {
        list.setData(withDepositBanner(paymentMethods))
    }

    private fun withDepositBanner(list: List<Any>): List<Any> {
        if (config.isBrokerBuild && profile.hasDeposit) {
            // Example: closed at 1,000,000 ms and now 173,800,000 ms gives a difference of exactly
            // 172,800,000, so the banner shows.
            val bannerCloseTime = config.getTraderBannerCloseTime()
            // two days in milliseconds
            if (Date().time - bannerCloseTime >= 172800000) {
                // Adds to a copy, leaving the presenter's list untouched, so the banner always
                // sits last.
                return list.toMutableList().apply { add(BannerItem) }
            }
        }

        return list
    }

    private fun setupList() = with(list) {
        layoutManager = LinearLayoutManager(this@PaymentMethodsDialog.context)

        addItemDecoration(DividerItemDecoration(this@PaymentMethodsDialog.context, DividerItemDecoration.VERTICAL).apply {
            // The !! throws if the divider drawable cannot be loaded.
            setDrawable(getDrawable(requireContext(), R.drawable.divider)!!)
        })

        addDelegate(PaymentMethodAdapter().apply {
            onItemClickListener = { method -> presenter.showMethod(method) }
        })

        addDelegate(BannerAdapter().apply {
            titleRes = R.string.trader_banner_title_deposit
            onDownloadClick = {
                val uri = config.buildCrossPromotionUrl(Channel.Deposit)
                requireContext().openInBrowser(uri)
            }
            // Saves the close time, so later populate calls skip the banner for two days. It then
            // removes just that row from the adapter's current items.
            onCloseClick = { position ->
                config.setTraderBannerCloseTime(Date().time)
                list.setData(list.adapter.items.toMutableList().apply { removeAt(position) })
            }
        })

        swipeRefreshLayout.setOnRefreshListener { presenter.refresh() }
    }

    private fun setupToolbar() {
        toolbarView.setTitle(R.string.payment_methods_view_title)
        toolbarView.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbarView.setNavigationOnClickListener { dialog?.cancel() }
    }

    interface OnPaymentMethodSelectListener {
        fun onPaymentMethodSelected(method: PaymentMethodModel?)
    }

    companion object Factory {

        /**
         * Stores the payment type and account number in the arguments under the keys "type" and
         * "account_number".
         */
        fun newInstance(paymentType: PaymentType, accountNumber: String) =
                PaymentMethodsDialog().apply {
                    arguments = Bundle().apply {
                        putSerializable("type", paymentType)
                        putString("account_number", accountNumber)
                    }
                }

    }

}
