/*
 * Dagger subcomponent with a nested factory through which dagger-android injects the fields of
 * SignUpPasswordFragment.
 */
package unnamed;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface CommonSubcomponent extends AndroidInjector<SignUpPasswordFragment> {

  @Subcomponent.Factory
  interface CommonSubcomponentFactory extends AndroidInjector.Factory<SignUpPasswordFragment> {

  }
}
