/*
 * Dagger subcomponent that injects a SummaryFragment; its nested factory creates one subcomponent
 * for each fragment instance handed to it.
 */
package unnamed;

import com.miralio.android.pa.terminal.account.details.SummaryFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SummaryFragmentSubcomponent extends AndroidInjector<SummaryFragment> {
    @Subcomponent.Factory
    interface SummaryFragmentSubcomponentFactory extends AndroidInjector.Factory<SummaryFragment> {
    }
}
