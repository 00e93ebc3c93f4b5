package unnamed;

import com.google.common.annotations.VisibleForTesting;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class ProviderRegistry {
    /**
     * The shared instance holds the two default entries.
     */
    public static final ProviderRegistry INSTANCE = new ProviderRegistry(
            new DefaultEntries.Standard(), DefaultEntries.Shared.INSTANCE
    );

    public final ConcurrentMap<String, RegistryEntry> providers = new ConcurrentHashMap<>();

    public static ProviderRegistry getInstance() {
        return INSTANCE;
    }

    @VisibleForTesting
    public ProviderRegistry(RegistryEntry... providers) {
        for (RegistryEntry provider : providers) {
            // Entries are keyed by getKey(). With duplicate keys, the later argument wins.
            this.providers.put(provider.getKey(), provider);
        }
    }

    public RegistryEntry getProvider(String providerId) {
        return providers.get(providerId);
    }
}
