/*
 * Shows one expert advice item: it tracks a screen view, covers the content with a skeleton
 * placeholder until the view model's markdown arrives, loads the advice image, and wires the buy
 * and sell buttons to an account picker. The activity is also that picker's listener. Picking an
 * account records analytics, runs the add-symbol use case for the advice symbol and hands a
 * trade-click event to the KYC controller. The view model is resolved lazily from this activity's
 * store, so its first use in onActivityReady comes after injection has filled the factory.
 */
package com.miralio.android.pa.presentation.advice.details

import com.ethanhua.skeleton.Skeleton

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.miralio.android.pa.analytics.AdviceScreenEvent
import com.miralio.android.pa.analytics.AdviceTradeClicked
import com.miralio.android.pa.domain.model.ExpertAdvice
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import com.squareup.picasso.Picasso
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_advice_details.*
import unnamed.AddSymbolUseCase
import unnamed.AccountModel
import unnamed.AdviceDetailsViewModel
import unnamed.AnalyticsTracker2
import unnamed.Navigator
import unnamed.FilteredAccountsDialog
import unnamed.KycFlowController
import unnamed.ScreenName
import unnamed.ViewModelFactory
import unnamed.ViewModelLazy
import androidx.lifecycle.Observer
import unnamed.setMarkdown

class AdviceDetailsActivity : DaggerWatchListActivity(), FilteredAccountsDialog.AccountPickListener {

    companion object {
        fun launch(activity: Activity, item: ExpertAdvice) {
            val intent = Intent(activity, AdviceDetailsActivity::class.java)
            intent.putExtra("item", item)
            activity.startActivity(intent)
        }
    }

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var addInstrument: AddSymbolUseCase

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var kycStateMachine: KycFlowController

    /**
     * The factory lambda defers reading the lateinit field until first access, which happens after
     * injection in onActivityReady.
     */
    private val viewModel: AdviceDetailsViewModel by ViewModelLazy(
        AdviceDetailsViewModel::class,
        AdviceDetailsViewModelStoreGetter(this),
        { factory }
    )

    // Placeholder shown over the content until the advice text arrives
    private val skeletonScreen by lazy {
        // Binding needs contentView from the inflated layout, so this must first run after
        // setContentView; the lazy delegate ensures that as long as show() is first called there.
        Skeleton.bind(contentView)
            .color(R.color.white)
            .layout(R.layout.skeleton_news_details)
            .build()
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.activity_advice_details)
        setupToolbar()
        AnalyticsTracker2.trackEvent(AdviceScreenEvent(viewModel.getAdvice().symbol))

        skeletonScreen.show()

        // The placeholder is hidden on each new markdown value, so it stays visible until the
        // first value arrives.
        viewModel.getContent().observe(this, object : Observer<String> {
           override fun onChanged(markdown: String) {
               skeletonScreen.hide()
               contentView.setMarkdown(markdown)
           }
        })

        Picasso.get()
            .load(viewModel.getAdvice().image)
            .into(imageView)

        // Buy and sell both open the same account picker; the direction is not passed on.
        sellView.setOnClickListener { showTradeDialog() }
        buyView.setOnClickListener { showTradeDialog() }
    }

    override fun onAccountSelected(account: AccountModel) {
        AnalyticsTracker2.trackEvent(AdviceTradeClicked(account))
        addInstrument.execute(AddSymbolUseCase.Params(viewModel.getAdvice().symbol)).subscribe()
        kycStateMachine.handleEvent(this, KycFlowController.FlowEvent.TradeClicked(account, ScreenName.ADVICE))
    }

    private fun showTradeDialog() {
        FilteredAccountsDialog
            .create()
            .show(supportFragmentManager, FilteredAccountsDialog::class.java.simpleName)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbarView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

}
