package unnamed;

import com.miralio.android.pa.terminal.layer.average.MovingAverageActivity;
import dagger.internal.Factory;

public final class MovingAverageTitleFactory implements Factory<String> {


    public static String provideTitle(MovingAverageModule moduleInstance,  MovingAverageActivity  activity) {
        String title = moduleInstance.getTitle(activity);
        // A null title fails here with this message instead of reaching injected code.
        Validations.requireNonNullWith(title,
                "Cannot return null from a non-@Nullable @Provides method");
        return title;
    }

}
