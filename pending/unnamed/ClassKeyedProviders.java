package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;

/**
 * Lookup uses an exact class key, so a subclass does not find its superclass provider. The result
 * is null when nothing is registered.
 */
public class ClassKeyedProviders implements ProviderRegistry {
    public final Map<Class<? extends Screen>, LinkSpanProvider> providers;

    public ClassKeyedProviders(Map<Class<? extends Screen>, LinkSpanProvider> providers) {
        this.providers = providers;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <N extends Screen> LinkSpanProvider get(Class<N> key) {
        return providers.get(key);
    }

    public static class ProviderMapBuilder implements ProviderRegistry.Builder {
        public final Map<Class<? extends Screen>, LinkSpanProvider> providers;

        public ProviderMapBuilder() {
            providers = new HashMap<>(3);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <N extends Screen> ProviderRegistry.Builder addProvider(Class<N> type, LinkSpanProvider provider) {
            // The first provider is stored directly. A second one wraps both in a
            // CompositeProvider. Later ones are inserted at index 0, so the newest runs first.
            LinkSpanProvider existingProvider = providers.get(type);
            if (existingProvider == null) {
                providers.put(type, provider);
            } else if (existingProvider instanceof CompositeProvider) {
                ((CompositeProvider) existingProvider).providers.add(0, provider);
            } else {
                // The new provider goes first and the existing one second.
                CompositeProvider compositeProvider = new CompositeProvider(provider, existingProvider);
                providers.put(type, compositeProvider);
            }
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <N extends Screen> ProviderRegistry.Builder setProvider(Class<N> type, LinkSpanProvider provider) {
            // Replaces any earlier provider or composite outright. A null provider removes the
            // entry.
            if (provider == null) {
                providers.remove(type);
            } else {
                providers.put(type, provider);
            }
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public ProviderRegistry build() {
            // unmodifiableMap is a view, not a copy. Later builder calls still show through the
            // built registry.
            return new ClassKeyedProviders(Collections.<Class<? extends Screen>, LinkSpanProvider>unmodifiableMap(providers));
        }
    }

    public static class CompositeProvider implements LinkSpanProvider {
        public final List<LinkSpanProvider> providers;

        public CompositeProvider(LinkSpanProvider first, LinkSpanProvider second) {
            providers = new ArrayList<>(3);
            providers.add(first);
            providers.add(second);
        }

        @Override
        public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
            // Returns one entry per provider, in list order, with each entry being whatever that
            // provider returned.
            Object[] spans = new Object[providers.size()];
            for (int i = 0; i < spans.length; i++) {
                spans[i] = providers.get(i).getSpans(configuration, props);
            }
            return spans;
        }
    }
}
