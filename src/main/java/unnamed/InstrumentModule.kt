/*
 * Supplies the Dagger bindings for the instrument schedule screen. It reads the instrument symbol
 * from the launching activity's intent and uses it to build the InstrumentLiveDataViewModel that
 * goes into the ViewModel map.
 */
package unnamed

import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.presentation.instrument.schedule.InstrumentScheduleActivity
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import androidx.lifecycle.ViewModel

import javax.inject.Named

@Module
class InstrumentModule {

	@Provides
	@Named("symbol")
	fun provideSymbol(activity: InstrumentScheduleActivity): String {
		// A missing "symbol" extra fails the injection right away with IllegalStateException, so
		// the view model never sees a null symbol.
		return checkNotNull(activity.intent.getStringExtra("symbol")) {
			"Symbol must be not null"
		}
	}


	@Provides
	@IntoMap
	@ViewModelKey(InstrumentLiveDataViewModel::class)
	fun provideInstrument(
		@Named("symbol") symbol: String,
		instrumentProvider: InstrumentProvider,
	): ViewModel {
		// The provider from TraderApp.terminalInjector is used whenever that injector is non-null;
		// only otherwise is the injected one used.
		return InstrumentLiveDataViewModel(
			symbol = symbol,
			instrumentProvider = TraderApp.terminalInjector?.instrumentProvider ?: instrumentProvider
		)
	}
}
