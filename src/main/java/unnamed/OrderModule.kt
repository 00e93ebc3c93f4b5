/*
 * Supplies the symbol extra of LayerActivity's intent and fails injection when it is absent.
 */
package unnamed

import com.miralio.android.pa.terminal.layer.LayerActivity

import dagger.Module
import dagger.Provides

@Module
class OrderModule {

	@Provides
	fun provideOrder(activity: LayerActivity): String {
		return checkNotNull(activity.intent.getStringExtra(LayerActivity.symbolExtraKey)) {
			"You must provide order"
		}
	}
}
