/*
 * Shows trading analytics items for a symbol through the SymbolListView callbacks of an injected
 * presenter. onViewCreated registers a divider and a single row delegate before attaching the
 * presenter, and onDestroyView destroys the presenter. Items reach the list unchanged. A skeleton
 * over mainView covers loading, and an error layout offers a retry.
 */
package com.miralio.android.pa.presentation.analytics.symbol

import com.ethanhua.skeleton.Skeleton

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_trading_analytics_symbol_list.*
import unnamed.BaseFragment2
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import unnamed.Navigator
import com.ethanhua.skeleton.SkeletonScreen
import unnamed.SymbolListView
import unnamed.TradingAnalyticsAdapter2
import unnamed.TradingAnalyticsSymbolListPresenter
import unnamed.visible

class TradingAnalyticsSymbolListFragment : BaseFragment2(), SymbolListView {

    @Inject
    lateinit var presenter: TradingAnalyticsSymbolListPresenter

    @Inject
    lateinit var navigator: Navigator
    /**
     * Created on the first showSkeleton call and set back to null in onDestroyView, so a recreated
     * view binds a fresh skeleton to its own mainView.
     */
    private var skeletonScreen: SkeletonScreen? = null

    override fun showError() {
        // Only the error layout is toggled. Retry hides it and calls presenter.reload(), leaving
        // the list as it was.
        errorLayout.visible(true)
        retryButton.setOnClickListener {
            errorLayout.visible(false)
            presenter.reload()
        }
    }

    override fun showItems(list: List<*>) {
        // No items are inserted or appended here, unlike the main analytics list.
        listView.setData(list)
    }

    override fun showSkeleton() {
        if (skeletonScreen == null) {
            skeletonScreen = Skeleton.bind(mainView).apply {
                color(R.color.white)
                layout(R.layout.fragment_trading_analytics_list_skeleton)
            }.build()
        }
        skeletonScreen?.show()
    }

    override fun hideSkeleton() {
        skeletonScreen?.hide()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_trading_analytics_symbol_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destroy()
        skeletonScreen = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView.addItemDecoration(DividerItemDecoration(context, LinearLayout.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider)!!)
        })

        // Tapping a row opens the details screen with that item's id.
        listView.addDelegate(TradingAnalyticsAdapter2().apply {
            onItemClick = {
                navigator.openTradingAnalyticsDetails(requireActivity(), it.id)
            }
        })
        // Attached after the delegate is added, so the first showItems call already has a
        // renderer.
        presenter.attachView(this)
    }
}
