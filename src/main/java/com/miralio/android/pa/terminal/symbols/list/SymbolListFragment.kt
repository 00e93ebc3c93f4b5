/*
 * Shows a searchable instrument list in a RecyclerView that an injected presenter fills. The
 * presenter is attached once the view exists and destroyed with it, and it calls showInstruments
 * with the items and the query, which the adapter renders. Tapping a row hands that instrument
 * back to the presenter to add, and tapping its specs control opens the spec screen through the
 * navigator.
 */
package com.miralio.android.pa.terminal.symbols.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R
import javax.inject.Inject
import unnamed.BaseFragment2
import unnamed.InstrumentListAdapter
import unnamed.InstrumentListPresenter
import unnamed.InstrumentsView
import unnamed.Navigator
import unnamed.RxInstrument
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.core.content.ContextCompat

class SymbolListFragment : BaseFragment2(), InstrumentsView {

    @Inject
    internal lateinit var presenter: InstrumentListPresenter
    @Inject
    internal lateinit var navigator: Navigator

    /**
     * Created once per fragment, so it outlives view recreation; its click callbacks are assigned
     * again in each onViewCreated.
     */
    private val adapter = InstrumentListAdapter()

    override fun showInstruments(instruments: List<RxInstrument>, query: String) {
        adapter.updateItems(instruments, query)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_symbol_list, container, false)
    }

    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)

        adapter.onItemClick = {
            presenter.addInstrument(it)
        }
        requireView().findViewById<RecyclerView>(R.id.listView).apply {
            addItemDecoration(DividerItemDecoration(this@SymbolListFragment.context, 1).apply { setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider_dark)!!) })
            // The label picks the fragment's adapter field, since inside this apply block a bare
            // adapter would mean the RecyclerView's own adapter.
            this@SymbolListFragment.adapter.onSpecsClick = {
                navigator.openInstrumentSpec(requireActivity(), it.symbol)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.listView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.listView).adapter = adapter
    }
}
