/*
 * Dagger subcomponent that injects a LiveOrderFragment; it declares no modules and is built
 * through its nested factory.
 */
package unnamed;

import com.miralio.android.pa.terminal.order.live.LiveOrderFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface LiveOrderFragmentSubcomponent extends AndroidInjector<LiveOrderFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LiveOrderFragment> {}
}
