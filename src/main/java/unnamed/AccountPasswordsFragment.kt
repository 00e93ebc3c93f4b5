/*
 * Shows a password form whose start button sends the typed text to the injected presenter, while a
 * generate button fills the field with a password from the presenter. The presenter is attached in
 * onViewCreated and destroyed in onDestroyView, so each view lifecycle pairs one attach with one
 * destroy. The presenter reports back through showProgress and hideProgress, which switch the
 * start button's state, onError, which logs an analytics event and sets the field error, and
 * onComplete, which dismisses a hosting dialog.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.miralio.android.pa.analytics.GeneratePasswordClickedEvent
import com.miralio.android.pa.analytics.TradingPasswordFailEvent
import com.miralio.android.pa.utils.SmartTextInputLayout
import com.miralio.android.pa.widget.ProgressButton
import com.miralio.trader.watch.R
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject

class AccountPasswordsFragment : BaseFragment2(), AccountPasswordsPresenter.View {

    @Inject
    lateinit var presenter: AccountPasswordsPresenter

    @Inject
    lateinit var navigator: Navigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment instance and its injected fields survive activity recreation, but the view
        // is rebuilt, so the presenter is attached again in onViewCreated.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_passwords, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        presenter.destroy()
    }

    override fun onResume() {
        super.onResume()

        // Only set the title when this fragment is hosted directly by the activity
        if (requireActivity().supportFragmentManager == parentFragmentManager) {
            activity?.setTitle(R.string.account_passwords_view_title)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ProgressButton>(R.id.startView).setOnClickListener {
            view.findFocus()?.clearFocus()

            submitPassword()
        }

        requireView().findViewById<TextView>(R.id.generatePasswordButton).setOnClickListener {
            AnalyticsTracker2.trackEvent(GeneratePasswordClickedEvent)

            // Turns on the visibility toggle so the user can reveal the password that was just
            // generated.
            requireView().findViewById<SmartTextInputLayout>(R.id.passwordTextInputLayout).isPasswordVisibilityToggleEnabled = true

            requireView().findViewById<EditText>(R.id.passwordView).setText(presenter.generatePassword())
        }

        presenter.attachView(this)

        // The watcher is given the same layout whose error onError sets.
        requireView().findViewById<EditText>(R.id.passwordView)!!.addTextChangedListener(TextInputErrorClearer(requireView().findViewById<SmartTextInputLayout>(R.id.passwordTextInputLayout)!!))
    }

    fun submitPassword() {
        val passwordView: EditText = requireView().findViewById(R.id.passwordView)

        // The raw text is forwarded unchecked, and any validation result comes back through
        // onError.
        presenter.submitPassword(passwordView.text.toString())
    }

    /**
     * Dismisses the parent only when it is a BaseDialogFragment; otherwise completion closes nothing.
     */
    override fun onComplete() {
        (parentFragment as? BaseDialogFragment)?.dismissAllowingStateLoss()
    }

    override fun onError(error: String) {
        AnalyticsTracker2.trackEvent(TradingPasswordFailEvent(error))

        // The view is looked up as SmartTextInputLayout but only TextInputLayout's error property
        // is needed.
        val passwordTextInputLayout: TextInputLayout = requireView().findViewById<SmartTextInputLayout>(R.id.passwordTextInputLayout)

        passwordTextInputLayout.error = error

        requireView().findViewById<EditText>(R.id.passwordView).requestFocus()
    }

    override fun hideProgress() {
        requireView().findViewById<ProgressButton>(R.id.startView)
                .state = ProgressButton.State.NORMAL
    }

    override fun showProgress() {
        requireView().findViewById<ProgressButton>(R.id.startView)
                .state = ProgressButton.State.PROGRESS
    }

    override fun showBottomError(root: View?, text: String, completer: (() -> Unit)?) {
        // The passed root is ignored, and android.R.id.content is searched for under this
        // fragment's own view instead. Null is passed if the view is already gone.
        super.showBottomError(view?.findViewById<FrameLayout>(android.R.id.content), text, completer)
    }

    override fun showBottomError(root: View?, id: Int, completer: (() -> Unit)?) {
        super.showBottomError(view?.findViewById<FrameLayout>(android.R.id.content), id, completer)
    }

}
