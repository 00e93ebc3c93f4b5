/*
 * Shows four invest-amount choices during onboarding and reports the tapped one to the hosting
 * activity, which must implement OnInvestSumSelectListener.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.fragment_onboarding_invest.*

class OnboardingInvestFragment : BaseFragment() {

    interface OnInvestSumSelectListener {

        /**
         * sum is the zero-based position of the tapped row (0–3), not a money amount.
         */
        fun onInvestSumSelected(sum: Int)
    }

    private fun setupToolbar() {
        toolbarView.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbarView.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun dispatchSumSelected(sum: Int) {
        // The cast throws if the fragment is detached or the activity does not implement the
        // listener.
        val listener = activity as OnInvestSumSelectListener
        listener.onInvestSumSelected(sum)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_invest, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears any children the layout already holds, so only the generated rows appear.
        contentLayout.removeAllViews()

        val titles = listOf(
                R.string.onboarding_view_invest_variant_1,
                R.string.onboarding_view_invest_variant_2,
                R.string.onboarding_view_invest_variant_3,
                R.string.onboarding_view_invest_variant_4
        )

        titles.forEachIndexed { index, title ->
            val textView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.item_onboarding_single, contentLayout, false) as TextView

            textView.setText(title)
            // The index is sent, so tapping the third title dispatches 2.
            textView.setOnClickListener { dispatchSumSelected(index) }

            contentLayout.addView(textView)
        }

        setupToolbar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
