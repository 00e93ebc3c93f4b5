/*
 * Dagger subcomponent that injects a NewsDetailsActivity using NewsDetailsModule, built through
 * its nested AndroidInjector factory.
 */
package unnamed;

import com.miralio.android.pa.presentation.news.details.NewsDetailsActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = {NewsDetailsModule.class})
public interface NewsDetailsActivitySubcomponent extends AndroidInjector<NewsDetailsActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NewsDetailsActivity> {}
}
