package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.miralio.android.pa.presentation.account.registration.settings.AccountSettingsFragment
import com.miralio.trader.watch.R

/**
 * The settings step of the new-account flow (NewAccountActivity): the account's currency, leverage
 * and name (AccountSettingsFragment) above a button that applies them. The host hears of the click
 * through [NewAccountListener.onViewReady] and lets its presenter apply the settings.
 */
class NewAccountFragment : Fragment(R.layout.fragment_new_account) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored fragment manager brings the settings fragment back by itself.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.settingsContainerView, AccountSettingsFragment())
                .commit()
        }
        view.findViewById<View>(R.id.applyButton).setOnClickListener {
            (context as? NewAccountListener)?.onViewReady()
        }
    }

    interface NewAccountListener {
        /** The settings are filled in and the user asks to go on. */
        fun onViewReady()
    }
}
