/*
 * Builds a ConnectionStatusTracker for Dagger from three providers: a Boolean, a BaseProvider and
 * a StatusTrackerDependency. create only stores the providers. Each get call pulls a fresh value
 * from every provider and passes them to newInstance, which calls the constructor with the unboxed
 * flag first.
 */
package unnamed;

import com.miralio.android.pa.terminal.data.base.BaseProvider;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class BaseProviderFactory implements Factory<ConnectionStatusTracker> {
    public final Provider<Boolean> booleanProvider;

    public final Provider<BaseProvider> baseProvider;

    public final Provider<StatusTrackerDependency> dependencyProvider;

    public BaseProviderFactory(Provider<Boolean> booleanProvider, Provider<BaseProvider> baseProvider, Provider<StatusTrackerDependency> dependencyProvider) {
        this.booleanProvider = booleanProvider;
        this.baseProvider = baseProvider;
        this.dependencyProvider = dependencyProvider;
    }

    public static BaseProviderFactory create(Provider<Boolean> booleanProvider, Provider<BaseProvider> baseProvider, Provider<StatusTrackerDependency> dependencyProvider) {
        return new BaseProviderFactory(booleanProvider, baseProvider, dependencyProvider);
    }

    public static ConnectionStatusTracker newInstance(boolean flag, BaseProvider baseProvider, StatusTrackerDependency dependency) {
        return new ConnectionStatusTracker(flag, baseProvider, dependency);
    }

    @Override
    public ConnectionStatusTracker get() {
        // The Boolean is unboxed here, so a provider that returns null throws a
        // NullPointerException before any tracker is built.
        return newInstance(this.booleanProvider.get().booleanValue(), this.baseProvider.get(), this.dependencyProvider.get());
    }
}
