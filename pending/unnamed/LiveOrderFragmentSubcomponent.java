package unnamed;

import com.miralio.android.pa.terminal.order.live.LiveOrderFragment;

import dagger.Subcomponent;

/**
 * Dagger subcomponent that injects LiveOrderFragment, created through its Factory.
 */
@Subcomponent
public interface LiveOrderFragmentSubcomponent extends SubcomponentBase<LiveOrderFragment> {
    @Subcomponent.Factory
    interface Factory extends SubcomponentBase.Factory<LiveOrderFragment> {}
}
