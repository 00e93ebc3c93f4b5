/*
 * Supplies a ZoomOutContext from the held module on each get call, delegating to the static
 * provideModel so both paths share one non-null check.
 */
package unnamed;

import dagger.internal.Factory;

public final class ModelProvider implements Factory<ZoomOutContext> {
    public final ProvidersModule2 module;

    public ModelProvider(ProvidersModule2 module) {
        this.module = module;
    }

    public static ModelProvider create(ProvidersModule2 module) {
        return new ModelProvider(module);
    }

    /**
     * Usable without a factory instance; a null from provideZoomOutContext fails the check instead
     * of being returned.
     */
    public static ZoomOutContext provideModel(ProvidersModule2 instance) {
        ZoomOutContext context = instance.provideZoomOutContext();
        Validations.requireNonNullWith(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }

    @Override
    public ZoomOutContext get() {
        return provideModel(module);
    }
}
