/*
 * Shows the saved watch-list instruments as an editable list whose rows can be swiped away or
 * dragged, and each finished edit calls the view model's saveInstruments. The view model loads on
 * every onResume, which includes coming back from the instrument picker that the add button opens.
 * Each emitted model replaces the adapter's items and rebinds the add button with that model's
 * onlyTradingCentral flag. An Error UI state shows a full-screen error whose retry calls load. Any
 * emission on the errors stream shows a bottom error.
 */
package com.miralio.android.pa.presentation.analytics.watchlist.settings

import unnamed.ErrorShowType

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_watchlist_settings.*
import unnamed.AppSettings
import unnamed.BaseViewModel
import unnamed.InstrumentModel
import unnamed.InstrumentsViewModel2
import unnamed.Navigator
import unnamed.SwipeToDeleteCallback
import unnamed.ViewModelFactory
import unnamed.WatchlistAdapter2
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.core.content.ContextCompat

class WatchListSettingsActivity : DaggerWatchListActivity() {

    private val adapter = WatchlistAdapter2()

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var settingsHelper: AppSettings

    private val viewModel by viewModels<InstrumentsViewModel2> { factory }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the list is refetched each time the screen
        // becomes visible again.
        viewModel.load()
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.activity_watchlist_settings)
        setupToolbar()
        setupList()

        viewModel.model.observe(this) { showInstruments(it.data, it.onlyTradingCentral) }
        viewModel.uiState.observe(this) { handleEvent(it) }
        viewModel.errors.observe(this) { closeSheet() }
    }

    private fun setupList() {
        list.adapter = adapter
        list.layoutManager = LinearLayoutManager(this)
        // 1 = vertical orientation
        list.addItemDecoration(DividerItemDecoration(this, 1).apply {
            setDrawable(ContextCompat.getDrawable(this@WatchListSettingsActivity, R.drawable.divider)!!)
        })

        // Subclasses the swipe-to-delete callback, passing a red colour resource, and adds
        // drag-to-reorder plus saving.
        val elementHelper = object : SwipeToDeleteCallback(this, R.color.red_d84027) {
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                // 0 = idle, i.e. a drag or swipe has just ended
                if (actionState == 0) {
                    // Saving on the idle state persists a drag reorder once, after the gesture
                    // ends, rather than on every onMove step.
                    viewModel.saveInstruments()
                }
            }
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
                adapter.removeItem(viewHolder.adapterPosition)
                // saveInstruments takes no arguments; the edited list is never passed to it here,
                // so what it stores depends on state the adapter and view model share.
                viewModel.saveInstruments()
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // drag up/down (3), swipe towards start (16)
                return ItemTouchHelper.Callback.makeMovementFlags(3, 16)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Each intermediate step of a drag moves the row in the adapter right away;
                // returning true tells ItemTouchHelper that the move was accepted.
                adapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
                return true
            }

            // With long-press dragging off, a drag can only start through the adapter's start-drag
            // listener set below.
            override fun isLongPressDragEnabled() = false
        }

        val touchHelper = ItemTouchHelper(elementHelper)
        touchHelper.attachToRecyclerView(list)

        // The adapter passes the view holder to drag, and ItemTouchHelper then takes over the
        // gesture.
        adapter.setOnStartDragListener { touchHelper.startDrag(it) }
    }

    private fun setupToolbar() {
        toolbarView.setNavigationIcon(R.drawable.ic_close)
        toolbarView.setNavigationOnClickListener {
            // The close icon behaves exactly like the system back action.
            onBackPressed()
        }
    }

    private fun showInstruments(data: MutableList<InstrumentModel>, onlyTradingCentral: Boolean) {
        adapter.setItems(data)
        // The listener is replaced on each emission, so the picker always opens with the latest
        // onlyTradingCentral value.
        addButton.setOnClickListener {
            navigator.openWatchListInstruments(this, onlyTradingCentral)
        }
    }

    private fun handleEvent(event: BaseViewModel.UiState) {
        when (event) {
            is BaseViewModel.UiState.Error -> {
                showGenericError(ErrorShowType.FULLSCREEN) { viewModel.load() }
            }
            else -> {}
        }
    }

    private fun closeSheet() {
        showGenericError(ErrorShowType.BOTTOM, null)
    }

    companion object {
        fun launch(activity: Activity, onlyTradingInstruments: Boolean) =
            with(activity) {
                startActivity(Intent(
                    this,
                    WatchListSettingsActivity::class.java
                ).apply {
                    // The flag travels under the key "trading_central", the same key the picker's
                    // launch uses.
                    putExtra("trading_central", onlyTradingInstruments)
                })
            }
    }
}
