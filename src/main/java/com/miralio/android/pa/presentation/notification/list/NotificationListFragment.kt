/*
 * Shows the notification list and hands every user action to NotificationListPresenter, which
 * pushes results back through the NotificationListView methods. Setup in onViewCreated wires the
 * divider, item clicks and pull-to-refresh before attaching the presenter. The presenter then
 * drives the refresh indicator, the skeleton placeholder and the list data. The lazily built
 * skeleton is tied to the current view, so onDestroyView drops it along with the presenter.
 */
package com.miralio.android.pa.presentation.notification.list

import com.ethanhua.skeleton.Skeleton

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_notification_list.*
import unnamed.Navigator
import unnamed.BaseFragment2
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import unnamed.NotificationListDelegate
import unnamed.NotificationListPresenter
import unnamed.NotificationListView
import com.ethanhua.skeleton.SkeletonScreen
import unnamed.setVisible

class NotificationListFragment : BaseFragment2(), NotificationListView {

    @Inject
    lateinit var presenter: NotificationListPresenter

    @Inject
    lateinit var navigator: Navigator

    var skeletonView: SkeletonScreen? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_notification_list, container, false)
    }

    /**
     * The skeleton was bound to this view's swipeRefreshLayout, so it is cleared here and
     * showSkeleton builds a new one for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destroy()
        skeletonView = null
    }

    /**
     * Called when view already has been created
     * Used to setup current fragment
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Draws the divider drawable between list rows.
        val dividerItemDecoration = DividerItemDecoration(context, RecyclerView.VERTICAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider)!!)
        listView.addItemDecoration(dividerItemDecoration)

        // Each row click passes the clicked item to the presenter, which decides where to
        // navigate.
        listView.addDelegate(NotificationListDelegate().apply {
            setOnItemClickListener { presenter.onNotificationSelected(it) }
        })

        swipeRefreshLayout.setOnRefreshListener { presenter.refresh() }

        // Attached last, so the listeners and decorations are in place before the presenter can
        // push data or states.
        presenter.attachView(this)
    }

    /**
     * Display list of current notifications
     */
    override fun showNotifications(list: List<Any>) {
        // An empty list still goes to setData, which lets the list replace the old rows while the
        // empty placeholder appears.
        emptyView.setVisible(list.isEmpty())
        listView.setData(list)
    }

    /**
     * Used to display swipe refresh indicator
     */
    override fun showRefreshing() {
        // Removes any snackbar that is showing before the refresh spinner appears, so an old
        // message does not sit next to a new load.
        dismissSnackbar()
        swipeRefreshLayout.isRefreshing = true
    }

    /**
     * Used to hide swipe refresh indicator
     */
    override fun hideRefreshing() {
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * The skeleton is built once for each view and reused on later calls.
     */
    override fun showSkeleton() {
        if (skeletonView == null) {
            skeletonView = Skeleton
                    .bind(swipeRefreshLayout)
                    .color(R.color.white)
                    .layout(R.layout.fragment_notification_list_skeleton)
                    .build()
        }

        skeletonView?.show()
    }

    /**
     * Does nothing if showSkeleton was never called for this view.
     */
    override fun hideSkeleton() {
        skeletonView?.hide()
    }
}
