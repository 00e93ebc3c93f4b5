package unnamed;

import com.miralio.android.pa.terminal.order.live.LiveOrderFragment;

import dagger.MembersInjector;

/**
 * Static setters that write fields directly, with no null checks. Each one overwrites any earlier
 * value.
 */
public final class LiveOrderFragmentInjector implements MembersInjector<LiveOrderFragment> {
    public static void injectAccountModel(LiveOrderFragment liveOrderFragment, AccountModel accountModel) {
        liveOrderFragment.accountModel = accountModel;
    }

    public static void injectHighlightHelper(LiveOrderFragment liveOrderFragment, HighlightHelper highlightHelper) {
        liveOrderFragment.highlightHelper = highlightHelper;
    }

    /**
     * Stores the AppRouter argument into the field named preferences.
     */
    public static void injectPreferences(LiveOrderFragment liveOrderFragment, AppRouter appRouter) {
        liveOrderFragment.preferences = appRouter;
    }

    public static void injectPresenter(LiveOrderFragment liveOrderFragment, InstrumentPanelPresenter presenter) {
        liveOrderFragment.presenter = presenter;
    }

    public static void injectViewStateContext(LiveOrderFragment liveOrderFragment, ViewStateContext viewStateContext) {
        liveOrderFragment.viewStateContext = viewStateContext;
    }
}
