/*
 * Shows the account passwords fragment in a dialog styled with the white app theme, under a
 * toolbar whose back arrow dismisses it. onCreate sets the style, onCreateView inflates the
 * layout, and onViewCreated wires the toolbar and places the child fragment in the container.
 */
package unnamed

import androidx.fragment.app.commit
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.dialog_passwords_confirm.*

class PasswordsConfirmDialog : BaseDialogFragment() {


    fun setupToolbar() {
        with (toolbarView) {
            setTitle(R.string.account_passwords_view_title)
            setNavigationIcon(R.drawable.ic_arrow_back)
            setNavigationOnClickListener {
                dismiss()
            }
        }
    }


    companion object {
        fun newInstance() = PasswordsConfirmDialog()
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            // The dialog and its window exist by onStart, so the animation style is set here.
            window?.setWindowAnimations(android.R.style.Animation_Dialog)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        childFragmentManager.commit {
            // Using replace rather than add leaves a single child in the container even when the
            // view is created again.
            replace(R.id.container, AccountPasswordsFragment())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is built, which is why it is called here.
        setStyle(STYLE_NORMAL, R.style.AppThemeWhite)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_passwords_confirm, container, false)

    }


}
