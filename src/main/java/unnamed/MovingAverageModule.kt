package unnamed

import com.miralio.android.pa.terminal.layer.average.MovingAverageActivity
import dagger.Module
import dagger.Provides

@Module
class MovingAverageModule {
    @Provides
    fun getTitle(activity: MovingAverageActivity): String {
        // A missing extra fails injection with IllegalStateException rather than providing null.
        return activity.intent
            .getStringExtra(MovingAverageActivity.indicatorExtraKey)
            ?: throw IllegalStateException("You must provide indicator")
    }
}
