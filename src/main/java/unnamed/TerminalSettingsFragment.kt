/*
 * Lets the user choose a terminal type with three radio buttons. onViewCreated checks the button
 * that matches the stored setting and remembers that value. onDestroyView reads the checked
 * button, writes it to config, and logs TerminalChanged only when it differs from the remembered
 * value. The setting is saved only when the view is destroyed, so a change is not persisted while
 * the screen is still showing.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.miralio.android.pa.analytics.TerminalChanged
import com.miralio.trader.watch.R
import javax.inject.Inject

class TerminalSettingsFragment : BaseFragment2() {

    @Inject lateinit var config: AppSettings2
    /**
     * Holds the setting as it was when the view was created, which is the baseline for detecting a
     * change; it is null until onViewCreated runs.
     */
    private var selectedTerminal: AppSettings2.Terminal? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_terminal_setting, container, false)
    }

    override fun onDestroyView() {
        // With no button checked the id is -1, which falls back to MIRALIO.
        val terminal = when (requireView().findViewById<RadioGroup>(R.id.terminalGroupView).checkedRadioButtonId) {
            R.id.miralioTerminalCheckView -> AppSettings2.Terminal.MIRALIO
            R.id.webTerminalCheckView -> AppSettings2.Terminal.BUILT_IN
            R.id.mtTerminalCheckView -> AppSettings2.Terminal.MT
            else -> AppSettings2.Terminal.MIRALIO
        }
        // The setting is written whether or not it changed; only the analytics event depends on a
        // difference.
        config.selectedTerminal = terminal
        if(selectedTerminal != terminal) {
            // The old id is taken from the remembered value, and the new id from the button
            // checked now.
            AnalyticsTracker2.trackEvent(TerminalChanged(selectedTerminal?.id ?: "", terminal.id))
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selectedTerminal = config.selectedTerminal
        // Each button is set on its own from the stored value, so exactly one is checked only when
        // the stored value is one of these three terminals.
        requireView().findViewById<RadioButton>(R.id.miralioTerminalCheckView).isChecked = selectedTerminal == AppSettings2.Terminal.MIRALIO
        requireView().findViewById<RadioButton>(R.id.webTerminalCheckView).isChecked = selectedTerminal == AppSettings2.Terminal.BUILT_IN
        requireView().findViewById<RadioButton>(R.id.mtTerminalCheckView).isChecked = selectedTerminal == AppSettings2.Terminal.MT
    }

}
