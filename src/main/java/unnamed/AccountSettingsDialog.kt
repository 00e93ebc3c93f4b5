/*
 * A full-screen dialog for account settings: it sets a white theme, wires a toolbar whose back
 * arrow closes the dialog, and places an AccountSettingsFragment2 into its container as a child
 * fragment.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.dialog_account_settings.*

class AccountSettingsDialog : BaseDialogFragment() {

    // The Factory companion returns a bare instance with no arguments, so the dialog carries no
    // state from its caller.
    companion object Factory {
        fun create() = AccountSettingsDialog()
    }

    private fun setupToolbar() {
        toolbarView.setTitle(R.string.account_settings_view_title)
        toolbarView.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbarView.setNavigationOnClickListener { dismiss() }
    }

    // The style is set in onCreate because it has to be in place before the dialog and its view
    // are built.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
                DialogFragment.STYLE_NORMAL,
                R.style.AppThemeWhite
        )
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_account_settings, container, false)
    }

    // The window exists only once the dialog is shown, and the `?.` chain skips the call when the
    // fragment has no dialog.
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply { setWindowAnimations(android.R.style.Animation_Dialog) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar is set up before the child fragment is added.
        setupToolbar()

        // This runs on every view creation, so a child restored after recreation is replaced by a
        // fresh AccountSettingsFragment2.
        val ft = childFragmentManager.beginTransaction()
        ft.replace(R.id.container, AccountSettingsFragment2())
        ft.commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
