package unnamed

import android.view.View

class OnboardingOptionClickListener(textRes: Int,
                                    private val position: Int,
                                    private val fragment: GetStartedFragment,
                                    private val options: List<Int>): View.OnClickListener {
    /**
     * With three options, tapping index 0 reports 3 - 0 - 1 = 2. This throws ClassCastException if
     * the activity lacks the interface.
     */
    override fun onClick(view: View?) {
        // Reports the option index counted from the end of the list
        (fragment.activity as GetStartedFragment.OnExperienceSelectListener)
            .onExperienceSelected(options.size - position - 1)
    }
}
