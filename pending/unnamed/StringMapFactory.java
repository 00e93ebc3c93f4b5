/*
 * Supplies the language-name map from the held module on each get call, routing through the static
 * provideStringMap so both paths apply the same non-null check.
 */
package unnamed;

import java.util.Map;
import dagger.internal.Factory;

public final class StringMapFactory implements Factory<Map<String, String>> {
    private final LanguageNamesModule module;

    public StringMapFactory(final LanguageNamesModule module) {
        this.module = module;
    }

    /**
     * No caching here: each call asks the module again for the map.
     */
    @Override
    public Map<String, String> get() {
        return provideStringMap(module);
    }

    public static Map<String, String> provideStringMap(final LanguageNamesModule instance) {
        Map<String, String> map = instance.provideLanguageNames();
        // Binding is not @Nullable, so a null map fails here instead of being injected.
        Validations.requireNonNullWith(map, "Cannot return null from a non-@Nullable @Provides method");
        return map;
    }
}
