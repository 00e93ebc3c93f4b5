/*
 * Builds an onboarding screen that lists six asset filters as checkable rows and records the
 * user's picks in selectedVariants. onViewCreated rebuilds every row from that list, so picks
 * survive a view rebuild for as long as the fragment instance lives. Each row click toggles its
 * check mark and updates the list. The done button stays disabled while nothing is picked. When
 * pressed, it passes the list to the hosting activity, which must implement
 * OnInstrumentsSelectListener or the cast throws ClassCastException.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.fragment_onboarding_instruments.*

class InstrumentsFragment : BaseFragment() {

    // Held on the fragment rather than the view, so checks come back after onDestroyView; entries
    // follow click order, not display order.
    private val selectedVariants = mutableListOf<SymbolCatalog.AssetFilter>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_onboarding_instruments, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Drops rows left from an earlier view creation so a second set is not appended.
        contentLayout.removeAllViews()

        val instrumentsVariants = listOf(
            SymbolCatalog.AssetFilter.Majors,
            SymbolCatalog.AssetFilter.WideMetals,
            SymbolCatalog.AssetFilter.Crypto,
            SymbolCatalog.AssetFilter.Energies,
            SymbolCatalog.AssetFilter.Stocks,
            SymbolCatalog.AssetFilter.Indices
        )
        // Sets the initial state before any click, e.g. disabled on first display because the list
        // is empty.
        doneButton.isEnabled = selectedVariants.isNotEmpty()

        instrumentsVariants.forEachIndexed { _, variant ->
            val view = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_onboarding_mult, contentLayout, false) as TextView
            // getVariantNameRes throws for any filter outside the six handled there.
            view.setText(getVariantNameRes(variant))
            (view as CheckedTextView).isChecked = variant in selectedVariants

            view.setOnClickListener {
                val checkedTextView = (it as CheckedTextView)
                // The listener itself flips the check mark, then mirrors the new state into
                // selectedVariants so the two stay in step.
                checkedTextView.isChecked = !checkedTextView.isChecked
                if (checkedTextView.isChecked) {
                    selectedVariants.add(variant)
                } else {
                    selectedVariants.remove(variant)
                }
                doneButton.isEnabled = selectedVariants.isNotEmpty()
            }
            contentLayout.addView(view)
        }

        // Hands over the live mutable list, not a snapshot.
        doneButton.setOnClickListener {
            (activity as OnInstrumentsSelectListener).onInstrumentsSelected(
                selectedVariants
            )
        }

        setupToolbar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupToolbar() {
        toolbarView.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbarView.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    // Majors is shown with the currencies label.
    private fun getVariantNameRes(variant: SymbolCatalog.AssetFilter): Int = when (variant) {
        SymbolCatalog.AssetFilter.WideMetals -> R.string.onboarding_view_instruments_variant_metals
        SymbolCatalog.AssetFilter.Energies -> R.string.onboarding_view_instruments_variant_energies
        SymbolCatalog.AssetFilter.Majors -> R.string.onboarding_view_instruments_variant_currencies
        SymbolCatalog.AssetFilter.Indices -> R.string.onboarding_view_instruments_variant_indices
        SymbolCatalog.AssetFilter.Stocks -> R.string.onboarding_view_instruments_variant_stocks
        SymbolCatalog.AssetFilter.Crypto -> R.string.onboarding_view_instruments_variant_crypto
        else -> throw IllegalArgumentException()
    }

    interface OnInstrumentsSelectListener {

        fun onInstrumentsSelected(variants: List<SymbolCatalog.AssetFilter>)

    }

}
