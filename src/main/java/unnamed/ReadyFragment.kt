/*
 * Onboarding screen with two choices that forwards each to the hosting activity through
 * ReadyListener. The trade button calls onTradeClicked, while the other button and the toolbar
 * close icon both call onPaClicked.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.fragment_onboarding_ready.*

class ReadyFragment : BaseFragment() {

    interface ReadyListener {
        fun onTradeClicked()
        fun onPaClicked()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_onboarding_ready, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host activity must implement ReadyListener, or the cast throws ClassCastException on
        // click.
        tradeButton.setOnClickListener {
            (activity as ReadyListener).onTradeClicked()
        }

        paButton.setOnClickListener {
            (activity as ReadyListener).onPaClicked()
        }

        setupToolbar()
    }

    private fun setupToolbar() {
        toolbarView.setNavigationIcon(R.drawable.ic_close)
        // Closing acts the same as choosing the second button.
        toolbarView.setNavigationOnClickListener {
            (activity as ReadyListener).onPaClicked()
        }
    }
}
