/*
 * Injector for ListDialog whose injectMembers is empty; only injectItem sets the presenter.
 */
package unnamed;

import dagger.MembersInjector;

public final class ItemMembersInjector implements MembersInjector<ListDialog> {

    @Override
    public void injectMembers(ListDialog instance) {
    }

    public static void injectItem(ListDialog instance, SymbolsPresenter2 item) {
        instance.presenter = item;
    }
}
