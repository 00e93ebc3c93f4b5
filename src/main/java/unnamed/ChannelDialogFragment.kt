/*
 * Shows a dialog for a Channel passed in through newInstance. The toolbar close icon only
 * dismisses. The next button hands the channel to the target fragment when that fragment
 * implements OnChannelSelectedListener, then dismisses.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.miralio.trader.watch.R

class ChannelDialogFragment : ErrorHandlingFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the style and theme to take
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppThemeWhite)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_use_miralio_app, container, false)
    }

    override fun onStart() {
        super.onStart()
        // dialog is null when the fragment is shown as an embedded view, so the animation applies
        // only when it runs as a dialog.
        dialog?.window?.setWindowAnimations(android.R.style.Animation_Dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fails fast if the fragment was not built through newInstance.
        val channel =
            (arguments?.getSerializable(ARG_CHANNEL) as? Channel)
                ?: throw IllegalArgumentException("channel not set")

        requireView().findViewById<Toolbar>(ResourceIds3.toolbarView)
            .setNavigationIcon(R.drawable.ic_close)
        requireView().findViewById<Toolbar>(ResourceIds3.toolbarView)
            .setNavigationOnClickListener { dismissAllowingStateLoss() }

        // If no target fragment is set, or it does not implement the listener, the click only
        // dismisses.
        requireView().findViewById<Button>(ResourceIds3.nextButton).setOnClickListener {
            (targetFragment as? OnChannelSelectedListener)?.onChannelSelected(channel)
            dismissAllowingStateLoss()
        }
    }

    interface OnChannelSelectedListener {
        fun onChannelSelected(channel: Channel)
    }

    companion object {
        /**
         * The channel travels in the arguments Bundle as a Serializable, so it is still there
         * after the fragment is recreated.
         */
        fun newInstance(channel: Channel): ChannelDialogFragment {
            val dialog = ChannelDialogFragment()
            val args = Bundle()
            args.putSerializable(ARG_CHANNEL, channel)
            dialog.arguments = args
            return dialog
        }

        private const val ARG_CHANNEL = "channel"
    }
}
