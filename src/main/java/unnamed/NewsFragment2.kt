/*
 * Shows a paged news list in a RecyclerView, driven by NewsListViewModel. onViewCreated first
 * builds one composite adapter from a news delegate and a show-more delegate, then builds the
 * skeleton over it, then observes the UI state and the news LiveData. The state observer toggles
 * the skeleton and the snackbar, while each news emission hides both and replaces the adapter
 * data. Like clicks and show-more clicks go back to the view model, and onResume resyncs likes.
 */
package unnamed

import androidx.fragment.app.viewModels
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.analytics.NewsArticleUnvoted
import com.miralio.android.pa.analytics.NewsArticleVoted
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.fragment_news.*
import unnamed.BaseViewModel.UiState
import javax.inject.Inject
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import com.ethanhua.skeleton.SkeletonScreen

class NewsFragment2 : BaseFragment2()
{

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var experimentManager: ExperimentManager

    @Inject
    @JvmField
    var analyticsSource: String? = null

    private val viewModel: NewsListViewModel by viewModels { factory }

    /**
     * Resolved once, on first access in setupList, and handed to NewsAdapter; true only for
     * variant B of the news votes experiment.
     */
    private val experimentEnabled: Boolean by lazy {
        experimentManager.resolveGroup(ExperimentManager.NewsVotesExperiment) == ExperimentManager.Variant.B
    }

    /**
     * Created with the fragment rather than the view, so the same instance is attached to each new
     * listView in setupList.
     */
    private val adapter = ObjectListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_news, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        setupList()
        // Must come after setupList, because the skeleton wraps listView and the adapter already
        // set on it.
        skeletonScreen = buildSkeletonScreen()

        viewModel.uiState.observe(viewLifecycleOwner, Observer {
            when (it) {
                is UiState.Error -> {
                    skeletonScreen.hide()
                    showError(it)
                }
                UiState.Idle -> {
                    skeletonScreen.hide()
                    dismissSnackbar()
                }
                UiState.Done -> {
                    skeletonScreen.show()
                    dismissSnackbar()
                }
            }
        })

        viewModel.getNewsFlow().observe(viewLifecycleOwner) { news -> showNews(news) }
    }

    override fun onResume()
    {
        super.onResume()
        // Runs on every resume, not only when the view is first created.
        viewModel.syncLikes()
    }

    private fun setupList()
    {
        val newsAdapter = NewsAdapter(requireContext(), viewLifecycleOwner, experimentEnabled)
        newsAdapter.onItemClick = {
            navigator.openNewsDetails(requireActivity(), it, analyticsSource)
        }

        // The event is chosen from the state before the toggle: an already liked article logs an
        // unvote, otherwise a vote.
        newsAdapter.onLikeClick = {
            AnalyticsTracker2.trackEvent(if (it.likes.liked) NewsArticleUnvoted(it.likes.count, it.currencyPair) else NewsArticleVoted(it.likes.count, it.currencyPair))
            viewModel.updateLikes(it)
        }

        adapter.setDelegate(newsAdapter)

        val showMoreAdapter = ShowMoreAdapter()
        showMoreAdapter.onShowMoreClick = {
            viewModel.loadNextPage()
        }

        // Registered as a second delegate on the same adapter as the news delegate.
        adapter.setDelegate(showMoreAdapter)
        listView.adapter = adapter
        listView.layoutManager = LinearLayoutManager(requireContext())
        listView.addItemDecoration(DividerItemDecoration(requireContext(), RecyclerView.VERTICAL).apply {
            // The result is non-null-asserted, so a missing divider drawable throws here.
            setDrawable(requireContext().getDrawable(R.drawable.divider)!!)
        })
    }

    private fun showNews(news: List<NewsModel>)
    {
        dismissSnackbar()
        skeletonScreen.hide()

        // A trailing Unit item is rendered as the "show more" row
        val items = if (news.isNotEmpty())
            // For example, three articles become four items: the three models followed by Unit. An
            // empty list stays empty, so no show-more row appears.
            news.toMutableList<Any>().apply { add(Unit) }
        else
            news

        adapter.setData(items)
    }

    /**
     * The skeleton is built for each view, after listView and the adapter are set up.
     */
    private lateinit var skeletonScreen: SkeletonScreen

    private fun buildSkeletonScreen(): SkeletonScreen =
        ShimmerSkeleton.ShimmerBuilder(listView)
            .setAdapter(adapter)
            .setHighlightColor(R.color.white)
            .setItemLayoutId(R.layout.fragment_trading_analytics_list_skeleton)
            .build()

    override fun onDestroyView()
    {
        super.onDestroyView()
    }
}
