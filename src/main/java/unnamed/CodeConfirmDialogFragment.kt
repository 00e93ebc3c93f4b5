/*
 * A full-screen dialog that hosts a CodeVerificationFragment in its container and passes it the
 * tag from its arguments. The dialog itself only adds a toolbar whose back arrow dismisses it. All
 * code entry happens in the child fragment.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.dialog_code_confirm.*

class CodeConfirmDialogFragment : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppThemeWhite)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setWindowAnimations(android.R.style.Animation_Dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        val transaction = childFragmentManager.beginTransaction()
        // With no arguments, or no tag in them, the child gets an empty string. Using replace
        // swaps out a child restored after recreation, so copies do not pile up in the container.
        transaction.replace(R.id.container, CodeVerificationFragment.newInstance(arguments?.getString(EXTRA_TAG)
                ?: ""))
        transaction.commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_code_confirm, container, false)
    }

    private fun setupToolbar() {
        toolbarView.setTitle(R.string.code_verification_view_title)
        toolbarView.setNavigationIcon(R.drawable.ic_arrow_back)
        // Dismisses directly, so the dialog closes without being cancelled.
        toolbarView.setNavigationOnClickListener({ dismiss() })
    }

    companion object {

        private const val EXTRA_TAG = "tag"

        /**
         * The tag is non-null here, but the fragment still falls back to "" if it is missing.
         */
        fun newInstance(tag: String): CodeConfirmDialogFragment {
            val fragment = CodeConfirmDialogFragment()

            val args = Bundle()
            args.putString(EXTRA_TAG, tag)
            fragment.arguments = args

            return fragment
        }
    }
}
