/*
 * Hosts a stack of opportunity lists, one per instrument group, all filtered by a single period
 * taken from the fragment's arguments. newInstance stores the period in a bundle. The period
 * property reads it lazily and falls back to DAY when the argument is missing or of another type.
 * On the first view creation, one transaction adds eight child fragments to the same container,
 * each with a filter pairing its group with the period and a localized title.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.miralio.android.pa.domain.model.InstrumentGroup
import com.miralio.android.pa.domain.model.Period
import com.miralio.trader.watch.R

class OpportunityListFragment : BaseFragment2(R.layout.fragment_opporunity_list) {

    /**
     * Lazy, so the arguments are read once on first use and later changes to them are not seen.
     */
    private val periodLazy = lazy { (arguments?.getSerializable("period") as? Period) ?: Period.DAY }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child fragment manager restores the children itself; adding them
        // again would duplicate every list.
        if (savedInstanceState == null) {
            // All eight adds are committed together in one transaction.
            childFragmentManager.beginTransaction().apply {
                // add rather than replace, so every child stays in containerView, added in this
                // order: all, crypto, majors, metals, exotic, energies, stocks, indices.
                add(
                    R.id.containerView,
                    OpportunityFragment.newInstance(
                        WinnersLosersSource.Filter(
                            InstrumentGroup.ALL,
                            period
                        ),
                        getString(R.string.trading_opportunities_label_most_trending)
                    )
                )
                add(
                    R.id.containerView,
                    OpportunityFragment.newInstance(
                        WinnersLosersSource.Filter(
                            InstrumentGroup.CRYPTO,
                            period
                        ),
                        getString(R.string.assets_view_label_cripto)
                    )
                )
                add(
                    R.id.containerView,
                    OpportunityFragment.newInstance(
                        WinnersLosersSource.Filter(
                            InstrumentGroup.MAJORS,
                            period
                        ),
                        getString(R.string.assets_view_label_majors)
                    )
                )
                add(
                    R.id.containerView,
                    OpportunityFragment.newInstance(
                        WinnersLosersSource.Filter(
                            InstrumentGroup.METALS,
                            period
                        ),
                        getString(R.string.assets_view_label_metal)
                    )
                )
                add(
                    R.id.containerView,
                    OpportunityFragment.newInstance(
                        WinnersLosersSource.Filter(
                            InstrumentGroup.EXOTIC,
                            period
                        ),
                        getString(R.string.assets_view_label_exotic)
                    )
                )
                // The ENERGIES group is shown under the commodities label.
                add(
                    R.id.containerView,
                    OpportunityFragment.newInstance(
                        WinnersLosersSource.Filter(
                            InstrumentGroup.ENERGIES,
                            period
                        ),
                        getString(R.string.assets_view_label_commodities)
                    )
                )
                add(
                    R.id.containerView,
                    OpportunityFragment.newInstance(
                        WinnersLosersSource.Filter(
                            InstrumentGroup.STOCKS,
                            period
                        ),
                        getString(R.string.assets_view_label_stocks)
                    )
                )
                add(
                    R.id.containerView,
                    OpportunityFragment.newInstance(
                        WinnersLosersSource.Filter(
                            InstrumentGroup.INDICES,
                            period
                        ),
                        getString(R.string.assets_view_label_indices)
                    )
                )
            }.commit()
        }
    }

    /**
     * Each child reads this same value, so all eight lists share one period.
     */
    private val period: Period
        get() = periodLazy.value

    /**
     * Only delegates to super; no view state is released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The period is stored as a Serializable under "period", the same key that periodLazy
         * reads back.
         */
        fun newInstance(period: Period): OpportunityListFragment {
            val fragment = OpportunityListFragment()
            val bundle = Bundle()
            bundle.putSerializable("period", period)
            fragment.arguments = bundle
            return fragment
        }
    }
}
