/*
 * Lists the price alerts for one symbol, shows its bid and ask, and lets the user add,
 * swipe-delete or clear all alerts. Setup order matters: the list and toolbar menu are built
 * before the view model's live data is observed, so alert updates can toggle the clear-all item
 * and the empty view. Four streams drive the screen. Alerts fill the adapter, UI-state errors
 * offer a retry that reloads the instrument, thrown errors show a generic message, and
 * instrument-quote pairs update the prices. All deletes go through the view model, whose alerts
 * stream then redraws the list.
 */
package com.miralio.android.pa.presentation.alerts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.quote.Quote
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_price_alerts.*
import unnamed.Navigator
import unnamed.BaseViewModel
import androidx.core.content.ContextCompat
import unnamed.DialogHelper
import unnamed.DisplayFormats
import androidx.recyclerview.widget.DividerItemDecoration
import unnamed.ErrorShowType
import unnamed.InstrumentUtils
import androidx.lifecycle.Observer
import unnamed.PriceAlertAdapter
import unnamed.PriceAlertModel
import unnamed.PriceAlertViewModel
import unnamed.ScreenName
import unnamed.SwipeToDeleteCallback
import androidx.recyclerview.widget.ItemTouchHelper
import unnamed.ViewModelFactory
import unnamed.ViewModelLazy
import unnamed.setVisible

class PriceAlertsActivity : DaggerWatchListActivity() {

    companion object {
        /**
         * Outside an activity, Android requires FLAG_ACTIVITY_NEW_TASK to start an activity;
         * assigning flags replaces any already set.
         */
        fun launch(context: Context, symbol: String, origin: ScreenName) {
            val intent = Intent(context, PriceAlertsActivity::class.java)
            intent.putExtra("symbol", symbol)
            intent.putExtra("origin", origin)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var origin: ScreenName

    /**
     * The factory is read only when the view model is first used, after injection.
     */
    private val viewModel: PriceAlertViewModel by ViewModelLazy(
        PriceAlertViewModel::class,
        PriceAlertsViewModelStoreGetter(this),
        { factory }
    )

    private val adapter = PriceAlertAdapter()

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.activity_price_alerts)
        setupList()
        setupToolbar()

        addButton.setOnClickListener {
            navigator.openNewPriceAlert(this, viewModel.symbol, origin)
        }

        viewModel.alerts.observe(this, object : Observer<List<PriceAlertModel>> {
            override fun onChanged(list: List<PriceAlertModel>) {
                showAlerts(list)
            }
        })

        viewModel.uiState.observe(this, object : Observer<BaseViewModel.UiState> {
            override fun onChanged(uiState: BaseViewModel.UiState) {
                handleState(uiState)
            }
        })

        viewModel.errors.observe(this, object : Observer<Throwable> {
            override fun onChanged(error: Throwable) {
                hideMessage(error)
            }
        })

        viewModel.instrumentQuote.observe(this, object : Observer<Pair<Instrument, Quote>> {
            override fun onChanged(p: Pair<Instrument, Quote>) {
                // The pair carries the instrument first and the quote second, so they are swapped
                // to match showQuote's parameter order.
                showQuote(p.second, p.first)
            }
        })
    }

    private fun setupList() {
        list.layoutManager = LinearLayoutManager(this)
        list.addItemDecoration(
            DividerItemDecoration(this, LinearLayout.VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(this@PriceAlertsActivity, R.drawable.divider)!!)
            })
        list.adapter = adapter
        // Swiping an alert away deletes it
        ItemTouchHelper(object : SwipeToDeleteCallback(this, R.color.red_d84027) {

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // If the item, its alert or its id is null, nothing is deleted.
                adapter.getItem(viewHolder.adapterPosition)?.alert?.id?.let { id ->
                    viewModel.deleteAlert(id)
                }
            }

        }).attachToRecyclerView(list)
    }

    private fun setupToolbar() {
        toolbarView.title = getString(R.string.price_alerts_view_title, InstrumentUtils.toSymbolFormat(viewModel.symbol, this))
        toolbarView.setNavigationIcon(R.drawable.ic_close)
        toolbarView.setNavigationOnClickListener {
            onBackPressed()
        }
        toolbarView.inflateMenu(R.menu.menu_alerts)
        // The item is looked up right after inflateMenu. Asking for confirmation first keeps a
        // single tap from removing every alert, and returning true marks the click handled.
        toolbarView.menu.findItem(R.id.action_clear_all).setOnMenuItemClickListener {
            DialogHelper.showConfirmDialog(this, null, R.string.price_alerts_view_remove_confirmation,
                R.string.price_alerts_view_remove_confirmation_button_yes, R.string.price_alerts_view_remove_confirmation_button_no,
                { viewModel.deleteAllAlerts() }
            )
            true
        }
    }

    private fun setEmptyState(isEmpty: Boolean) {
        // Disables clear-all when there is nothing to remove; the ?. skips this if the menu item
        // is not found.
        toolbarView.menu.findItem(R.id.action_clear_all)?.isEnabled = !isEmpty
        emptyView.setVisible(isEmpty)
    }

    private fun showQuote(quote: Quote, instrument: Instrument) {
        bidView.text = DisplayFormats.toInstrumentPriceFormat(quote.bid, instrument)
        askView.text = DisplayFormats.toInstrumentPriceFormat(quote.ask, instrument)
    }

    private fun handleState(uiState: BaseViewModel.UiState) {
        // Only the Error state is acted on, and its retry reloads the instrument; all other states
        // are ignored.
        when(uiState) {
            is BaseViewModel.UiState.Error -> showGenericError(ErrorShowType.BOTTOM) {
                viewModel.loadInstrument()
            }
            else -> {}
        }
    }

    private fun hideMessage(error: Throwable) {
        // Every thrown error gets the same bottom message with no retry action; the error value is
        // not read.
        showGenericError(ErrorShowType.BOTTOM, null)
    }

    private fun showAlerts(list: List<PriceAlertModel>) {
        // An empty list disables clear-all and shows the empty view before the adapter receives
        // it.
        setEmptyState(list.isEmpty())
        adapter.setItems(list)
    }

}
