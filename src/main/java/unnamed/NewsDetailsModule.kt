/*
 * Dagger module for NewsDetailsActivity that supplies an optional named symbol and the required
 * news item from the launch intent, and binds NewsArticleViewModel into the ViewModel map.
 */
package unnamed

import com.miralio.android.pa.domain.model.NewsItem
import com.miralio.android.pa.presentation.news.details.NewsDetailsActivity
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import javax.inject.Named
import androidx.lifecycle.ViewModel

@Module
class NewsDetailsModule {

    @Provides
    @Named("symbol")
    fun provideSymbol(activity: NewsDetailsActivity): String?  {
        return activity.intent.getStringExtra("symbol")
    }

    @Provides
    fun provideItem(activity: NewsDetailsActivity): NewsItem {
        // Fails at injection time when the extra is missing or is not a NewsItem.
        return activity.intent.getSerializableExtra("item") as? NewsItem ?: throw NullPointerException("item must be provided")
    }

    /**
     * Registers the model in the multibound ViewModel map under its class key.
     */
    @Provides
    @IntoMap
    @ViewModelKey(NewsArticleViewModel::class)
    fun provideViewModel(model: NewsArticleViewModel) : ViewModel {
        return model
    }
}
