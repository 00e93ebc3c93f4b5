/*
 * Dagger factory that supplies a title String by calling MovingAverageModule.getTitle with the
 * activity taken from the provider. It fetches a fresh activity and recomputes the title on every
 * get, and provideTitle lets callers run the same step without a factory.
 */
package unnamed;

import com.miralio.android.pa.terminal.layer.average.MovingAverageActivity;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class MovingAverageTitleFactory implements Factory<String> {
    private final MovingAverageModule module;

    private final Provider<MovingAverageActivity> activityProvider;

    public MovingAverageTitleFactory(final MovingAverageModule module, final Provider<MovingAverageActivity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        return provideTitle(module, activityProvider.get());
    }

    public static String provideTitle(MovingAverageModule moduleInstance,  MovingAverageActivity  activity) {
        String title = moduleInstance.getTitle(activity);
        // The title is checked for null before it is returned, since this provider is not declared
        // @Nullable.
        Validations.requireNonNull(title,
                "Cannot return null from a non-@Nullable @Provides method");
        return title;
    }

}
