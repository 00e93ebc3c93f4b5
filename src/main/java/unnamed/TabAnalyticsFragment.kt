/*
 * Shows the analytics tab. The view is attached to the injected presenter when it is created, and
 * the presenter is destroyed before the view is torn down. A favourites-only switch reloads config
 * through the presenter. The row around the switch also toggles it, and the row is hidden in
 * broker builds.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_tab_analytics.*

class TabAnalyticsFragment : BaseFragment2(R.layout.fragment_tab_analytics), DetailsView {

    @Inject
    internal lateinit var presenter: TradingAnalyticsDetailsPresenter

    @Inject
    internal lateinit var navigator: Navigator

    @Inject
    internal lateinit var userConfig: AppSettings2

    @Inject
    internal lateinit var config: AppSettings

    fun setupToolbar() {
        toolbarView.setTitle(R.string.analytics_tab_view_title)
    }

    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        presenter.attachView(this)
        favoritesOnlyView.setOnCheckedChangeListener { _, isChecked -> presenter.loadConfig(isChecked) }
        // Flipping isChecked here fires the listener above, so tapping the row and tapping the
        // switch both reach loadConfig.
        favoritesOnlyLayout.setOnClickListener { favoritesOnlyView.isChecked = !favoritesOnlyView.isChecked }
        favoritesOnlyLayout.setVisible(!config.isBrokerBuild)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Retries each time the tab becomes visible to the user, including repeat visits, not only
        // the first.
        if (isVisibleToUser) {
            presenter.retry()
        }
    }
}
