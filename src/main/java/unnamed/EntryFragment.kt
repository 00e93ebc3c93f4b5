/*
 * Shows the entry screen, with sign-in, sign-up and promo buttons plus a message menu item.
 * Sign-in and sign-up clicks are passed to the hosting activity through EntryFragmentListener. The
 * promo button logs an analytics event, records the tutorial as shown and opens PromoDialog. The
 * menu item logs its own event and opens support through the injected navigator.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.miralio.android.pa.analytics.EntryActivitySupportClickedEvent
import com.miralio.android.pa.analytics.GetStartedClicked
import com.miralio.trader.watch.R
import javax.inject.Inject

class EntryFragment : BaseFragment2() {
	@Inject
	lateinit var navigator: Navigator

	@Inject
	lateinit var experimentManager: ExperimentManager

	@Inject
	lateinit var config: AppSettings

	interface EntryFragmentListener {
		fun onSignUpClicked()
		fun onSignInClicked()
	}

	/**
	 * The tutorial flag is saved before the dialog is added, so it stays set even if the
	 * transaction is dropped.
	 */
	fun openNextScreen() {
		config.markTutorialShown()
		// The dialog goes into the parent manager, under a tag made from its class's simple name.
		val transaction = parentFragmentManager.beginTransaction()
		transaction.add(PromoDialog.newInstance(), PromoDialog::class.java.simpleName)
		// Unlike commit, this does not throw when called after state is saved; the dialog may then
		// be lost on restore.
		transaction.commitAllowingStateLoss()
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.menu_message, menu)
		super.onCreateOptionsMenu(menu, inflater)
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_entry, container, false)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// Only the message item is handled here; the result still comes from super, so the click
		// is not reported as consumed.
		if (item.itemId == R.id.menu_message) {
			AnalyticsTracker2.trackEvent(EntryActivitySupportClickedEvent)
			navigator.openSupport(requireActivity(), "entry")
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		ViewUtils.prepare(requireView().findViewById<FrameLayout>(R.id.attractionView))
		ViewUtils.prepare(requireView().findViewById<LinearLayout>(R.id.tradeLabelView))
		// The safe cast makes these buttons do nothing if the activity does not implement
		// EntryFragmentListener.
		requireView().findViewById<Button>(R.id.signInView).setOnClickListener {
			(activity as? EntryFragmentListener)?.onSignInClicked()
		}
		requireView().findViewById<Button>(R.id.signUpView).setOnClickListener {
			(activity as? EntryFragmentListener)?.onSignUpClicked()
		}

		requireView().findViewById<TextView>(R.id.promoButton).setOnClickListener {
			AnalyticsTracker2.trackEvent(GetStartedClicked)
			openNextScreen()
		}
		// Without this call onCreateOptionsMenu is not invoked, so the message item would never
		// appear.
		setHasOptionsMenu(true)

	}
}
