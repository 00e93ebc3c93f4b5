/*
 * Shows a horizontal list of opportunity items under a title and opens instrument details when an
 * item is tapped. newInstance puts the filter and title into the fragment arguments. onViewCreated
 * sets up the list, reads the title back and observes the view model's winnersLosers to fill the
 * list.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.fragment_opportunity.*
import javax.inject.Inject

class OpportunityFragment : BaseFragment2(R.layout.fragment_opportunity) {

    @Inject lateinit var factory: ViewModelFactory
    /**
     * Built by the injected factory, so injection must happen before viewModel is first read.
     */
    val viewModel: MoversViewModel by viewModels { factory }

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var filter: WinnersLosersSource.Filter

    companion object {
        private const val TITLE = "title"
        private const val FILTER = "filter"

        fun newInstance(filter: WinnersLosersSource.Filter, title: String) =
            OpportunityFragment().apply {
                arguments = Bundle()
                    .apply {
                        putSerializable(FILTER, filter)
                        putSerializable(TITLE, title)
                    }
                }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        listView.addDelegate(OpportunityListAdapter()
            .apply {
                // The period comes from the injected filter, not from the filter stored by
                // newInstance.
                onItemClick = { item ->
                    navigator.openInstrumentDetails(requireActivity(), item.instrument.symbol, filter.period, ScreenName.TRENDING)
                }
            })

        // The title was stored with putSerializable, and since that object is a String, getString
        // returns it.
        titleView.text = arguments?.getString(TITLE)

        viewModel.winnersLosers
            .observe(viewLifecycleOwner, this::showItems)
    }

    private fun showItems(list: List<OpportunityListItem>) {
        // Visibility of the whole fragment view, title included, follows whether the list has any
        // items.
        view?.setVisible(list.isNotEmpty())
        listView.setData(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
