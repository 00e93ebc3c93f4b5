/*
 * Shows a searchable list of instruments in which tapping a row asks the view model to toggle that
 * instrument. onActivityReady inflates the layout, wires the toolbar and list, then subscribes to
 * three view-model streams. Each emitted instrument list replaces the adapter's items, and an
 * Error UI state shows a full-screen error whose retry refreshes the instruments. Any emission on
 * the errors stream shows a bottom error with no action. Search text is only forwarded to the view
 * model's filter; the activity never filters the adapter itself.
 */
package com.miralio.android.pa.presentation.analytics.watchlist.picker

import unnamed.ErrorShowType

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_watchlist_instruments.*
import unnamed.BaseViewModel
import unnamed.InstrumentItem
import unnamed.InstrumentsViewModel
import unnamed.ViewModelFactory
import unnamed.WatchlistAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.core.content.ContextCompat

class WatchListInstrumentsActivity : DaggerWatchListActivity() {
    private val adapter = WatchlistAdapter()

    @Inject
    lateinit var factory: ViewModelFactory

    /**
     * The factory lambda runs only on first access of viewModel, so factory must already be
     * injected by then; the first access is in onActivityReady.
     */
    private val viewModel by viewModels<InstrumentsViewModel> { factory }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        // Must come before setupToolbar and setupList, because the synthetic toolbarView and list
        // references resolve against this inflated layout.
        setContentView(R.layout.activity_watchlist_instruments)
        setupToolbar()
        setupList()

        viewModel.getInstrumentsMediator().observe(this) { showInstruments(it) }
        viewModel.uiState.observe(this) { handleEvent(it) }
        viewModel.errors.observe(this) { closeSheet() }
    }

    private fun setupList() {
        list.adapter = adapter
        list.layoutManager = LinearLayoutManager(this)
        // 1 = vertical orientation
        list.addItemDecoration(DividerItemDecoration(this, 1).apply {
            // The !! throws if the divider drawable cannot be loaded.
            setDrawable(ContextCompat.getDrawable(this@WatchListInstrumentsActivity, R.drawable.divider)!!)
        })

        // The list is not changed locally on tap, so the row's visible state only changes when the
        // view model emits a new list to showInstruments.
        adapter.onItemClick = { viewModel.toggleInstrument(it) }
    }

    private fun setupToolbar() {
        toolbarView.setNavigationIcon(R.drawable.ic_check)
        toolbarView.setNavigationOnClickListener {
            // The check icon just closes the screen; no save call is made here.
            finish()
        }
        toolbarView.inflateMenu(R.menu.menu_search)
        // searchItem is captured through also so that the submit listener below can collapse the
        // action view.
        var searchItem: MenuItem? = null
        val searchView = toolbarView.menu?.findItem(R.id.action_search).also {
            searchItem = it
        }?.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(s: String): Boolean {
                // Called for every change, including clearing the query to an empty string.
                viewModel.setFilter(s)
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                if (!searchView.isIconified) {
                    // Submitting iconifies and collapses the search; returning false leaves the
                    // SearchView's default submit handling in place.
                    searchView.setIconified(true)
                }
                searchItem?.collapseActionView()
                return false
            }
        })
    }

    private fun showInstruments(data: List<InstrumentItem>) {
        adapter.items = data
    }

    private fun handleEvent(event: BaseViewModel.UiState) {
        when (event) {
            is BaseViewModel.UiState.Error -> {
                // Only Error is acted on; every other UI state is ignored.
                showGenericError(ErrorShowType.FULLSCREEN) { viewModel.refreshInstruments() }
            }
            else -> {}
        }
    }

    private fun closeSheet() {
        // A null action gives the bottom error no retry.
        showGenericError(ErrorShowType.BOTTOM, null)
    }

    companion object {
        fun launch(activity: Activity, onlyTradingCentralInstruments: Boolean) =
            with(activity) {
                startActivity(Intent(
                    this,
                    WatchListInstrumentsActivity::class.java
                ).apply {
                    // The flag travels under the key "trading_central", the same key
                    // WatchListSettingsActivity uses.
                    putExtra("trading_central", onlyTradingCentralInstruments)
                })
            }
    }
}
