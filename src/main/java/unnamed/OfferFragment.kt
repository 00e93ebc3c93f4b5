/*
 * Onboarding screen that shows one offer page per asset group in a ViewFlipper. newInstance stores
 * the groups in the arguments, and onViewCreated reads them back and inflates a page for each
 * group that has a layout. The next button steps through the pages and, on the last one, tells the
 * host activity the offer is finished. The activity must implement OfferFinishedListener, or that
 * cast throws ClassCastException.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.fragment_onboarding_offer.*

class OfferFragment : BaseFragment() {
    companion object {
        fun newInstance(groups: List<SymbolCatalog.AssetFilter>): OfferFragment {
            val fragment = OfferFragment()
            fragment.arguments = Bundle().apply {
                // Copied into an ArrayList because the list is stored as a Serializable in the
                // Bundle.
                putSerializable("groups", ArrayList(groups))
            }
            return fragment
        }
    }


    fun setupToolbar() {
        toolbarView.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbarView.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    // Groups without an offer page return null and are skipped, so they add no page to the
    // flipper.
    fun layoutForGroup(filter: SymbolCatalog.AssetFilter): Int? {
       return when(filter) {
           SymbolCatalog.AssetFilter.WideMetals ->  R.layout.layout_onboarding_offer_metal
           SymbolCatalog.AssetFilter.Energies -> R.layout.layout_onboarding_offer_commodities
           SymbolCatalog.AssetFilter.Majors -> R.layout.layout_onboarding_offer_currencies
           SymbolCatalog.AssetFilter.Indices -> R.layout.layout_onboarding_offer_indices
           SymbolCatalog.AssetFilter.Stocks -> R.layout.layout_onboarding_offer_stocks
           SymbolCatalog.AssetFilter.Crypto -> R.layout.layout_onboarding_offer_crypto
           else -> null
       }
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_offer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewFlipper.setInAnimation(requireContext(), android.R.anim.fade_in)
        viewFlipper.setOutAnimation(requireContext(), android.R.anim.fade_out)
        // Clears whatever the layout put in the flipper, so its children are exactly the pages
        // inflated below and childCount equals the number of pages.
        viewFlipper.removeAllViews()
        // The "groups" argument is required: without it the cast fails, so create the fragment
        // only through newInstance.
        val groups = (arguments?.getSerializable("groups") as ArrayList<*>).map { it as SymbolCatalog.AssetFilter }
        // Page order follows group order, e.g. [Majors, Crypto, a group with no layout] gives two
        // pages, currencies then crypto.
        val layoutIds = groups.map { filter -> layoutForGroup(filter) }.filter { it != null }.map{it!!}
        for (layoutId in layoutIds) {
            LayoutInflater.from(requireContext()).inflate(layoutId, viewFlipper, true)
        }

        nextButton.setOnClickListener {
            // With 3 pages, taps on pages 0 and 1 advance and a tap on page 2 finishes. With no
            // pages the check 0 < -1 is false, so the first tap finishes at once.
            if (viewFlipper.displayedChild < viewFlipper.childCount - 1) {
                viewFlipper.showNext()
            } else {
                (activity as OfferFinishedListener).onOfferFinished()
            }
        }
        setupToolbar()

    }


    interface OfferFinishedListener {
        fun onOfferFinished()
    }



}
