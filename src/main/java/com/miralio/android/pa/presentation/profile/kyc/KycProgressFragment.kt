/*
 * Shows how far a user profile has got through verification and what the user should do next. Each
 * profile emitted by ProfileViewModel's LiveData is observed in onViewCreated and passed to
 * bindProgress, which rebuilds the screen from scratch. First computeProgress turns five boolean
 * checks into a done/count pair that drives the counter text and progress bar. Document status and
 * fill level then pick the step message, the continue button and the account status label. Finally
 * the value of getDaysToBlock picks the remaining-days line and can recolour the status label.
 */
package com.miralio.android.pa.presentation.profile.kyc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.miralio.android.pa.domain.model.Profile
import com.miralio.android.pa.presentation.kyc.web.KYCWebActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import unnamed.BaseFragment2
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import unnamed.ProfileViewModel
import unnamed.ResourceIds
import unnamed.ScreenName
import unnamed.ViewModelFactory
import androidx.fragment.app.viewModels
import unnamed.gone
import unnamed.invisible
import unnamed.visible

class KycProgressFragment : BaseFragment2() {

    /**
     * Injected field that the viewModels delegate reads on first access of viewModel, so injection
     * must have happened before onViewCreated runs.
     */
    @Inject
    lateinit var factory: ViewModelFactory
    private val viewModel: ProfileViewModel by viewModels { factory }

    /**
     * Lazy, so requireContext is only called when bindProgress first uses the colour while the
     * fragment is attached; resolving it before attachment would throw IllegalStateException.
     */
    private val greyColor by lazy {
        ContextCompat.getColor(
            requireContext(),
            R.color.grey_a4aeba
        )
    }
    private val dangerColor by lazy {
        ContextCompat.getColor(
            requireContext(),
            R.color.c_danger
        )
    }
    private val successColor by lazy {
        ContextCompat.getColor(
            requireContext(),
            R.color.c_success
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_kyc_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so emissions stop once the view is destroyed and the
        // requireView calls in bindProgress always find a view.
        viewModel.profile.observe(viewLifecycleOwner, Observer {
            bindProgress(it)
        })
    }

    /**
     * Address and identity documents form a single item that counts only when both are present, so
     * there are five items. For example, verified email and phone, an identity document but no
     * address document, personal info present and economic info missing gives Progress(5, 3).
     */
    private fun computeProgress(profile: Profile): Progress {
        val items = listOf(
            profile.emailVerified(),
            profile.phoneVerified(),
            (profile.hasAddressDocument() && profile.hasIdentityDocument()),
            profile.hasPersonalInfo(),
            profile.hasEconomicInfo()
        )

        return Progress(items.size, items.count { it })
    }

    /**
     * Every emission overwrites text, colour, visibility and click listener, so nothing left over
     * from the previous profile survives into the new one.
     */
    private fun bindProgress(profile: Profile) {
        val progress = computeProgress(profile)
        requireView().findViewById<TextView>(ResourceIds.progressView).text =
            "${progress.done}/${progress.count}"

        requireView().findViewById<ProgressBar>(ResourceIds.progressBarView).apply {
            max = progress.count
            setProgress(progress.done)
        }
        // Puts the counter layout back before branching, because only the fully filled branch
        // swaps the counter and bar for the all-done icon. Without this, a profile that is no
        // longer full would keep showing the icon.
        requireView().findViewById<ImageView>(ResourceIds.allDoneView).invisible()
        requireView().findViewById<TextView>(ResourceIds.progressView).visible()
        requireView().findViewById<ProgressBar>(ResourceIds.progressBarView).visible()

        // If either document status is PROCESSING, the else branch shows step 3 and hides the
        // button, whatever the fill level is.
        if (profile.addressStatus != Profile.Status.PROCESSING &&
            profile.identityStatus != Profile.Status.PROCESSING
        ) {
            // The first matching branch wins, so the full check is made before the basic one.
            when {
                profile.isFilledFull() -> {
                    requireView().findViewById<TextView>(ResourceIds.messageView).setText(
                        R.string.kyc_progress_view_label_step4
                    )
                    requireView().findViewById<Button>(ResourceIds.continueView).apply { gone() }
                    requireView().findViewById<TextView>(ResourceIds.accountStatusView)
                        .setText(R.string.kyc_progress_view_label_verified)
                    requireView().findViewById<TextView>(ResourceIds.accountStatusView)
                        .setTextColor(successColor)
                    requireView().findViewById<ImageView>(ResourceIds.allDoneView).visible()
                    requireView().findViewById<TextView>(ResourceIds.progressView).invisible()
                    requireView().findViewById<ProgressBar>(ResourceIds.progressBarView).invisible()
                }
                profile.isFilledBasic() -> {
                    requireView().findViewById<TextView>(ResourceIds.messageView).setText(
                        R.string.kyc_progress_view_label_step2
                    )
                    requireView().findViewById<Button>(ResourceIds.continueView)
                        .setText(R.string.kyc_progress_view_btn_complete)
                    requireView().findViewById<Button>(ResourceIds.continueView).apply { visible() }
                    requireView().findViewById<TextView>(ResourceIds.accountStatusView)
                        .setText(R.string.kyc_progress_view_label_unverified)
                    requireView().findViewById<TextView>(ResourceIds.accountStatusView)
                        .setTextColor(greyColor)
                }
                else -> {
                    requireView().findViewById<TextView>(ResourceIds.messageView).setText(
                        R.string.kyc_progress_view_label_step1
                    )
                    requireView().findViewById<Button>(ResourceIds.continueView)
                        .setText(R.string.kyc_progress_view_btn_continue)
                    requireView().findViewById<Button>(ResourceIds.continueView).apply { visible() }
                    requireView().findViewById<TextView>(ResourceIds.accountStatusView)
                        .setText(R.string.kyc_progress_view_label_unverified)
                    requireView().findViewById<TextView>(ResourceIds.accountStatusView)
                        .setTextColor(greyColor)
                }
            }
        } else {
            requireView().findViewById<TextView>(ResourceIds.messageView).setText(
                R.string.kyc_progress_view_label_step3
            )
            requireView().findViewById<Button>(ResourceIds.continueView).apply { gone() }
            requireView().findViewById<TextView>(ResourceIds.accountStatusView)
                .setText(R.string.kyc_progress_view_label_unverified)
            requireView().findViewById<TextView>(ResourceIds.accountStatusView)
                .setTextColor(greyColor)
        }

        // This block runs after the status branch above, so in every non-null case it overrides
        // the status label colour chosen there. With daysToBlock 3 the label is red and the grace
        // text gets 3; with 0 it shows the last-day text; with -2 the expired text; with 10 grey
        // grace text with 10; with null the remaining line is hidden.
        val daysToBlock = profile.getDaysToBlock()
        // Used only as the format argument of the expired message.
        val gracePeriodDays = 45
        when {
            daysToBlock != null && daysToBlock in 1..7 -> {
                requireView().findViewById<TextView>(ResourceIds.remainingView).setTextColor(dangerColor)
                requireView().findViewById<TextView>(ResourceIds.accountStatusView).setTextColor(dangerColor)
                requireView().findViewById<TextView>(ResourceIds.remainingView).visible()
                val daysLeft = daysToBlock.coerceAtLeast(0)
                requireView().findViewById<TextView>(ResourceIds.remainingView).text = getString(
                    R.string.kyc_progress_view_label_grace,
                    daysLeft
                )
            }
            daysToBlock != null && daysToBlock == 0 -> {
                requireView().findViewById<TextView>(ResourceIds.remainingView).setTextColor(dangerColor)
                requireView().findViewById<TextView>(ResourceIds.accountStatusView).setTextColor(dangerColor)
                requireView().findViewById<TextView>(ResourceIds.remainingView).visible()
                val message = getString(
                    R.string.kyc_progress_view_label_grace_last_day
                )
                requireView().findViewById<TextView>(ResourceIds.remainingView).text = message
            }
            // Zero is caught by the branch above, so only negative values reach this one.
            daysToBlock != null && daysToBlock <= 0 -> {
                requireView().findViewById<TextView>(ResourceIds.remainingView).setTextColor(dangerColor)
                requireView().findViewById<TextView>(ResourceIds.accountStatusView).setTextColor(dangerColor)
                requireView().findViewById<TextView>(ResourceIds.remainingView).visible()
                val message = getString(
                    R.string.kyc_progress_view_label_grace_expired,
                    gracePeriodDays
                )
                requireView().findViewById<TextView>(ResourceIds.remainingView).text = message
            }
            // Any value of 8 or more ends here and gets the neutral grey styling.
            daysToBlock != null -> {
                requireView().findViewById<TextView>(ResourceIds.remainingView).setTextColor(greyColor)
                requireView().findViewById<TextView>(ResourceIds.accountStatusView).setTextColor(greyColor)
                requireView().findViewById<TextView>(ResourceIds.remainingView).visible()
                requireView().findViewById<TextView>(ResourceIds.remainingView).text = getString(
                    R.string.kyc_progress_view_label_grace,
                    daysToBlock
                )
            }
            else -> {
                // Takes up no space, unlike invisible, so the layout closes up when there is no
                // day count.
                requireView().findViewById<TextView>(ResourceIds.remainingView).gone()
            }
        }
        // The listener is reassigned on each bind and replaces the earlier one. While the button
        // is gone it cannot be tapped, so the verification web screen opens only from the two
        // branches that show the button.
        requireView().findViewById<Button>(ResourceIds.continueView).setOnClickListener {
            KYCWebActivity.launch(requireActivity(), origin = ScreenName.PROFILE)
        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * count is the number of checks and done is how many of them passed; done can range from 0 to
     * count.
     */
    data class Progress(val count: Int, val done: Int)
}
