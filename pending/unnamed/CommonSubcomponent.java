package unnamed;

import dagger.Subcomponent;

/**
 * Dagger subcomponent whose factory builds the injector for SignUpPasswordFragment.
 */
@Subcomponent
public interface CommonSubcomponent extends SubcomponentBase<SignUpPasswordFragment> {

  @Subcomponent.Factory
  interface CommonSubcomponentFactory extends SubcomponentBase.Factory<SignUpPasswordFragment> {

  }
}
