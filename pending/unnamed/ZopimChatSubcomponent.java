package unnamed;

import com.miralio.android.pa.presentation.support.ZopimChatActivity;

import dagger.Subcomponent;

/**
 * Dagger subcomponent for the activity, created through the nested factory.
 */
@Subcomponent
public interface ZopimChatSubcomponent extends SubcomponentBase<ZopimChatActivity> {
    @Subcomponent.Factory
    interface ZopimChatSubcomponentFactory extends Factory<ZopimChatActivity> {
    }
}
