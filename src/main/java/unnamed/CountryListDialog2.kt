/*
 * Searchable full-screen list of countries grouped under sticky headers. onViewCreated sets up the
 * toolbar, then the list, then attaches the presenter, which pushes data through showCountries and
 * setLoading. Typed queries go to the presenter. A tap reports the country to the host and closes
 * the dialog. onDestroyView destroys the presenter.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.dialog_list.*
import javax.inject.Inject
import androidx.recyclerview.widget.DividerItemDecoration

class CountryListDialog2 : BaseDialogFragment(), CountryListView2 {
    /**
     * The host activity, the target fragment, or both may implement this, and each one that does
     * is notified.
     */
    interface OnCountrySelectedListener {
        fun onCountrySelected(country: CountryModel, tag: String?)
    }

    @Inject
    lateinit var presenter: CountryPickerPresenter

    private val adapter = CountryAdapter()

    override fun showCountries(countries: List<GroupedItem<CountryModel>>) {
        // setItems replaces the whole list, so the whole list is redrawn.
        adapter.setItems(countries)
        adapter.notifyDataSetChanged()
    }

    override fun setLoading(visible: Boolean) {
        progressView.setVisible(visible)
    }

    /**
     * Uses the "title" argument, or the default string when there are no arguments or the key is
     * absent.
     */
    private val title: String
        get() = arguments?.getString("title")
            ?: getString(R.string.auth_sign_up_country_list_view_title)

    private fun setupList() {

        adapter.addDelegate(CountryAdapter2(SvgLoader.pluck().with(requireActivity()))
            .also {
                // The fragment tag is passed so the host can tell which dialog answered.
                // dismissAllowingStateLoss also works after the host has saved its state.
                it.onItemClick = { country: CountryModel ->
                    (activity as? OnCountrySelectedListener)?.onCountrySelected(country, tag)
                    (targetFragment as? OnCountrySelectedListener)?.onCountrySelected(country, tag)
                    dismissAllowingStateLoss()
                }
            })

        listView.adapter = adapter
        listView.layoutManager = LinearLayoutManager(context)
        // The sticky headers are read through a GroupListAdapter that wraps the same adapter the
        // list shows.
        listView.addItemDecoration(GroupListAdapter(adapter)
            .let { StickyHeaderDecoration(it) })

        listView.addItemDecoration(
            DividerItemDecoration(
                context,
                RecyclerView.VERTICAL
            ).apply {
                setDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.divider)!!
                )
            }
        )
    }

    private fun setupToolbar() {
        with(toolbarView) {
            title = this@CountryListDialog2.title

            setNavigationIcon(R.drawable.ic_arrow_back)
            setNavigationOnClickListener { dismiss() }

            inflateMenu(R.menu.menu_search)

            // The search item exists only after inflateMenu, so this lookup must follow it.
            val item: MenuItem? = (toolbarView)
                .menu
                ?.findItem(R.id.action_search)
            val searchView = (item
                ?.actionView) as SearchView

            searchView.queryHint = getString(R.string.auth_sign_up_country_list_view_label_find_country)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String): Boolean {
                    // Every keystroke goes to the presenter. Returning false keeps the
                    // SearchView's default handling.
                    presenter.setQuery(newText)
                    return false
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    // Submitting collapses the search field and its menu item instead of starting
                    // a separate search.
                    if (!searchView.isIconified)
                        searchView.isIconified = true

                    item?.collapseActionView()
                    return false
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeWhite)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destroy()
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart because the dialog window exists by then.
        dialog?.window?.setWindowAnimations(android.R.style.Animation_Dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupList()

        // The presenter is attached last so the toolbar and list are ready when it calls back.
        presenter.attachView(this)
    }
}
