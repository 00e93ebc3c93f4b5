package unnamed;

import com.miralio.android.pa.presentation.news.details.NewsDetailsActivity;

import dagger.Subcomponent;

/**
 * Dagger subcomponent that injects NewsDetailsActivity, created through its Factory.
 */
@Subcomponent
public interface NewsDetailsActivitySubcomponent extends SubcomponentBase<NewsDetailsActivity> {
    @Subcomponent.Factory
    interface Factory extends SubcomponentBase.Factory<NewsDetailsActivity> {}
}
