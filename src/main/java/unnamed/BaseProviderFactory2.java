package unnamed;

import com.miralio.android.pa.terminal.data.base.BaseProvider;
import com.miralio.android.pa.terminal.data.base.SocketConnector;
import com.google.gson.Gson;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds a BaseProvider from seven injected dependencies, delegating construction to
 * ProvidersModule.
 */
public final class BaseProviderFactory2 implements Factory<BaseProvider> {
  public final ProvidersModule module;

  public final Provider<OkHttpClient> p1;

  public final Provider<Gson> p2;

  public final Provider<SocketConnector> p3;

  public final Provider<FiOrderBridge> p4;

  public final Provider<UnavailableBaseProvider> p5;

  public final Provider<ScreenName> p6;

  public final Provider<Boolean> p7;

  public BaseProviderFactory2(ProvidersModule module,
      Provider<OkHttpClient> p1, Provider<Gson> p2,
      Provider<SocketConnector> p3, Provider<FiOrderBridge> p4,
      Provider<UnavailableBaseProvider> p5, Provider<ScreenName> p6,
      Provider<Boolean> p7) {
    this.module = module;
    this.p1 = p1;
    this.p2 = p2;
    this.p3 = p3;
    this.p4 = p4;
    this.p5 = p5;
    this.p6 = p6;
    this.p7 = p7;
  }

  public static BaseProviderFactory2 create(ProvidersModule module,
      Provider<OkHttpClient> p1, Provider<Gson> p2, Provider<SocketConnector> p3,
      Provider<FiOrderBridge> p4, Provider<UnavailableBaseProvider> p5,
      Provider<ScreenName> p6, Provider<Boolean> p7) {
    return new BaseProviderFactory2(module, p1, p2, p3, p4, p5, p6, p7);
  }

  public static BaseProvider provideBaseProvider(ProvidersModule module, OkHttpClient p1,
      Gson p2, SocketConnector p3, FiOrderBridge p4, UnavailableBaseProvider p5,
      ScreenName p6, boolean p7) {
    // A null result fails immediately here rather than reaching consumers.
    return Preconditions.checkNotNull(module.provideBaseProvider(p1, p2, p3, p4, p5, p6, p7),"Cannot return null from a non-@Nullable @Provides method") ;
  }

  @Override
  public BaseProvider get() {
    // Each get() pulls current values from all seven providers in constructor order. p7 is unboxed
    // to boolean, so a null Boolean throws NullPointerException.
    return provideBaseProvider(module, p1.get(), p2.get(), p3.get(), p4.get(), p5.get(), p6.get(), p7.get());
  }
}
