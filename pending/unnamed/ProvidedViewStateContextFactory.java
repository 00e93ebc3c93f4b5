/*
 * Supplies a ViewStateContext built by ProvidersModule2. Both get() and the static method call the
 * module on each request, and Preconditions.checkNotNull throws with the given message if the
 * module returns null.
 */
package unnamed;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ProvidedViewStateContextFactory implements Factory<ViewStateContext> {
    public final ProvidersModule2 module;

    public ProvidedViewStateContextFactory(ProvidersModule2 module) {
        this.module = module;
    }

    @Override
    public ViewStateContext get() {
        return provideViewStateContext(module);
    }

    /**
     * Only wraps the module, which is not called until get() runs.
     */
    public static ProvidedViewStateContextFactory create(ProvidersModule2 module) {
        return new ProvidedViewStateContextFactory(module);
    }

    public static ViewStateContext provideViewStateContext(ProvidersModule2 instance) {
        // The module method used here is provideModel13. Its result is checked with lo2.c on every
        // get().
        return Preconditions.checkNotNull(instance.provideModel13(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
