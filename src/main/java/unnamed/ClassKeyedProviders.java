/*
 * Registry of Markwon span factories keyed by commonmark Node class. ProviderMapBuilder collects
 * factories in a HashMap, and when a class gets more than one it merges them into a
 * CompositeProvider. build() wraps that map in a read-only ClassKeyedProviders that only looks
 * factories up.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import org.commonmark.node.Node;

public class ClassKeyedProviders implements MarkwonSpansFactory {
    /**
     * Lookup matches the exact class only, so a subclass of a registered Node class finds no
     * factory.
     */
    public final Map<Class<? extends Node>, SpanFactory> providers;

    public ClassKeyedProviders(Map<Class<? extends Node>, SpanFactory> providers) {
        this.providers = providers;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <N extends Node> SpanFactory get(Class<N> key) {
        return providers.get(key);
    }

    @Override
    public <N extends Node> SpanFactory require(Class<N> key) {
        SpanFactory provider = get(key);
        if (provider == null) {
            // The message is the node class name, which tells the caller which registration is
            // missing.
            throw new NullPointerException(key.getName());
        }
        return provider;
    }

    public static class ProviderMapBuilder implements MarkwonSpansFactory.Builder {
        public final Map<Class<? extends Node>, SpanFactory> providers;

        public ProviderMapBuilder() {
            providers = new HashMap<>(3);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <N extends Node> MarkwonSpansFactory.Builder addFactory(Class<N> type, SpanFactory provider) {
            SpanFactory existingProvider = providers.get(type);
            // addFactory puts the new factory in front. With A registered, adding B gives a
            // composite [B, A], and adding C to that gives [C, B, A].
            if (existingProvider == null) {
                providers.put(type, provider);
            } else if (existingProvider instanceof CompositeProvider) {
                ((CompositeProvider) existingProvider).providers.add(0, provider);
            } else {
                CompositeProvider compositeProvider = new CompositeProvider(provider, existingProvider);
                providers.put(type, compositeProvider);
            }
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <N extends Node> MarkwonSpansFactory.Builder setFactory(Class<N> type, SpanFactory provider) {
            // The entry is replaced outright, even if it is a composite. Passing null removes it,
            // after which getFactory returns null and requireFactory throws.
            if (provider == null) {
                providers.remove(type);
            } else {
                providers.put(type, provider);
            }
            return this;
        }

        /**
         * The given provider runs first, as with addFactory.
         */
        @Override
        public <N extends Node> MarkwonSpansFactory.Builder prependFactory(Class<N> type, SpanFactory provider) {
            return addFactory(type, provider);
        }

        /**
         * The given provider runs after those already registered.
         */
        @Override
        public <N extends Node> MarkwonSpansFactory.Builder appendFactory(Class<N> type, SpanFactory provider) {
            // Same as addFactory, except that it adds at the end: with A registered, appending B
            // gives [A, B].
            SpanFactory existingProvider = providers.get(type);
            if (existingProvider == null) {
                providers.put(type, provider);
            } else if (existingProvider instanceof CompositeProvider) {
                ((CompositeProvider) existingProvider).providers.add(provider);
            } else {
                providers.put(type, new CompositeProvider(existingProvider, provider));
            }
            return this;
        }

        @Override
        public <N extends Node> SpanFactory getFactory(Class<N> type) {
            return providers.get(type);
        }

        @Override
        public <N extends Node> SpanFactory requireFactory(Class<N> type) {
            SpanFactory provider = providers.get(type);
            if (provider == null) {
                throw new NullPointerException(type.getName());
            }
            return provider;
        }

        @SuppressWarnings("unchecked")
        @Override
        public MarkwonSpansFactory build() {
            // The map is wrapped in an unmodifiable view, not copied, so factories the builder
            // adds after build() are still visible to the built object.
            return new ClassKeyedProviders(Collections.<Class<? extends Node>, SpanFactory>unmodifiableMap(providers));
        }
    }

    /**
     * Keeps its factories in call order. It starts with two, and addFactory inserts at the front
     * while appendFactory adds at the back.
     */
    public static class CompositeProvider implements SpanFactory {
        public final List<SpanFactory> providers;

        public CompositeProvider(SpanFactory first, SpanFactory second) {
            providers = new ArrayList<>(3);
            providers.add(first);
            providers.add(second);
        }

        @Override
        public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
            // Each factory gets one slot, in list order. A factory that returns null leaves a null
            // slot, and a returned array is nested, not flattened.
            Object[] spans = new Object[providers.size()];
            for (int i = 0; i < spans.length; i++) {
                spans[i] = providers.get(i).getSpans(configuration, props);
            }
            return spans;
        }
    }
}
