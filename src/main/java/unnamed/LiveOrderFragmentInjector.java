/*
 * Fills the dependency fields of a LiveOrderFragment for Dagger. The constructor keeps five
 * providers. injectMembers draws one value from each, in the order presenter, account model, view
 * state context, highlight helper and navigator. It writes each value into the fragment through a
 * static helper that assigns the field directly. So the fragment's fields must be visible to this
 * package and must not be final.
 */
package unnamed;

import com.miralio.android.pa.terminal.order.live.LiveOrderFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LiveOrderFragmentInjector implements MembersInjector<LiveOrderFragment> {
    private final Provider<InstrumentPanelPresenter> presenterProvider;
    private final Provider<AccountModel> accountModelProvider;
    private final Provider<ViewStateContext> viewStateContextProvider;
    private final Provider<HighlightController> highlightHelperProvider;
    private final Provider<Navigator> navigatorProvider;

    public LiveOrderFragmentInjector(Provider<InstrumentPanelPresenter> presenterProvider, Provider<AccountModel> accountModelProvider,
            Provider<ViewStateContext> viewStateContextProvider, Provider<HighlightController> highlightHelperProvider,
            Provider<Navigator> navigatorProvider) {
        this.presenterProvider = presenterProvider;
        this.accountModelProvider = accountModelProvider;
        this.viewStateContextProvider = viewStateContextProvider;
        this.highlightHelperProvider = highlightHelperProvider;
        this.navigatorProvider = navigatorProvider;
    }

    @Override
    public void injectMembers(LiveOrderFragment instance) {
        injectPresenter(instance, presenterProvider.get());
        injectAccountModel(instance, accountModelProvider.get());
        injectViewStateContext(instance, viewStateContextProvider.get());
        injectHighlightHelper(instance, highlightHelperProvider.get());
        injectNavigator(instance, navigatorProvider.get());
    }

    /**
     * Each static helper sets exactly one field and can be called on its own, without any
     * provider.
     */
    public static void injectAccountModel(LiveOrderFragment liveOrderFragment, AccountModel accountModel) {
        liveOrderFragment.accountModel = accountModel;
    }

    /**
     * The HighlightController goes into the field named highlightHelper.
     */
    public static void injectHighlightHelper(LiveOrderFragment liveOrderFragment, HighlightController highlightHelper) {
        liveOrderFragment.highlightHelper = highlightHelper;
    }

    /**
     * Stores the Navigator argument into the field named navigator.
     */
    public static void injectNavigator(LiveOrderFragment liveOrderFragment, Navigator appRouter) {
        liveOrderFragment.navigator = appRouter;
    }

    public static void injectPresenter(LiveOrderFragment liveOrderFragment, InstrumentPanelPresenter presenter) {
        liveOrderFragment.presenter = presenter;
    }

    public static void injectViewStateContext(LiveOrderFragment liveOrderFragment, ViewStateContext viewStateContext) {
        liveOrderFragment.viewStateContext = viewStateContext;
    }
}
