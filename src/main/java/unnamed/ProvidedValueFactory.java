/*
 * A Dagger factory that calls ProvidersModule2.provideOrderTypeContext on every get(), caching
 * nothing. It throws NullPointerException if the module returns null.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidedValueFactory implements Factory<OrderTypeContext> {
  public final ProvidersModule2 module2;

  public ProvidedValueFactory(ProvidersModule2 module2) {
    this.module2 = module2;
  }

  public static ProvidedValueFactory create(ProvidersModule2 module2) {
    return new ProvidedValueFactory(module2);
  }

  public static OrderTypeContext provide( ProvidersModule2 module2) {
    return Preconditions.checkNotNull(module2.provideOrderTypeContext(),"Cannot return null from a non-@Nullable @Provides method") ;
  }

  @Override
  public OrderTypeContext get() {
    return provide(module2);
  }
}
