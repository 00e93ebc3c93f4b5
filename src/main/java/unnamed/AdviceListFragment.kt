/*
 * Shows a horizontally scrolling list of expert advice, with a placeholder skeleton while data
 * loads, and opens a details screen when an item is tapped. onViewCreated must call setupAdapter
 * before showing the skeleton, because the skeleton screen is only built there and stays null
 * until then. After that, the view model drives the screen: each advice list it emits hides the
 * skeleton and switches between the list and the empty view, and an Error state forces the empty
 * view.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.domain.model.ExpertAdvice
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.fragment_advice_list.*
import unnamed.BaseViewModel.UiState
import javax.inject.Inject
import com.ethanhua.skeleton.SkeletonScreen

class AdviceListFragment : BaseFragment2() {

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var navigator: AppRouter

    private var skeletonScreen: SkeletonScreen? = null

    private val viewModel: ExpertAdviceViewModel by viewModels { factory }

    private val adapter = ObjectListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_advice_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupAdapter()

        refreshButton.setOnClickListener {
            viewModel.loadAdvices()
        }

        // Because of the safe call, the skeleton is shown only if setupAdapter built it.
        skeletonScreen?.show()

        viewModel.advices.observe(viewLifecycleOwner, Observer<List<ExpertAdvice>> { advices ->
            showAdvice(advices)
        })

        // Only Error changes visibility here; other states leave the views as they are.
        viewModel.uiState.observe(viewLifecycleOwner, Observer { uiState ->
            if (uiState is UiState.Error) {
                emptyView.visibility = View.VISIBLE
                listView.visibility = View.GONE
            }
        })
    }

    private fun showAdvice(advices: List<ExpertAdvice>) {
        skeletonScreen?.hide()

        // An empty list shows the empty view in place of the list, for example zero advices gives
        // emptyView VISIBLE and listView GONE.
        emptyView.visibility = if (advices.isEmpty()) View.VISIBLE else View.GONE
        listView.visibility = if (advices.isEmpty()) View.GONE else View.VISIBLE

        adapter.setData(advices)
    }

    fun setupAdapter() {
        val delegate = ExpertAdviceDelegate().apply {
            // The tapped advice is passed to the router along with the host activity.
            onAdviceClick = {
                navigator.openAdviceDetails(requireActivity(), it)
            }
        }

        adapter.setDelegate(delegate)

        listView.adapter = adapter
        listView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        // The skeleton wraps the same list view and adapter, and uses the skeleton layout for its
        // placeholder items.
        val skeletonBuilder = ShimmerSkeleton.ShimmerBuilder(listView)
        skeletonBuilder.setAdapter(adapter)
        skeletonBuilder.setHighlightColor(R.color.white)
        skeletonBuilder.setItemLayoutId(R.layout.fragment_advice_list_skeleton)
        skeletonScreen = skeletonBuilder.build()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
