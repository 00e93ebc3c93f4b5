package unnamed;

import dagger.Subcomponent;

/**
 * Dagger subcomponent whose factory builds the injector for DepositWebFragment.
 */
@Subcomponent
public interface SessionSubcomponent extends SubcomponentBase<DepositWebFragment> {

  @Subcomponent.Factory
  interface SessionSubcomponentFactory extends SubcomponentBase.Factory<DepositWebFragment> {

  }
}
