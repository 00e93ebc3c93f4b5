/*
 * Sign-up screen for choosing a password, acting as the view for SignUpPasswordPresenter.
 * onViewCreated attaches the presenter, sends each password edit to validatePassword, and sends
 * the field's text to submitPassword when the next button is clicked. The presenter answers
 * through the hint, loading and error methods. The text watcher is kept in a field so
 * onDestroyView can remove it before destroying the presenter. The toolbar offers back navigation
 * and a support item that logs an analytics event and opens a chat.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import com.miralio.android.pa.analytics.RegSupportClickedEvent
import com.miralio.android.pa.widget.ProgressButton
import com.miralio.trader.watch.R
import javax.inject.Inject

class SignUpPasswordFragment : BaseFragment2(), SignUpPasswordView {

    @Inject
    lateinit var presenter: SignUpPasswordPresenter

    @Inject
    lateinit var navigator: Navigator

    private var passwordWatcher: TextWatcher? = null

    override fun showBottomError(view: View?, messageResId: Int, retryAction: (() -> Unit)?) {
        // Ignores the passed view and anchors the error to the android.R.id.content FrameLayout
        // found in this fragment's view; that lookup can yield null.
        super.showBottomError(this.view?.findViewById<FrameLayout>(android.R.id.content), messageResId, retryAction)
    }

    /**
     * Both loading methods switch the same next button, between the PROGRESS and NORMAL states.
     */
    override fun showLoading() {
        requireView().findViewById<ProgressButton>(ResourceIds3.nextView)
            .state = ProgressButton.State.PROGRESS
    }

    override fun hideLoading() {
        requireView().findViewById<ProgressButton>(ResourceIds3.nextView)
            .state = ProgressButton.State.NORMAL
    }

    /**
     * Uses the same anchoring as the resource-id overload, but for a ready-made message string.
     */
    override fun showBottomError(view: View?, message: String, retryAction: (() -> Unit)?) {
        super.showBottomError(this.view?.findViewById<FrameLayout>(android.R.id.content), message, retryAction)
    }

    /**
     * Each hint method looks up its own TextView and shares updateHintView for the styling.
     */
    override fun updatePasswordLengthHint(isValid: Boolean, isNeutral: Boolean) {
        val layout = requireView().findViewById<TextView>(ResourceIds3.passwordLengthHintView)
        updateHintView(layout, isValid, isNeutral)
    }

    override fun updatePasswordSymbolsHint(isValid: Boolean, isNeutral: Boolean) {
        val layout = requireView().findViewById<TextView>(ResourceIds3.passwordSymbolsHintView)
        updateHintView(layout, isValid, isNeutral)
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(ResourceIds3.toolbarView)
            .setTitle(R.string.lite_sign_up_password_view_title)
        requireView().findViewById<Toolbar>(ResourceIds3.toolbarView)
            .inflateMenu(R.menu.menu_message)
        requireView().findViewById<Toolbar>(ResourceIds3.toolbarView)
            .setNavigationIcon(R.drawable.ic_arrow_back)
        requireView().findViewById<Toolbar>(ResourceIds3.toolbarView)
            .setNavigationOnClickListener { activity?.onBackPressed() }
        // Tapping the support item records RegSupportClickedEvent and then opens the chat;
        // returning true marks the click as handled.
        requireView().findViewById<Toolbar>(ResourceIds3.toolbarView)
            .menu.findItem(R.id.menu_message).setOnMenuItemClickListener {
                AnalyticsTracker2.trackEvent(RegSupportClickedEvent)
                navigator.openZopimChat(requireActivity())
                true
            }
    }

    /**
     * isValid takes priority over isNeutral. Valid gives a green dot, neutral gives a grey dot,
     * and otherwise the dot is red with danger-colored text. Valid and neutral both use the
     * theme's secondary text color.
     */
    private fun updateHintView(textView: TextView, isValid: Boolean, isNeutral: Boolean) {
        val drawableRes = if (isValid) {
            R.drawable.hint_dot_green
        } else if (isNeutral) {
            R.drawable.hint_dot_grey
        } else {
            R.drawable.hint_dot_red
        }
        val textColor = if (isValid) {
            DimensionUtils.resolveColorAttr(requireContext(), android.R.attr.textColorSecondary)
        } else if (isNeutral) {
            DimensionUtils.resolveColorAttr(requireContext(), android.R.attr.textColorSecondary)
        } else {
            ContextCompat.getColor(requireContext(), R.color.c_danger)
        }
        // Puts the dot in the left drawable slot; 0 clears the top, right and bottom drawables.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0)
        textView.setTextColor(textColor)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_lite_sign_up_password, container, false)

    override fun onDestroyView() {
        // Removes the watcher added in onViewCreated, so further edits no longer reach the
        // presenter, which is destroyed next.
        requireView().findViewById<AppCompatEditText>(ResourceIds3.passwordView)
            .removeTextChangedListener(passwordWatcher)
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter receives this view before any listener below can call it.
        presenter.attachView(this)
        passwordWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Validation runs after every change, including deletions, with the full current text.
            override fun afterTextChanged(editable: Editable?) {
                presenter.validatePassword(editable.toString())
            }
        }
        requireView().findViewById<AppCompatEditText>(ResourceIds3.passwordView)
            .addTextChangedListener(passwordWatcher)
        requireView().findViewById<ProgressButton>(ResourceIds3.nextView)
            .setOnClickListener {
                // Submits whatever text is in the field at click time, not the last validated
                // value.
                val char = requireView().findViewById<AppCompatEditText>(ResourceIds3.passwordView).text
                presenter.submitPassword(char.toString())
            }

        setupToolbar()
    }

    override fun updatePasswordCaseHint(isValid: Boolean, isNeutral: Boolean) {
        val layout = requireView().findViewById<TextView>(ResourceIds3.passwordCaseHintView)
        updateHintView(layout, isValid, isNeutral)
    }
}
