/*
 * A Dagger factory that builds a BaseProvider from an HTTP client, Gson, a socket connector, an
 * order bridge, an UnavailableBaseProvider, a ScreenName and a tutorial flag. Each of these comes
 * from an injected Provider and is passed to ProvidersModule.provideBaseProvider. The static
 * create method builds the factory. The static provideBaseProvider lets callers skip the factory
 * and call the module with ready values; get() funnels through it.
 */
package unnamed;

import com.miralio.android.pa.terminal.data.base.BaseProvider;
import com.miralio.android.pa.terminal.data.base.SocketConnector;
import com.google.gson.Gson;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseProviderFactory2 implements Factory<BaseProvider> {
  public final ProvidersModule module;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<Gson> gsonProvider;

  public final Provider<SocketConnector> connectorProvider;

  public final Provider<FiOrderBridge> orderBridgeProvider;

  public final Provider<UnavailableBaseProvider> tutorialProviderProvider;

  public final Provider<ScreenName> originProvider;

  public final Provider<Boolean> isTutorialProvider;

  /**
   * The constructor only stores the Provider references and calls none of them, so no dependency
   * is resolved until get() runs.
   */
  public BaseProviderFactory2(ProvidersModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider,
      Provider<SocketConnector> connectorProvider, Provider<FiOrderBridge> orderBridgeProvider,
      Provider<UnavailableBaseProvider> tutorialProviderProvider, Provider<ScreenName> originProvider,
      Provider<Boolean> isTutorialProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.connectorProvider = connectorProvider;
    this.orderBridgeProvider = orderBridgeProvider;
    this.tutorialProviderProvider = tutorialProviderProvider;
    this.originProvider = originProvider;
    this.isTutorialProvider = isTutorialProvider;
  }

  public static BaseProviderFactory2 create(ProvidersModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider, Provider<SocketConnector> connectorProvider,
      Provider<FiOrderBridge> orderBridgeProvider, Provider<UnavailableBaseProvider> tutorialProviderProvider,
      Provider<ScreenName> originProvider, Provider<Boolean> isTutorialProvider) {
    return new BaseProviderFactory2(module, clientProvider, gsonProvider, connectorProvider, orderBridgeProvider, tutorialProviderProvider, originProvider, isTutorialProvider);
  }

  public static BaseProvider provideBaseProvider(ProvidersModule module, OkHttpClient client,
      Gson gson, SocketConnector connector, FiOrderBridge orderBridge, UnavailableBaseProvider tutorialProvider,
      ScreenName origin, boolean isTutorial) {
    // If the module returns null, checkNotNull throws NullPointerException with this message, so
    // callers never receive a null BaseProvider.
    return Preconditions.checkNotNull(module.provideBaseProvider(client, gson, connector, orderBridge, tutorialProvider, origin, isTutorial),"Cannot return null from a non-@Nullable @Provides method") ;
  }

  @Override
  public BaseProvider get() {
    // Each get() pulls current values from all seven providers in constructor order. isTutorialProvider's value is unboxed
    // to boolean, so a null Boolean throws NullPointerException.
    return provideBaseProvider(module, clientProvider.get(), gsonProvider.get(), connectorProvider.get(), orderBridgeProvider.get(), tutorialProviderProvider.get(), originProvider.get(), isTutorialProvider.get());
  }
}
