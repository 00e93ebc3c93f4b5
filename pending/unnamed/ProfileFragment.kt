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

import unnamed.ViewIds.chatButton
import unnamed.ViewIds.emailView
import unnamed.ViewIds.helpCenterButton
import unnamed.ViewIds.languageSettingView
import unnamed.ViewIds.logoutView
import unnamed.ViewIds.notificationSettingView
import unnamed.ViewIds.partnerInfoButton
import unnamed.ViewIds.partnerPanelView
import unnamed.ViewIds.passwordSettingView
import unnamed.ViewIds.pinSettingView
import unnamed.ViewIds.priceAlertView
import unnamed.ViewIds.securityTypeSelectionView
import unnamed.ViewIds.securityTypeView
import unnamed.ViewIds.terminalSettingView
import unnamed.ViewIds.terminalView
import unnamed.ViewIds.termsButton
import unnamed.ViewIds.toolbarView
import unnamed.ViewIds.toolsHeader
import unnamed.ViewIds.tradingCalculatorView
import unnamed.ViewIds.updateButton
import unnamed.ViewIds.userVoiceButton

import javax.inject.Inject

class ProfileFragment : BaseFragment(), ProfileView, PartnerView, ListDialog.ItemSelectListener {

	@Inject
	lateinit var profilePresenter: ProfilePresenter


	@Inject
	lateinit var partnerPresenter: PartnerPresenter


	@Inject
	lateinit var tradingAccountManager: TradingAccountManager


	@Inject
	lateinit var navigator: Navigator


	@Inject
	lateinit var analyticsTracker: AnalyticsTracker


	@Inject
	lateinit var config: Config


	@Inject
	lateinit var userConfig: UserConfig


	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_profile, container, false)
	}


	/**
	 * Presenters are released before super so they stop calling back while the views still exist.
	 * onViewCreated attaches them again when the view is recreated.
	 */
	override fun onDestroyView() {
		profilePresenter.destroy()
		partnerPresenter.destroy()

		super.onDestroyView()
	}


	override fun onResume() {
		super.onResume()

		// This is refreshed on every resume, not once in onViewCreated, so returning from terminal
		// settings shows the new choice. The when is exhaustive, so a new Terminal value must get
		// a label here.
		requireView().findViewById<TextView>(terminalView).setText(when (userConfig.selectedTerminal) {
			UserConfig.Terminal.MIRALIO -> R.string.terminal_settings_view_label_miralio_terminal
			UserConfig.Terminal.BUILT_IN -> R.string.terminal_settings_view_label_web_terminal
			UserConfig.Terminal.MT -> R.string.terminal_settings_view_label_mt5_terminal
		})
	}


	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		requireView().findViewById<ConstraintLayout>(chatButton).setOnClickListener {
			Analytics.track(ProfileSupportClickedEvent)
			navigator.openSupport(requireActivity(), source = "profile")
		}

		requireView().findViewById<TextView>(tradingCalculatorView).setOnClickListener {
			Analytics.track(CalculatorStartEvent(null, "tools"))
			navigator.openCalculator(requireActivity())
		}

		requireView().findViewById<ConstraintLayout>(helpCenterButton).setOnClickListener {
			Analytics.track(HelpCenterOpenedFromProfile)
			navigator.openHelpCenter(requireActivity())
		}

		requireView().findViewById<ConstraintLayout>(userVoiceButton).setOnClickListener {
			profilePresenter.fetchUserVoice()
		}

		requireView().findViewById<ConstraintLayout>(termsButton).setOnClickListener {
			profilePresenter.fetchTerms()
		}

		requireView().findViewById<FrameLayout>(securityTypeView).setOnClickListener {
			navigator.openAccountSettings(requireActivity(), NavigationSource.PROFILE)
		}

		requireView().findViewById<TextView>(priceAlertView).setOnClickListener {
			navigator.openPriceAlertList(requireActivity(), NavigationSource.PROFILE)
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
			openInBrowser(requireActivity(), config.partnerSiteUrl)
		}

		requireView().findViewById<ConstraintLayout>(updateButton).setOnClickListener {
			openInBrowser(requireActivity(), config.downloadUrl)
		}

		// Build flags decide visibility. Hidden views keep their click listeners but cannot be
		// tapped.
		requireView().findViewById<TextView>(notificationSettingView).setVisible(config.isPartnerBuild)
		requireView().findViewById<ConstraintLayout>(updateButton).setVisible(config.isStandaloneBuild)

		requireView().findViewById<ConstraintLayout>(userVoiceButton).setVisible(config.isFeatureRequestEnabled)
		requireView().findViewById<ConstraintLayout>(helpCenterButton).setVisible(false)
		requireView().findViewById<TextView>(pinSettingView).hide()
		requireView().findViewById<TextView>(passwordSettingView).hide()

		// Broker builds apply this after the general rules above, so for these views this block
		// has the last word.
		if (config.isBrokerBuild) {
			requireView().findViewById<FrameLayout>(securityTypeView).hide()
			requireView().findViewById<FrameLayout>(terminalSettingView).hide()
			requireView().findViewById<TextView>(tradingCalculatorView).hide()
			requireView().findViewById<TextView>(priceAlertView).hide()
			requireView().findViewById<TextView>(toolsHeader).hide()
		}

		// Presenters are attached only after every view is wired and its visibility set, so any
		// callback they make lands on a configured layout.
		profilePresenter.attachView(this)
		partnerPresenter.attachView(this)
		setToolbarTitle()
	}


	fun setToolbarTitle() {
		requireView().findViewById<Toolbar>(toolbarView).setTitle(R.string.profile_details_title)
	}


	override fun showProfile(profile: Profile) {
		requireView().findViewById<TextView>(emailView).text = profile.email
		// Only PHONE and EMAIL set a label; any other value leaves the previous text.
		when(profile.securityType) {
			SecurityType.PHONE -> {
				requireView().findViewById<TextView>(securityTypeSelectionView).setText(R.string.profile_details_label_security_type_phone)
			}

			SecurityType.EMAIL -> {
				requireView().findViewById<TextView>(securityTypeSelectionView).setText(R.string.profile_details_label_security_type_email)
			}
		}
	}


	override fun hidePartnerPanel() {
		requireView().findViewById<ConstraintLayout>(partnerPanelView).setVisible(false)
	}


	override fun openWebPage(url: String) {
		WebViewActivity.open(requireActivity(), url, getString(R.string.profile_details_label_suggest))
	}


	/**
	 * Deletes the saved credential built from this user's email and password. The completion
	 * result is ignored.
	 */
	override fun deleteCredential(user: OAuthUser) {
		Credentials.getClient(requireContext()).delete(
			Credential.Builder(user.email).setPassword(user.password).build()
		).addOnCompleteListener { }
	}


	/**
	 * Does nothing when the fragment is no longer attached.
	 */
	override fun finishHost() {
		activity?.finish()
	}


	override fun showTermsDialog(docs: LegalDocument) {
		// Missing links become empty strings. The filter below drops items whose symbolName is
		// empty, so the dialog can list fewer than three entries.
		val source = listOf(
			SymbolItem(docs.traderLink.orEmpty(), getString(R.string.profile_details_label_terms_agreement)),
			SymbolItem(docs.generalTermsLink.orEmpty(), getString(R.string.profile_details_label_terms_general_terms)),
			SymbolItem(docs.partnerLink.orEmpty(), getString(R.string.profile_details_label_terms_partnership)),
		)

		ListDialog.newInstance(getString(R.string.profile_details_label_terms), source.filter { it.symbolName != "" }, Request.TERMS)
			.showIfStateNotSaved(childFragmentManager, ListDialog::class.java.simpleName)
	}


	override fun onItemSelected(request: Int, item: Any) {
		when (request) {
			Request.TERMS -> {
				// The selected item is appended to legalDocumentsUrl in its string form, with no
				// separator added.
				openInBrowser(requireContext(), "${config.legalDocumentsUrl}$item")
			}
		}
	}


	private object Request {

		/**
		 * This request code comes back in onItemSelected. It only has to differ from other
		 * ListDialog requests this fragment handles.
		 */
		const val TERMS = 542
	}
}
