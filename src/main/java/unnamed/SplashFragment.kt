/*
 * Inflates the splash layout and fills its version label from a fixed build string.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.miralio.trader.watch.R

class SplashFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // split on "-" keeps the text before the first hyphen, so "2.51.3-broker-release" gives
        // "2.51.3".
        val version = "2.51.3-broker-release".split("-").firstOrNull()
        // The label resource is followed by a space and that version, such as the label then
        // "2.51.3".
        requireView().findViewById<TextView>(R.id.versionView).text =
            getString(R.string.entry_view_label_version) + " $version"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
