package unnamed;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PendingOrderFragmentMembersInjector implements MembersInjector<PendingOrderFragment> {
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
