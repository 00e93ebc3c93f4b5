package unnamed

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import com.miralio.android.pa.analytics.RegSupportClickedEvent
import com.miralio.android.pa.utils.SmartTextInputLayout
import com.miralio.android.pa.widget.ProgressButton
import com.miralio.trader.watch.R
import javax.inject.Inject

/**
 * Collects the sign-up email: tapping the nextView ProgressButton hands the field's text to the
 * injected presenter, which answers through the ProgressView callbacks here. onViewCreated clears
 * the field error on each text change, wires the button, attaches this fragment to the presenter
 * and then builds the toolbar, whose message item tracks RegSupportClickedEvent and opens support.
 * The progress callbacks toggle the button between PROGRESS and NORMAL via requireView, so they
 * throw once the view is gone; onDestroyView destroys the presenter before super. Both
 * showBottomError overrides ignore the passed view and use the android.R.id.content FrameLayout
 * found inside this fragment's view, or null.
 */
class SignUpEmailFragment : BaseFragment2(), ProgressView {
    @Inject
    lateinit var presenter: SignUpPresenter

    @Inject
    lateinit var navigator: Navigator

    override fun showBottomError(view: View?, durationMilliseconds: Int, onHidden: (() -> Unit)?) {
        val contentView = this.view?.findViewById<FrameLayout>(android.R.id.content)
        super.showBottomError(contentView, durationMilliseconds, onHidden)
    }

    override fun showProgressBar() {
        val progressButton = requireView().findViewById<ProgressButton>(R.id.nextView)
        progressButton.state = ProgressButton.State.PROGRESS
    }

    override fun hideProgressBar() {
        val progressButton = requireView().findViewById<ProgressButton>(R.id.nextView)
        progressButton.state = ProgressButton.State.NORMAL
    }

    override fun showBottomError(view: View?, text: String, onHidden: (() -> Unit)?) {
        val contentView = this.view?.findViewById<FrameLayout>(android.R.id.content)
        super.showBottomError(contentView, text, onHidden)
    }

    override fun showErrorMessage(message: String?) {
        val emailTextInput = view?.findViewById<SmartTextInputLayout>(R.id.emailTextInputLayout)
        emailTextInput?.error = message
    }

    fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbarView).setTitle(R.string.lite_sign_up_email_view_title)
        requireView().findViewById<Toolbar>(R.id.toolbarView).inflateMenu(R.menu.menu_message)
        requireView().findViewById<Toolbar>(R.id.toolbarView).setNavigationIcon(R.drawable.ic_arrow_back)
        requireView().findViewById<Toolbar>(R.id.toolbarView).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.onBackPressed()
            }
        })
        val menuItem = requireView().findViewById<Toolbar>(R.id.toolbarView).menu.findItem(R.id.menu_message)
        menuItem.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                AnalyticsTracker2.trackEvent(RegSupportClickedEvent)
                navigator.openSupport(requireActivity())
                return true
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sign_up_email, container, false)
    }

    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val emailView = requireView().findViewById<AppCompatEditText>(R.id.emailView)
        emailView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                showErrorMessage(null)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        requireView().findViewById<ProgressButton>(R.id.nextView).setOnClickListener {
            val emailView = requireView().findViewById<AppCompatEditText>(R.id.emailView)
            presenter.submitEmail(emailView.text.toString())
        }

        presenter.attachView(this)
        setupToolbar()
    }
}
