/*
 * Bottom sheet where the user chooses a demo or a real account. Dagger injects the navigator when
 * the fragment attaches. Each option's click opens the new-account screen with a flag (false for
 * demo, true for real) and then closes the sheet. The navigator is used only from click handlers,
 * which run after the view exists, so it is already injected by then.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miralio.trader.watch.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.dialog_account_kind.*
import javax.inject.Inject
import dagger.android.support.AndroidSupportInjection

class AccountKindDialog : BottomSheetDialogFragment() {

    @Inject
    lateinit var navigator: Navigator

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onViewCreated, whose click handlers call the navigator.
        AndroidSupportInjection.inject(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style applies only if set before the dialog is created, which is why it is set in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_account_kind, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        demoAccountView.setOnClickListener {
            navigator.openNewAccount(requireActivity(), false)
            // Dismissing with state loss allowed avoids an exception if the click lands after the
            // state has been saved.
            dismissAllowingStateLoss()
        }

        realAccountView.setOnClickListener {
            navigator.openNewAccount(requireActivity(), true)
            dismissAllowingStateLoss()
        }
    }

}
