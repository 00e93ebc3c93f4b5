/*
 * Builds an onboarding screen that lists three experience options as tappable text rows made from
 * string resources. A tap goes to OnboardingOptionClickListener, which reports the choice to the
 * hosting activity through OnExperienceSelectListener. The toolbar arrow hands off to the
 * activity's back handling.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.fragment_onboarding_get_started.*

class GetStartedFragment : BaseFragment() {

    // The hosting activity must implement this, because the click listener casts fragment.activity
    // to it.
    interface OnExperienceSelectListener {
        fun onExperienceSelected(position: Int)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_get_started, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clearing first means the options are the only children of contentLayout, whatever the
        // layout file placed there.
        contentLayout.removeAllViews()

        val variants = listOf(
            R.string.onboarding_view_get_started_variant_1,
            R.string.onboarding_view_get_started_variant_2,
            R.string.onboarding_view_get_started_variant_3
        )
        variants
            .forEachIndexed { index, textRes ->
                val textView: TextView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.item_onboarding_single, contentLayout, false) as TextView
                textView.setText(textRes)
                // The listener reports variants.size - index - 1, so variant 1 (index 0) reports 2
                // and variant 3 reports 0.
                textView.setOnClickListener(OnboardingOptionClickListener(textRes, index, this, variants))

                contentLayout.addView(textView)
            }

        setupToolbar()
    }

    fun setupToolbar() {
        toolbarView.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbarView.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }
}
