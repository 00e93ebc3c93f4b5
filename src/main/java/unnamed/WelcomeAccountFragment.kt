/*
 * Welcome screen fragment that acts as the presenter's view: it shows account settings, a skeleton
 * placeholder and deposit progress, and routes its buttons. The presenter is attached in
 * onViewCreated after the skeleton is built and destroyed in onDestroyView, which ties it to the
 * view's lifetime. Both the not-now button and the toolbar close icon go through onDepositClicked,
 * which either leaves the welcome flow or asks the presenter to refresh.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.miralio.android.pa.analytics.WelcomeSupportClickedEvent
import com.miralio.android.pa.widget.ProgressButton
import com.miralio.trader.watch.R
import javax.inject.Inject
import com.ethanhua.skeleton.SkeletonScreen
import com.ethanhua.skeleton.Skeleton

class WelcomeAccountFragment : BaseFragment2(), WelcomeAccountView {

    @Inject
    lateinit var presenter: AccountsCreatePresenter

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var config: AppSettings2

    @Inject
    lateinit var tracker: ExperimentManager

    /**
     * Assigned in onViewCreated before attachView, so presenter callbacks find it ready; any
     * earlier use throws.
     */
    private lateinit var skeletonScreen: SkeletonScreen

    override fun showSkeleton() {
        skeletonScreen.show()
    }

    override fun hideSkeleton() {
        skeletonScreen.hide()
    }

    override fun showAccountSettings(accountSettings: WelcomeAccountModel) {
        // Arriving settings replace the placeholder even without a separate hideSkeleton call.
        skeletonScreen.hide()
        ViewUtils.setText(requireView().findViewById(R.id.minDepositView),
                getString(R.string.welcome_account_view_label_min_deposit,
                        DisplayFormats.toMoneyFormatWithCurrencySlim(accountSettings.minDeposit, accountSettings.minDepositCurrency)))

        requireView().findViewById<TextView>(R.id.currencyView).text = accountSettings.currency
    }

    override fun showDepositLoading() {
        requireView().findViewById<ProgressButton>(R.id.depositButton).state = ProgressButton.State.PROGRESS
    }

    override fun hideDepositLoading() {
        requireView().findViewById<ProgressButton>(R.id.depositButton).state = ProgressButton.State.NORMAL
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.fragment_welcome_account, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destroy()
    }

    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.setTitle(getString(R.string.welcome_account_view_title))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        skeletonScreen = Skeleton
                .bind(view.findViewById(R.id.containerLayout) as FrameLayout)
                .color(R.color.white)
                .layout(R.layout.fragment_welcome_deposit_skeleton)
                .build()

        // Currency taps reach the host context only if it implements CurrencyPanelListener;
        // otherwise the tap does nothing.
        view.findViewById<LinearLayout>(R.id.currencyPanelView).setOnClickListener { (context as? CurrencyPanelListener)?.onCurrencyPanelClick() }
        view.findViewById<ProgressButton>(R.id.depositButton).setOnClickListener {
            // The deposit button asks the presenter to reload; it does not go through
            // onDepositClicked.
            presenter.reload()
        }
        view.findViewById<TextView>(R.id.notNowButton).setOnClickListener { onDepositClicked() }

        // Attached last, after the skeleton and listeners exist, so presenter callbacks can use
        // them.
        presenter.attachView(this)
        setupToolbar()
    }

    fun onDepositClicked() {
        // With the flag set, the welcome flow is disabled before navigating, then the activity
        // finishes so that back does not return here; otherwise the presenter refreshes.
        if (config.isDonboaringEnabled) {
            config.disableWelcomeFlow()
            navigator.openPrivateArea(requireActivity())
            requireActivity().finish()
        } else {
            presenter.refresh()
        }
    }

    fun setupToolbar() {
        // Each lookup calls requireView, which throws if the fragment has no view; setupToolbar is
        // called only from onViewCreated.
        requireView().findViewById<Toolbar>(R.id.toolbarView).setTitle(R.string.welcome_account_view_title)
        requireView().findViewById<Toolbar>(R.id.toolbarView).inflateMenu(R.menu.menu_message)
        requireView().findViewById<Toolbar>(R.id.toolbarView).setNavigationIcon(R.drawable.ic_close)
        requireView().findViewById<Toolbar>(R.id.toolbarView).setNavigationOnClickListener {
            onDepositClicked()
        }

        requireView().findViewById<Toolbar>(R.id.toolbarView).let {
            // The item exists only after menu_message is inflated above; returning true marks the
            // click handled after tracking and opening support.
            val menuItem = it.menu.findItem(R.id.menu_message)
            menuItem.setOnMenuItemClickListener {
                AnalyticsTracker2.trackEvent(WelcomeSupportClickedEvent)
                navigator.openSupport(requireActivity())
                true
            }
        }
    }

    interface CurrencyPanelListener {
        fun onCurrencyPanelClick()
    }
}
