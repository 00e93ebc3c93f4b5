/*
 * Onboarding step that shows either a single next button or a deposit and not-now pair, chosen by
 * the flag passed to newInstance. Button clicks go to the host activity through
 * OnboardingListener, while not-now closes the activity. Toolbar back is delegated to the
 * activity's back handling, so navigation stays with the host.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.miralio.trader.watch.R

class OnboardingAccountFragment : BaseFragment() {

    private fun setupToolbar() {
        val toolbar: Toolbar = this.requireView().findViewById(ResourceIds3.toolbarView)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationOnClickListener {
            this.activity?.onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.setupToolbar()

        // With no arguments or no flag this defaults to false, which shows only the next button.
        val deposit: Boolean = this.arguments?.getBoolean(OnboardingAccountFragment.ARG_DEPOSIT) ?: false
        // The two layouts are exclusive: deposit mode hides next, and the other mode hides both
        // deposit and not-now.
        this.requireView().findViewById<Button>(ResourceIds3.goNextButton).visibility = if (deposit) View.GONE else View.VISIBLE
        this.requireView().findViewById<Button>(ResourceIds3.depositButton).visibility = if (deposit) View.VISIBLE else View.GONE
        this.requireView().findViewById<Button>(ResourceIds3.notNowButton).visibility = if (deposit) View.VISIBLE else View.GONE

        this.requireView().findViewById<Button>(ResourceIds3.goNextButton).setOnClickListener {
            // A host that does not implement OnboardingListener gets no callback and the click
            // does nothing.
            val listener = this.activity as? OnboardingAccountFragment.OnboardingListener
            listener?.onGoNextClicked()
        }
        this.requireView().findViewById<Button>(ResourceIds3.depositButton).setOnClickListener {
            val listener = this.activity as? OnboardingAccountFragment.OnboardingListener
            listener?.onDepositClicked()
        }
        this.requireView().findViewById<Button>(ResourceIds3.notNowButton).setOnClickListener {
            // Finishes the whole hosting activity, not just this fragment.
            this.activity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val ARG_DEPOSIT = "deposit"
        /**
         * Create instances through here so that the deposit flag is in the arguments before
         * onViewCreated reads it.
         */
        fun newInstance(isDeposit: Boolean): OnboardingAccountFragment {
            val fragment = OnboardingAccountFragment()
            val args = Bundle()
            args.putBoolean(ARG_DEPOSIT, isDeposit)
            fragment.arguments = args
            return fragment
        }
    }

    interface OnboardingListener {
        fun onGoNextClicked()
        fun onDepositClicked()
    }
}
