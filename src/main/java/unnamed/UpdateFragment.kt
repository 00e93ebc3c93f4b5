/*
 * Update prompt screen: the toolbar's close icon finishes the host activity, and the update button
 * calls rateApp on it. Both listeners are set in onViewCreated because they need the inflated
 * fragment_update layout.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.miralio.trader.watch.R

class UpdateFragment : BaseFragment() {


    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbarView)?.apply {
            setNavigationIcon(R.drawable.ic_close)
        }

        requireView().findViewById<Toolbar>(R.id.toolbarView).setNavigationOnClickListener {
            // activity is null once the fragment is detached, so a click at that point does
            // nothing.
            activity?.finish()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_update, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()

        requireView().findViewById<Button>(R.id.updateButton).setOnClickListener {
            // The safe call skips rateApp when no activity is attached.
            activity?.rateApp()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
