/*
 * Dagger subcomponent that injects the chat activity named in its type, with a nested factory
 * through which Dagger Android creates it.
 */
package unnamed;

import com.miralio.android.pa.presentation.support.ZopimChatActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ZopimChatSubcomponent extends AndroidInjector<ZopimChatActivity> {
    @Subcomponent.Factory
    interface ZopimChatSubcomponentFactory extends AndroidInjector.Factory<ZopimChatActivity> {
    }
}
