/*
 * Screen where the user enters a verification code. It reports input and resend taps to
 * CodeConfirmationPresenter, which calls back through the CodeConfirmationView methods to update
 * labels, progress, errors and the resend timer. The presenter is attached in onViewCreated and
 * destroyed in onDestroyView, so callbacks are only expected while the view exists.
 */
package unnamed

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.miralio.android.pa.analytics.InvalidSmsCodeEvent
import com.miralio.android.pa.widget.ProgressButton
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_code_verify.*

class CodeVerificationFragment : BaseFragment2(), CodeConfirmationView {

    @Inject
    lateinit var presenter: CodeConfirmationPresenter
    @Inject
    lateinit var eventTracker: Navigator

    companion object {
        /**
         * Bundle key under which newInstance stores the tag argument.
         */
        val TAG = "tag"

        fun newInstance(tag: String) = CodeVerificationFragment().apply {
            arguments = Bundle().apply { putString(TAG, tag) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_code_verify, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.hideKeyboard()
        presenter.destroy()
    }

    override fun onResume() {
        super.onResume()
        // The title is set only when this fragment sits directly in the activity's fragment
        // manager. When it is nested inside another fragment, the host's bar is left alone.
        if (requireActivity().supportFragmentManager == parentFragmentManager) {
            (activity as? AppCompatActivity)?.supportActionBar?.setTitle(R.string.code_verification_view_title)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        // Attached before the click listeners are set, so the first tap already reaches an
        // attached presenter.
        presenter.attachView(this)

        submitView.setOnClickListener {
            // Sends the raw field text. Checking the code is left to the presenter, which reports
            // failure through showInvalidCode.
            presenter.confirmCode(codeView.text.toString())
        }

        resendView.setOnClickListener {
            presenter.resendCode()
        }

        // Any edit clears the error set by showInvalidCode, so a stale message never stays on
        // the new input.
        codeView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                codeTextInputLayout.error = null
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        codeView.requestFocus()
    }

    override fun showPhoneCode(phone: String) {
        detailsView.text = getString(R.string.code_verification_view_label_details_sms, phone)
        codeTextInputLayout.hint = getString(R.string.code_verification_view_label_enter_code_sms)
    }

    override fun showEmailCode(email: String) {
        detailsView.text = getString(R.string.code_verification_view_label_details_email, email)
        codeTextInputLayout.hint = getString(R.string.code_verification_view_label_enter_code_email)
    }

    override fun showNoSecurityChannel() {
        detailsView.text = getString(R.string.code_verification_view_label_details)
        codeTextInputLayout.hint = getString(R.string.code_verification_view_label_enter_code)
    }

    override fun showProgress() {
        // Disabling submit during progress stops the same code from being sent twice. hideProgress
        // restores it.
        submitView.isEnabled = false
        submitView.state = ProgressButton.State.PROGRESS
        progressLayout.setVisible(true)
    }

    override fun hideProgress() {
        submitView.isEnabled = true
        submitView.state = ProgressButton.State.NORMAL
        progressLayout.setVisible(false)
    }

    override fun showInvalidCode() {
        // The analytics event is recorded on each invalid code before the error text is shown.
        AnalyticsTracker2.trackEvent(InvalidSmsCodeEvent)
        codeTextInputLayout.error = getString(R.string.code_verification_view_error_code)
    }

    override fun showBottomError(view: View?, text: String, action: (() -> Unit)?) {
        // The view argument is ignored. The message is always anchored to this fragment's content
        // view.
        super.showBottomError(content, text, action)
    }

    override fun showBottomError(view: View?, textRes: Int, action: (() -> Unit)?) {
        super.showBottomError(content, textRes, action)
    }

    // Completion closes the parent fragment. If the parent is not a BaseDialogFragment, nothing is
    // dismissed here.
    override fun onComplete() {
        (parentFragment as? BaseDialogFragment)?.dismissAllowingStateLoss()
    }

    override fun setResendTimerVisible(isVisible: Boolean) {
        resendPanel.setVisible(isVisible)
    }

    override fun setResendEnabled(isEnabled: Boolean) {
        resendView.isEnabled = isEnabled
        // A disabled resend link is drawn at half opacity so its state is visible.
        resendView.alpha = if (isEnabled) 1f else 0.5f
    }

    override fun showResendTimer(time: Int) {
        // A non-zero time shows the countdown label formatted with that number. Zero switches to
        // the plain label offering a new code.
        if (time != 0) {
            resendTimerView.text = getString(R.string.auth_sign_up_phone_code_view_label_try_to_get, time)
        } else {
            resendTimerView.setText(R.string.auth_sign_up_phone_code_view_label_get)
        }
    }

}
