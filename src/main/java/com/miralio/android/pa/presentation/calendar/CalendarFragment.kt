/*
 * Displays economic calendar events in a RecyclerView whose content is driven by
 * CalendarEventPresenter through the CalendarEventsView callbacks. setupRecyclerView registers one
 * delegate for event rows and one for a trailing show-more row, then the presenter is attached.
 * The presenter then pushes data through showEvents and loading state through
 * showLoading/hideLoading. When the CalendarContext is grouped, a sticky header decoration shows
 * each row's group. Tapping an event opens its details with the injected symbol, and the refresh
 * button asks the presenter to reload.
 */
package com.miralio.android.pa.presentation.calendar

import com.ethanhua.skeleton.Skeleton

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.miralio.android.pa.domain.model.CalendarEvent
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.fragment_economic_calendar.*
import unnamed.BaseFragment2
import unnamed.CalendarContext
import unnamed.CalendarEventsView
import unnamed.CountryAdapter
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import unnamed.GroupListAdapter
import unnamed.GroupedItem
import unnamed.Navigator
import unnamed.ScreenTitle
import unnamed.ShowMoreDelegate
import com.ethanhua.skeleton.SkeletonScreen
import unnamed.StickyHeaderDecoration
import unnamed.setVisible
import unnamed.CalendarEventPresenter
import unnamed.CalendarEventAdapter

class CalendarFragment : BaseFragment2(), CalendarEventsView {
    @Inject
    lateinit var presenter: CalendarEventPresenter

    @Inject
    lateinit var navigator: Navigator

    @JvmField
    @Inject
    var symbol: String? = null

    @Inject
    lateinit var calendarContext: CalendarContext

    /**
     * Built lazily on the first showLoading and then reused; it is bound to the current listView.
     */
    private var skeleton: SkeletonScreen? = null
    private val adapter = CountryAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_economic_calendar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // The presenter is attached only after the list is set up, so its first callbacks find the
        // adapter ready.
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        presenter.destroy()
        // The skeleton is tied to the destroyed listView, so it is dropped and rebuilt against the
        // new view.
        skeleton = null
        super.onDestroyView()
    }

    override fun showEvents(items: List<GroupedItem<CalendarEvent>>) {
        emptyView.setVisible(items.isEmpty())
        if (items.isNotEmpty()) {
            // trailing row for the show-more item, placed under the last group
            adapter.setItems(ArrayList<GroupedItem<*>>(items).apply {
                add(GroupedItem(Unit, items.lastOrNull()?.getGroup() ?: ScreenTitle("")))
            })
        } else {
            // An empty list gets no show-more row, leaving only the empty view.
            adapter.setItems(items)
        }
    }

    override fun hideEmptyView() {
        emptyView.setVisible(false)
    }

    override fun showLoading() {
        if (skeleton == null) {
            // Shows the skeleton layout over listView in place of the adapter's rows until hide is
            // called.
            skeleton = Skeleton.bind(listView)
               .adapter(adapter)
               .color(R.color.white)
               .layout(R.layout.fragment_trading_analytics_list_skeleton)
               .build()
        }
        skeleton?.show()
    }

    override fun hideLoading() {
        skeleton?.hide()
    }

    fun setupRecyclerView() {
        adapter.addDelegate(CalendarEventAdapter().apply {
            // Opens details for the tapped event, passing along the injected symbol, which may be
            // null.
            clickListener = { navigator.openCalendarDetails(requireActivity(), it, symbol) }
        })
        adapter.addDelegate(ShowMoreDelegate().apply {
            showMoreListener = { presenter.loadNextPage() }
        })

        listView.adapter = adapter
        listView.layoutManager = LinearLayoutManager(requireContext())
        listView.addItemDecoration(DividerItemDecoration(context, LinearLayout.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider)!!)
        })
        // Sticky headers are added only for grouped contexts; GroupListAdapter uses the header
        // layout to draw each row's group.
        if (calendarContext.isGrouped()) {
            listView.addItemDecoration(StickyHeaderDecoration(
                      GroupListAdapter(adapter, R.layout.list_item_economic_calendar_header)))
        }
        refreshButton.setOnClickListener {
            presenter.refresh()
        }
    }
}
