/*
 * Sign-up screen where the user picks a country, sees that country's legal agreement links and
 * ticks a checkbox before continuing. An injected presenter drives the screen. The fragment
 * attaches itself to the presenter in onViewCreated. Choosing a country in the dialog comes back
 * through onCountrySelected, which asks the presenter to load documents. LegalDocumentView
 * callbacks such as showBundle then update the flag, the name and the agreement text. The Next
 * button follows the checkbox unless it is showing progress, and the presenter is destroyed in
 * onDestroyView.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miralio.android.pa.analytics.RegSupportClickedEvent
import com.miralio.android.pa.domain.model.LegalDocument
import com.miralio.android.pa.widget.ProgressButton
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_sign_up_country.*

class SignUpCountryFragment : BaseFragment2(),
    LegalDocumentView, CountryListDialog2.OnCountrySelectedListener {

    @Inject lateinit var presenter: SignUpDocumentsPresenter
    @Inject lateinit var config: AppSettings
    @Inject lateinit var navigator: Navigator

    // Lazy so that injected config and the attached context exist on first use; broker builds take
    // the theme's colorAccent, other builds the fixed blue resource.
    val accentColor by lazy {
        config.isBrokerBuild.let {
            if (it) requireContext().resolveColorAttr(R.attr.colorAccent)
            else ContextCompat.getColor(requireContext(), R.color.blue)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_sign_up_country, container, false)

    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this movement method, links inside the HTML agreement text would not respond to
        // taps.
        agreementView.movementMethod = LinkMovementMethod.getInstance()
        // Starting state is a placeholder flag, a "select" label and no agreement text until
        // showBundle fills them in.
        flagView.setImageResource(R.drawable.no_flag)
        changeButton.setText(R.string.lite_sign_up_country_view_button_select)
        agreementView.hide()

        countryLayout.setOnClickListener { showCountryDialog() }

        // Android uses the first state set that matches, so the negated checked state maps to grey
        // and the checked state maps to the accent color.
        val states = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            ),
            intArrayOf(
                ContextCompat.getColor(requireContext(), R.color.grey_e7e7e7),
                accentColor
            )
        )
        nonUSCheckBox.buttonTintList = states
        nonUSCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                nonUSCheckBox.setTextColor(
                    requireContext().resolveColorAttr(android.R.attr.textColor)
                )
            } else {
                nonUSCheckBox.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.c_danger)
                )
            }

            // While the button shows progress it is left alone, so toggling the box cannot
            // re-enable it then.
            if (nextView.state != ProgressButton.State.PROGRESS) {
                nextView.isEnabled = isChecked
            }
        }

        nextView.setOnClickListener {
            // Each tap passes the current checkbox state to the presenter.
            presenter.onAcceptChanged(nonUSCheckBox.isChecked)
        }

        // The view is attached first, then onNextClicked is called once here on view creation, not
        // from the Next button.
        presenter.attachView(this)
        presenter.onNextClicked()

        setupToolbar()
    }

    override fun closeScreen() {
        changeButton.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.c_danger)
        )
    }

    // Resets the change button to the accent color, loads the SVG flag into flagView and switches
    // the label to "change".
    override fun showBundle(bundle: LegalDocumentView.CountryBundle) {
        changeButton.setTextColor(accentColor)
        SvgLoader.instance()
            .with(requireActivity())
            .load(bundle.country.flag, flagView)
        countryNameView.text = bundle.country.name
        changeButton.setText(R.string.lite_sign_up_country_view_button_change)

            // Agreement text appears only when both the trader and general-terms links exist;
            // partnerLink is not checked here, though the non-broker text uses it.
            if (bundle.document.generalTermsLink != null
                && bundle.document.traderLink != null) {
                agreementView.setHtmlText(bundle.document.buildAgreementText())
                agreementView.show()
            } else {
                agreementView.hide()
            }
    }

    override fun hideLoading() {
        nonUSCheckBox.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.c_danger)
        )
    }

    override fun onCountrySelected(country: CountryModel, code: String?) {
        // Choosing a country only asks the presenter to load legal documents for it.
        presenter.loadLegalDocuments(country)
    }

    // Each link is prefixed with the legal-documents base URL. Broker builds fill a two-link
    // string, and other builds fill a three-link string that adds partnerLink. For example, base B
    // and traderLink T give the argument BT.
    fun LegalDocument.buildAgreementText(): String {
        return if (config.isBrokerBuild) {
            requireContext().getString(
                R.string.lite_sign_up_country_view_text_agreement_broker,
                "${config.getLegalDocumentsUrl()}$traderLink",
                "${config.getLegalDocumentsUrl()}$generalTermsLink"
            )
        } else {
            requireContext().getString(
                R.string.lite_sign_up_country_view_text_agreement,
                "${config.getLegalDocumentsUrl()}$traderLink",
                "${config.getLegalDocumentsUrl()}$generalTermsLink",
                "${config.getLegalDocumentsUrl()}$partnerLink"
            )
        }
    }

    // The back arrow hands off to the activity's back handling, and the message menu item logs
    // RegSupportClickedEvent and then opens support.
    fun setupToolbar() {
        toolbarView.setTitle(R.string.lite_sign_up_country_view_title)
        toolbarView.inflateMenu(R.menu.menu_message)
        toolbarView.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbarView.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        toolbarView.menu.findItem(R.id.menu_message).setOnMenuItemClickListener {
            AnalyticsTracker2.trackEvent(RegSupportClickedEvent)
            navigator.openSupport(requireActivity())
            // Returning true marks the menu click as handled.
            return@setOnMenuItemClickListener true
        }
    }

    private fun showCountryDialog() {
        // Makes this fragment the dialog's target with request code 0 and tags the dialog with its
        // simple class name.
        CountryListDialog2()
            .also { it.setTargetFragment(this, 0) }
            .show(parentFragmentManager, CountryListDialog2::class.java.simpleName)
    }

}
