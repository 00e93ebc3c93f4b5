/*
 * Shows an untitled dialog with a title in its toolbar, a close button and a block of HTML text.
 * newInstance packs the title and text into the arguments, and onViewCreated reads them back once
 * the layout from onCreateView exists. The fragment must therefore be created through newInstance,
 * or it throws. The style is set in onCreate, before the dialog is built, and the window animation
 * in onStart, once the dialog has a window.
 */
package unnamed

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.dialog_info.*

class DetailDialogFragment : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppThemeWhite)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_info, container, false)

    override fun onStart() {
        super.onStart()
        dialog?.window?.setWindowAnimations(android.R.style.Animation_Dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fail fast with IllegalArgumentException rather than showing an empty
        // dialog.
        val title = arguments?.getString(EXTRA_TITLE) ?: throw IllegalArgumentException("title must be set")
        val text = arguments?.getString(EXTRA_TEXT) ?: throw IllegalArgumentException("text must be set")
        setupToolbar(title)
        // The text is parsed as HTML, so any markup in it renders as formatting.
        textView.text = Html.fromHtml(text)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setupToolbar(title: String) {
        toolbarView.title = title
        toolbarView.setNavigationIcon(R.drawable.ic_close)
        toolbarView.setNavigationOnClickListener { dismiss() }
    }

    companion object {

        /**
         * These keys are shared by newInstance, which writes them, and onViewCreated, which reads
         * them.
         */
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_TEXT = "text"

        fun newInstance(title: String, text: String): DetailDialogFragment =
                DetailDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString(EXTRA_TITLE, title)
                        putString(EXTRA_TEXT, text)
                    }
                }
    }
}
