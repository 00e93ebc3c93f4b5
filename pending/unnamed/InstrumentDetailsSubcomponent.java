package unnamed;

import com.miralio.android.pa.presentation.instrument.InstrumentDetailsActivity;

import dagger.Subcomponent;

/**
 * Dagger subcomponent that injects an InstrumentDetailsActivity and is built through its Factory.
 */
@Subcomponent
public interface InstrumentDetailsSubcomponent extends SubcomponentBase<InstrumentDetailsActivity> {

    @Subcomponent.Factory
    interface Factory extends SubcomponentBase.Factory<InstrumentDetailsActivity> {

    }
}
