/*
 * Builds a ConversationRepository for injection by passing a SymbolRepository, taken from
 * csProvider, to NetworkModule.provideSymbolRepository. get() delegates to the static provideCh,
 * which callers can also use directly with their own module and repository.
 */
package unnamed;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ProvidesChFactory implements Factory<ConversationRepository> {
  public final NetworkModule module;

  public final Provider<SymbolRepository> csProvider;

  public ProvidesChFactory(NetworkModule module, Provider<SymbolRepository> csProvider) {
    this.module = module;
    this.csProvider = csProvider;
  }

  /**
   * Asks csProvider anew on each call, and nothing is cached here.
   */
  @Override
  public ConversationRepository get() {
    return provideCh(module, csProvider.get());
  }

  public static ProvidesChFactory create(NetworkModule module,
      Provider<SymbolRepository> csProvider) {
    return new ProvidesChFactory(module, csProvider);
  }

  /**
   * The result of provideSymbolRepository is returned.
   */
  public static ConversationRepository provideCh(NetworkModule instance, SymbolRepository cs) {
    ConversationRepository ch = instance.provideSymbolRepository(cs);
    // A null from the module is handed to NullChecks.requireNonNull with this message rather than
    // being returned silently to the caller.
    NullChecks.requireNonNull(ch, "Cannot return null from a non-@Nullable @Provides method");
    return ch;
  }
}
