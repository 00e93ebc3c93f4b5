/*
 * Fills six fields of a PendingOrderFragment from the providers handed to the constructor.
 * injectMembers resolves four providers with get() at injection time and passes the two keyboard
 * providers through unresolved. Each value then goes through one public static method that assigns
 * exactly one field. Those fields are written directly, so they cannot be private, and each static
 * method can also be called alone to set a single field.
 */
package unnamed;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PendingOrderFragmentMembersInjector implements MembersInjector<PendingOrderFragment> {
    /**
     * Provider fields are named after the fragment fields they fill, not after the types they
     * yield; for example, terminalRepositoryProvider yields an AccountModel.
     */
    private final Provider<AccountModel> terminalRepositoryProvider;
    private final Provider<AppSettings> tradeServiceProvider;
    private final Provider<PendingPriceKeyboard> openPriceKeyboardProvider;
    private final Provider<TakeProfitKeyboard> plKeyboardProvider;
    private final Provider<OrderDetailsPresenter2> presenterProvider;
    private final Provider<AppSettings2> userConfigProvider;

    /**
     * Only stores the providers without calling them, so nothing is obtained until injectMembers
     * runs.
     */
    public PendingOrderFragmentMembersInjector(Provider<AccountModel> terminalRepositoryProvider,
            Provider<AppSettings> tradeServiceProvider,
            Provider<PendingPriceKeyboard> openPriceKeyboardProvider,
            Provider<TakeProfitKeyboard> plKeyboardProvider,
            Provider<OrderDetailsPresenter2> presenterProvider,
            Provider<AppSettings2> userConfigProvider) {
        this.terminalRepositoryProvider = terminalRepositoryProvider;
        this.tradeServiceProvider = tradeServiceProvider;
        this.openPriceKeyboardProvider = openPriceKeyboardProvider;
        this.plKeyboardProvider = plKeyboardProvider;
        this.presenterProvider = presenterProvider;
        this.userConfigProvider = userConfigProvider;
    }

    @Override
    public void injectMembers(PendingOrderFragment instance) {
        // These four get() calls run now and in this order, so the fragment holds concrete
        // instances as soon as injection returns.
        injectHandler(instance, terminalRepositoryProvider.get());
        injectCallbacks(instance, tradeServiceProvider.get());
        // The keyboard providers are passed as they are, so each later get() by the fragment
        // decides which instance it receives.
        injectPresenter(instance, openPriceKeyboardProvider);
        injectNavigator(instance, plKeyboardProvider);
        injectGateway(instance, presenterProvider.get());
        injectMonitor(instance, userConfigProvider.get());
    }
    /**
     * Each method writes one dependency straight into a fragment field. Method and field names
     * differ, so match them by field.
     */
    public static void injectHandler(PendingOrderFragment instance, AccountModel repository) {
        instance.terminalRepository = repository;
    }

    public static void injectCallbacks(PendingOrderFragment instance, AppSettings service) {
        instance.tradeService = service;
    }

    /**
     * This stores the Provider itself, so keyboards are obtained only when the fragment asks.
     */
    public static void injectPresenter(PendingOrderFragment instance, Provider<PendingPriceKeyboard> keyboard) {
        instance.openPriceKeyboard = keyboard;
    }

    public static void injectNavigator(PendingOrderFragment instance, Provider<TakeProfitKeyboard> keyboard) {
        instance.plKeyboard = keyboard;
    }

    public static void injectGateway(PendingOrderFragment instance, OrderDetailsPresenter2 presenter2) {
        instance.presenter = presenter2;
    }

    public static void injectMonitor(PendingOrderFragment instance, AppSettings2 config) {
        instance.userConfig = config;
    }
}
