/*
 * Dagger subcomponent that injects InstrumentDetailsActivity in the instrument scope, drawing on
 * three modules. Its nested factory interface lets Dagger create the subcomponent for a given
 * activity instance.
 */
package unnamed;

import com.miralio.android.pa.presentation.instrument.InstrumentDetailsActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@InstrumentScope
@Subcomponent(modules = {InstrumentModule2.class, InstrumentDetailsActivityFragments.class, AssetDetailsViewModelModule.class})
public interface InstrumentDetailsSubcomponent extends AndroidInjector<InstrumentDetailsActivity> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<InstrumentDetailsActivity> {

    }
}
