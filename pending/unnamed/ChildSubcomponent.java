package unnamed;

import dagger.Subcomponent;

/**
 * Dagger subcomponent for PendingOrderListFragment, created through its nested Factory.
 */
@Subcomponent
public interface ChildSubcomponent extends SubcomponentBase<PendingOrderListFragment> {

    @Subcomponent.Factory
    interface Factory extends SubcomponentBase.Factory<PendingOrderListFragment> {
    }

}
