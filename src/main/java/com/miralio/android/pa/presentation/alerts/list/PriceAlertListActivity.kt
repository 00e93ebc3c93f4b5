/*
 * Shows the user's price alerts in a list with sticky headers and dividers, lets a swipe delete an
 * alert, and opens a symbol picker whose choice leads to creating a new alert. onActivityReady
 * sets the layout, wires up the list and toolbar, then observes the view model's alerts, UI state,
 * errors and symbols, and each emission updates the views. The picker is a ListDialog, and
 * onAttachFragment gives it a listener so that a pick tagged with request code 107 goes to the
 * navigator with the injected origin. Views are reached through synthetic properties, so every
 * setup call must come after setContentView.
 */
package com.miralio.android.pa.presentation.alerts.list

import unnamed.clearIndex

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_price_alert_list.*

import unnamed.Navigator
import unnamed.BaseViewModel
import androidx.core.content.ContextCompat
import unnamed.DialogHelper
import androidx.recyclerview.widget.DividerItemDecoration
import unnamed.ErrorShowType
import unnamed.InstrumentUtils
import unnamed.ListDialog
import androidx.lifecycle.Observer
import unnamed.PriceAlertAdapter2
import unnamed.PriceAlertModel
import unnamed.PriceAlertsViewModel
import unnamed.ScreenName
import unnamed.StickyHeaderDecoration
import unnamed.SwipeToDeleteCallback
import androidx.recyclerview.widget.ItemTouchHelper
import unnamed.SymbolItem
import unnamed.ViewModelFactory
import unnamed.ViewUtils

class PriceAlertListActivity : DaggerWatchListActivity() {

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var origin: ScreenName

    /**
     * Built lazily through the injected factory, so it must not be read before injection has run;
     * the first read is in onActivityReady.
     */
    private val model: PriceAlertsViewModel by viewModels { factory }
    private val adapter = PriceAlertAdapter2()
    /**
     * The decoration holds this same adapter instance, so its headers follow whatever items
     * setItems last delivered.
     */
    private val stickyHeaderDecoration = StickyHeaderDecoration(adapter)

    private fun setupList() {
        listView.adapter = adapter
        listView.addItemDecoration(stickyHeaderDecoration)
        listView.addItemDecoration(
            DividerItemDecoration(this, LinearLayout.VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(this@PriceAlertListActivity, R.drawable.divider)!!)
            }
        )

        ItemTouchHelper(object : SwipeToDeleteCallback(this, R.color.red_d84027) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, position: Int) {
                // The item is looked up by the holder's current adapter position; if getItem
                // returns null, nothing is deleted.
                adapter.getItem(viewHolder.adapterPosition)?.let { model.deleteAlert(it) }
            }
        }).attachToRecyclerView(listView)
    }

    private fun setupToolbar() {
        toolbarView.title = getString(R.string.price_alert_list_view_title)
        toolbarView.setNavigationIcon(R.drawable.ic_close)
        toolbarView.setNavigationOnClickListener { onBackPressed() }
        toolbarView.inflateMenu(R.menu.menu_alerts)
        toolbarView.menu.findItem(R.id.action_clear_all).setOnMenuItemClickListener {
            // Confirming the dialog calls model.refreshQuotes(), and the listener returns true to
            // mark the menu click as handled.
            DialogHelper.showConfirmDialog(
                this,
                null,
                body = R.string.price_alerts_view_remove_confirmation,
                positive = R.string.price_alerts_view_remove_confirmation_button_yes,
                negative = R.string.price_alerts_view_remove_confirmation_button_no,
                onConfirm = { model.refreshQuotes() }
            )
            return@setOnMenuItemClickListener true
        }
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        // The clear-all item is enabled only while alerts exist, and the empty view is visible
        // only when the list is empty.
        toolbarView.menu.findItem(R.id.action_clear_all)?.isEnabled = !isEmpty
        ViewUtils.setVisible(emptyView, isEmpty)
    }

    private fun handleState(state: BaseViewModel.UiState) {
        when (state) {
            is BaseViewModel.UiState.Error -> showGenericError(ErrorShowType.BOTTOM) { model.init() }
            else -> {}
        }
    }

    private fun handleError(throwable: Throwable?) {
        // The throwable is not inspected, so every error shows the same generic bottom message
        // with no retry action.
        showGenericError(ErrorShowType.BOTTOM, null)
    }

    private fun showSymbolPicker(symbols: List<String>) {
        // Each raw symbol becomes a SymbolItem holding the raw symbol, its display format
        // (computed after clearIndex), and the instrument name.
        val formattedNames = symbols.map {
            SymbolItem(
                it,
                InstrumentUtils.toSymbolFormat(it.clearIndex(), this),
                InstrumentUtils.getInstrumentName(it, this)
            )
        }
        val title = getString(R.string.calculator_view_label_instrument)
        // 107 is the request code that identifies the instrument picker result
        ListDialog.newInstance(title,
            formattedNames,
            107
        ).show(supportFragmentManager, ListDialog::class.java.simpleName)
    }

    private fun updateAlerts(alerts: List<PriceAlertModel>) {
        // The empty state is updated first, then the items are replaced, then the headers are
        // invalidated so the sticky headers are rebuilt from the new list.
        updateEmptyState(alerts.isEmpty())
        adapter.setItems(alerts)
        stickyHeaderDecoration.invalidateHeaders()
    }

    override fun onAttachFragment(childFragment: Fragment) {
        if (childFragment is ListDialog) {
            // Because the listener is set here rather than in showSymbolPicker, every ListDialog
            // this activity attaches receives it.
            childFragment.listener = ListDialog.ItemSelectListener { requestCode, data ->
                when (requestCode) {
                    // The selected value is cast to String and passed on as the symbol for the new
                    // alert.
                    107 -> navigator.openNewPriceAlert(this, data as String, origin)
                }
            }
        }
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.activity_price_alert_list)

        setupList()
        setupToolbar()

        model.alerts.observe(this, Observer { updateAlerts(it) })
        model.uiState.observe(this, Observer { handleState(it) })
        model.errors.observe(this, Observer { handleError(it) })

        // Each new symbols list replaces the click listener, so the add button always opens the
        // picker with the latest list; until the first emission, this code sets no listener.
        model.symbols.observe(this, Observer { symbols ->
            addButton.setOnClickListener { showSymbolPicker(symbols) }
        })

        // Tapping an instrument header or an alert row opens the same price alerts screen for that
        // symbol, with PRICE_ALERT_LIST as the source.
        adapter.onInstrumentClick = { instrument ->
            navigator.openPriceAlerts(this, instrument.symbol, ScreenName.PRICE_ALERT_LIST)
        }

        adapter.onItemClick = { alert ->
            navigator.openPriceAlerts(this, alert.instrument.symbol, ScreenName.PRICE_ALERT_LIST)
        }
    }

    companion object {

        /**
         * The origin goes into the "origin" extra; FLAG_ACTIVITY_NEW_TASK is added only for
         * non-Activity contexts, because Android refuses to start an activity from those without
         * it.
         */
        fun start(context: Context, origin: ScreenName) {
            context.startActivity(Intent(context, PriceAlertListActivity::class.java).apply {
                putExtra("origin", origin)
                if (context !is Activity) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            })
        }

    }

}
