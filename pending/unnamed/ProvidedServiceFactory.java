/*
 * Dagger factory whose get() calls the ServiceModule on every request; nothing is cached here.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ProvidedServiceFactory implements Factory<ProvidedService> {
    public final ServiceModule module;

    public ProvidedServiceFactory(ServiceModule module) {
        this.module = module;
    }

    @Override
    public ProvidedService get() {
        return provideService(module);
    }

    public static ProvidedServiceFactory create(ServiceModule module) {
        return new ProvidedServiceFactory(module);
    }

    public static ProvidedService provideService(ServiceModule instance) {
        // A null from the module fails here with this message instead of passing null on to the
        // code that asked for the service.
        return Preconditions.checkNotNull(instance.provideService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
