/*
 * Dagger subcomponent with a nested factory through which dagger-android injects the fields of
 * DepositWebFragment.
 */
package unnamed;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SessionSubcomponent extends AndroidInjector<DepositWebFragment> {

  @Subcomponent.Factory
  interface SessionSubcomponentFactory extends AndroidInjector.Factory<DepositWebFragment> {

  }
}
