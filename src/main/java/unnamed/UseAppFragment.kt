/*
 * Shows a screen with a close action and a next button, created through newInstance so that a
 * Channel arrives in its arguments. Both actions go to the host context when it implements
 * OnNavigationListener. Otherwise they are silently dropped.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.miralio.trader.watch.R

class UseAppFragment : BaseFragment() {

    interface OnNavigationListener {
        /**
         * When next step should be launched
         */
        fun onNextClicked(channel: Channel)

        fun onCloseClicked()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_use_miralio_app, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fragment created without newInstance, or with an argument that is not a Channel, fails
        // here with IllegalArgumentException.
        val channel = (arguments?.getSerializable(EXTRA_CHANNEL)) as? Channel
                ?: throw IllegalArgumentException("channel not set")

        requireView().findViewById<Toolbar>(R.id.toolbarView)
            .setNavigationIcon(R.drawable.ic_close)

        // The context is cast on each click, so the host is looked up at that moment rather than
        // held.
        requireView().findViewById<Toolbar>(R.id.toolbarView)
            .setNavigationOnClickListener { (context as? OnNavigationListener)?.onCloseClicked() }

        requireView().findViewById<Button>(R.id.nextButton)
            .setOnClickListener { (context as? OnNavigationListener)?.onNextClicked(channel) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val EXTRA_CHANNEL = "channel"

        fun newInstance(channel: Channel): UseAppFragment {
            return UseAppFragment().apply {
                arguments = Bundle().apply {
                    // This key is read back in onViewCreated, and the Channel must be Serializable
                    // to be stored this way.
                    putSerializable(EXTRA_CHANNEL, channel)
                }
            }
        }
    }
}
