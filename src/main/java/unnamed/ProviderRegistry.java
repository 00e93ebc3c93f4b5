/*
 * Maps message-encoding names to gRPC compressors, with a shared instance that holds gzip and
 * identity.
 */
package unnamed;

import com.google.common.annotations.VisibleForTesting;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import io.grpc.Codec;
import io.grpc.Compressor;

public final class ProviderRegistry {
    public static final ProviderRegistry INSTANCE = new ProviderRegistry(
            new Codec.Gzip(), Codec.Identity.NONE
    );

    public final ConcurrentMap<String, Compressor> providers = new ConcurrentHashMap<>();

    public static ProviderRegistry getInstance() {
        return INSTANCE;
    }

    @VisibleForTesting
    public ProviderRegistry(Compressor... providers) {
        // Each compressor is keyed by its encoding name, so a later one with the same name
        // replaces an earlier one.
        for (Compressor provider : providers) {
            this.providers.put(provider.getMessageEncoding(), provider);
        }
    }

    public Compressor getProvider(String providerId) {
        // Returns null for an unknown name.
        return providers.get(providerId);
    }
}
