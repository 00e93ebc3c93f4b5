/*
 * Shows a horizontal strip of symbol items and implements SymbolsView for an injected
 * SymbolsPresenter. The presenter is attached at the end of onViewCreated, resumed in each
 * onResume and destroyed in onDestroyView. Adapter clicks and deletes, and the add button, are
 * forwarded to the presenter's select, delete and add. The presenter calls back through
 * showSymbols, setSelectedSymbol and showInstruments. These update the adapter, toggle the add
 * button's activated state and switch the hosting TerminalActivity between its assets layer and
 * its terminal layout.
 */
package com.miralio.android.pa.terminal.symbols

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.terminal.TerminalActivity
import com.miralio.trader.watch.R

import javax.inject.Inject

import unnamed.AccountModel
import unnamed.BaseFragment2
import dagger.android.support.AndroidSupportInjection
import unnamed.SymbolModel
import unnamed.SymbolPanelAdapter
import unnamed.SymbolsPresenter
import unnamed.SymbolsView

class SymbolsFragment : BaseFragment2(), SymbolsView {

    /**
     * Created with the fragment, so it outlives a destroyed view and is reattached to the new
     * RecyclerView in onViewCreated.
     */
    private val adapter = SymbolPanelAdapter()

    @Inject
    lateinit var presenter: SymbolsPresenter

    @Inject
    lateinit var account: AccountModel

    /**
     * Clears the selection through the presenter, marks the add button active and asks the host to
     * show its assets layer.
     */
    override fun showInstruments(instruments: List<Instrument>) {
        presenter.select(null)

        this.requireView().findViewById<ImageView>(R.id.addView).run {
            isActivated = true
        }

        (activity as? TerminalActivity)?.run {
            this.showAssetsLayer()
        }
    }

    override fun showSymbols(items: List<SymbolModel>) {
        adapter.setItems(items)
    }

    /**
     * A null symbol means nothing is selected, so only the add button is activated. A non-null
     * symbol switches the host to the terminal layout, deactivates the add button and scrolls the
     * list to that symbol.
     */
    override fun setSelectedSymbol(symbol: String?) {
        adapter.setSelectedSymbol(symbol)
        if (symbol == null) {
            this.requireView().findViewById<ImageView>(R.id.addView).run {
                isActivated = true
            }
        } else {
            (activity as? TerminalActivity)?.run {
                this.showTerminalLayout()
            }

            this.requireView().findViewById<ImageView>(R.id.addView).run {
                isActivated = false
            }

            this.requireView().findViewById<RecyclerView>(R.id.listView).run {
                // Posting defers the lookup and scroll until the list has processed pending
                // updates. A negative index, such as -1 for a symbol that is not found, skips the
                // scroll.
                post {
                    val index = this@SymbolsFragment.adapter.getSymbolPosition(symbol)

                    if (index >= 0) {
                        // The view may already be destroyed when this runs
                        this@SymbolsFragment.view?.findViewById<RecyclerView>(R.id.listView)?.layoutManager?.run {
                            scrollToPosition(index)
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    /**
     * Pairs with attachView in onViewCreated, so the presenter's lifetime matches this view's
     * lifetime.
     */
    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must finish before onViewCreated reads presenter and account, or the lateinit
        // fields would throw.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_symbol_panel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter.itemClickListener = {
            presenter.select(it)
        }

        adapter.deleteListener = {
            presenter.delete(it)
        }

        requireView().findViewById<RecyclerView>(R.id.listView).run {
            // Lays the items out left to right, since the last argument (reverseLayout) is false.
            layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
            adapter = this@SymbolsFragment.adapter
        }

        this.requireView().findViewById<ImageView>(R.id.addView).run {
            setOnClickListener {
                presenter.add()
            }
        }

        // The demo flag is read once when the view is created; the adapter and the add button
        // background keep that look until the view is recreated.
        this.adapter.setDemo(this.account.isDemo)

        this.requireView().findViewById<ImageView>(R.id.addView).run {
            setBackgroundResource(if (account.isDemo) R.drawable.symbol_bg_selector_demo else R.drawable.symbol_bg_selector)
        }

        // Attached last, so any immediate callback finds the adapter, its listeners and the layout
        // manager already set.
        presenter.attachView(this)
    }
}
