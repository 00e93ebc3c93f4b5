/*
 * Dagger factory for QuoteContext with no dependencies. A single factory instance lives in the
 * nested holder class and is created when that holder is first initialized. Every get returns a
 * new QuoteContext.
 */
package unnamed;

import dagger.internal.Factory;

public final class QuoteContextFactory implements Factory<QuoteContext> {

    public static QuoteContextFactory getInstance() {
        return QuoteContextFactory.InstanceHolder.getInstance();
    }

    public static QuoteContext create() {
        return new QuoteContext();
    }

    @Override
    public QuoteContext get() {
        return create();
    }

    public static final class InstanceHolder {
        public static final QuoteContextFactory instance = new QuoteContextFactory();

        public static QuoteContextFactory getInstance() {
            return instance;
        }
    }

}
