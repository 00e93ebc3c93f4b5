/*
 * Runs the profile screen. onViewCreated binds a click handler to each row, where most handlers go
 * to the navigator or the settings presenter. It then shows or hides rows according to the build
 * flags in AppSettings. Only after that does it attach both presenters, which call back into
 * showProfile, showTerms, showLoggedOut and the other view methods. onDestroyView destroys both
 * presenters again, so each attach in onViewCreated is paired with a destroy for that view.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.miralio.android.pa.analytics.CalculatorStartEvent
import com.miralio.android.pa.analytics.HelpCenterOpenedFromProfile
import com.miralio.android.pa.analytics.ProfileSupportClickedEvent
import com.miralio.android.pa.domain.model.LegalDocument
import com.miralio.android.pa.domain.model.OAuthUser
import com.miralio.android.pa.domain.model.Profile
import com.miralio.android.pa.domain.model.SecurityType
import com.miralio.android.pa.presentation.web.WebViewActivity
import com.miralio.trader.watch.R
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials

import com.miralio.trader.watch.R.id.chatButton
import com.miralio.trader.watch.R.id.emailView
import com.miralio.trader.watch.R.id.helpCenterButton
import com.miralio.trader.watch.R.id.languageSettingView
import com.miralio.trader.watch.R.id.logoutView
import com.miralio.trader.watch.R.id.notificationSettingView
import com.miralio.trader.watch.R.id.partnerInfoButton
import com.miralio.trader.watch.R.id.partnerPanelView
import com.miralio.trader.watch.R.id.passwordSettingView
import com.miralio.trader.watch.R.id.pinSettingView
import com.miralio.trader.watch.R.id.priceAlertView
import com.miralio.trader.watch.R.id.securityTypeSelectionView
import com.miralio.trader.watch.R.id.securityTypeView
import com.miralio.trader.watch.R.id.terminalSettingView
import com.miralio.trader.watch.R.id.terminalView
import com.miralio.trader.watch.R.id.termsButton
import com.miralio.trader.watch.R.id.toolbarView
import com.miralio.trader.watch.R.id.toolsHeader
import com.miralio.trader.watch.R.id.tradingCalculatorView
import com.miralio.trader.watch.R.id.updateButton
import com.miralio.trader.watch.R.id.userVoiceButton

import javax.inject.Inject

/**
 * Also receives selections from the terms ListDialog through ListDialog.ItemSelectListener.
 */
class ProfileFragment : BaseFragment2(), ProfileView, PartnerView, ListDialog.ItemSelectListener {

	@Inject
	lateinit var profilePresenter: SettingsPresenter


	@Inject
	lateinit var partnerPresenter: PartnerPresenter


	@Inject
	lateinit var navigator: Navigator


	@Inject
	lateinit var analyticsTracker: AnalyticsTracker


	@Inject
	lateinit var config: AppSettings


	@Inject
	lateinit var userConfig: AppSettings2


	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_profile, container, false)
	}


	/**
	 * The presenters are released before super.onDestroyView, while the fragment still holds the
	 * view they were attached to.
	 */
	override fun onDestroyView() {
		profilePresenter.destroy()
		partnerPresenter.destroy()

		super.onDestroyView()
	}


	/**
	 * The terminal label is read again on every resume, so a change made on the terminal settings
	 * screen shows up when the user returns. The when is an expression, so the compiler requires a
	 * branch for every Terminal value.
	 */
	override fun onResume() {
		super.onResume()

		requireView().findViewById<TextView>(terminalView).setText(when (userConfig.selectedTerminal) {
			AppSettings2.Terminal.MIRALIO -> R.string.terminal_settings_view_label_miralio_terminal
			AppSettings2.Terminal.BUILT_IN -> R.string.terminal_settings_view_label_web_terminal
			AppSettings2.Terminal.MT -> R.string.terminal_settings_view_label_mt5_terminal
		})
	}


	/**
	 * Handlers and visibility are set up before attachView. Presenter callbacks may touch the rows
	 * right away, and the rows must already be configured by then.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		requireView().findViewById<ConstraintLayout>(chatButton).setOnClickListener {
			AnalyticsTracker2.trackEvent(ProfileSupportClickedEvent)
			navigator.openSupport(requireActivity(), "profile")
		}

		requireView().findViewById<TextView>(tradingCalculatorView).setOnClickListener {
			AnalyticsTracker2.trackEvent(CalculatorStartEvent(null, "tools"))
			navigator.openCalculator(requireActivity())
		}

		requireView().findViewById<ConstraintLayout>(helpCenterButton).setOnClickListener {
			AnalyticsTracker2.trackEvent(HelpCenterOpenedFromProfile)
			navigator.openHelpCenter(requireActivity())
		}

		requireView().findViewById<ConstraintLayout>(userVoiceButton).setOnClickListener {
			profilePresenter.fetchUserVoice()
		}

		requireView().findViewById<ConstraintLayout>(termsButton).setOnClickListener {
			profilePresenter.fetchTerms()
		}

		requireView().findViewById<FrameLayout>(securityTypeView).setOnClickListener {
			navigator.openAccountSettings(requireActivity(), ScreenName.PROFILE)
		}

		requireView().findViewById<TextView>(priceAlertView).setOnClickListener {
			navigator.openPriceAlertList(requireActivity(), ScreenName.PROFILE)
		}

		requireView().findViewById<LinearLayout>(logoutView).setOnClickListener {
			profilePresenter.logout()
		}

		requireView().findViewById<FrameLayout>(terminalSettingView).setOnClickListener {
			navigator.openTerminalSettings(requireActivity())
		}

		requireView().findViewById<TextView>(notificationSettingView).setOnClickListener {
			navigator.openNotificationSettings(requireActivity())
		}

		requireView().findViewById<TextView>(languageSettingView).setOnClickListener {
			navigator.openLanguageSettings(requireActivity())
		}

		requireView().findViewById<ImageView>(partnerInfoButton).setOnClickListener {
			requireActivity().openInBrowser(config.getPartnerSiteUrl())
		}

		requireView().findViewById<ConstraintLayout>(updateButton).setOnClickListener {
			requireActivity().openInBrowser(config.getDownloadUrl())
		}

		// The notification settings row is visible only in partner builds, and the update button
		// only in standalone builds.
		requireView().findViewById<TextView>(notificationSettingView).setVisible(config.isPartnerBuild)
		requireView().findViewById<ConstraintLayout>(updateButton).setVisible(config.isStandaloneBuild)

		requireView().findViewById<ConstraintLayout>(userVoiceButton).setVisible(config.isFeatureRequestEnabled())
		// The help center and user voice rows keep their click handlers even while hidden. The
		// handlers take effect whenever the row is visible.
		requireView().findViewById<ConstraintLayout>(helpCenterButton).setVisible(false)
		requireView().findViewById<TextView>(pinSettingView).hide()
		requireView().findViewById<TextView>(passwordSettingView).hide()

		// Broker builds also hide the account security, terminal, calculator, price alert and
		// tools header rows.
		if (config.isBrokerBuild) {
			requireView().findViewById<FrameLayout>(securityTypeView).hide()
			requireView().findViewById<FrameLayout>(terminalSettingView).hide()
			requireView().findViewById<TextView>(tradingCalculatorView).hide()
			requireView().findViewById<TextView>(priceAlertView).hide()
			requireView().findViewById<TextView>(toolsHeader).hide()
		}

		// Attaching last ensures the presenters find a fully bound view.
		profilePresenter.attachView(this)
		partnerPresenter.attachView(this)
		setToolbarTitle()
	}


	fun setToolbarTitle() {
		requireView().findViewById<Toolbar>(toolbarView).setTitle(R.string.profile_details_title)
	}


	/**
	 * Security types other than PHONE and EMAIL leave the selection label as it is.
	 */
	override fun showProfile(profile: Profile) {
		requireView().findViewById<TextView>(emailView).text = profile.email
		when(profile.securityType) {
			SecurityType.PHONE -> {
				requireView().findViewById<TextView>(securityTypeSelectionView).setText(R.string.profile_details_label_security_type_phone)
			}

			SecurityType.EMAIL -> {
				requireView().findViewById<TextView>(securityTypeSelectionView).setText(R.string.profile_details_label_security_type_email)
			}

			else -> {}
		}
	}


	override fun hidePartnerPanel() {
		requireView().findViewById<ConstraintLayout>(partnerPanelView).setVisible(false)
	}


	override fun showUserVoice(url: String) {
		WebViewActivity.open(requireActivity(), url, getString(R.string.profile_details_label_suggest))
	}


	/**
	 * Removes the saved email/password credential from the Google Play services credentials store.
	 * The completion listener is empty, so the outcome is not checked.
	 */
	override fun showUser(user: OAuthUser) {
		Credentials.getClient(requireContext()).delete(
			Credential.Builder(user.email).setPassword(user.password).build()
		).addOnCompleteListener { }
	}


	/**
	 * If the fragment is no longer attached to an activity, activity is null and nothing happens.
	 */
	override fun showLoggedOut() {
		activity?.finish()
	}


	override fun showTerms(docs: LegalDocument) {
		// Missing links become empty strings. The filter below drops items whose id is
		// empty, so the dialog can list fewer than three entries.
		val source = listOf(
			SymbolItem(docs.traderLink.orEmpty(), getString(R.string.profile_details_label_terms_agreement)),
			SymbolItem(docs.generalTermsLink.orEmpty(), getString(R.string.profile_details_label_terms_general_terms)),
			SymbolItem(docs.partnerLink.orEmpty(), getString(R.string.profile_details_label_terms_partnership)),
		)

		// Request.TERMS tags this dialog, so that onItemSelected can tell its selections apart.
		// showIfStateNotSaved is used because the call may come after the state has been saved.
		ListDialog.newInstance(getString(R.string.profile_details_label_terms), source.filter { it.id != "" }, Request.TERMS)
			.showIfStateNotSaved(childFragmentManager, ListDialog::class.java.simpleName)
	}


	/**
	 * Requests other than TERMS are ignored.
	 */
	override fun onItemSelected(request: Int, item: Any) {
		when (request) {
			Request.TERMS -> {
				// The string form of the selected item is appended directly to the legal-documents
				// base URL, with no separator added.
				requireContext().openInBrowser("${config.getLegalDocumentsUrl()}$item")
			}
		}
	}


	/**
	 * Holds the request codes that pair a ListDialog with its selection callback.
	 */
	private object Request {

		const val TERMS = 542
	}
}
