/*
 * Dagger subcomponent whose factory builds an injector for PendingOrderListFragment.
 */
package unnamed;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ChildSubcomponent extends AndroidInjector<PendingOrderListFragment> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PendingOrderListFragment> {
    }

}
