/*
 * Shows a searchable, multi-select list of countries in a full-window dialog and returns the
 * chosen countries when it closes. In onViewCreated the toolbar is set up first, then the list,
 * and only then is the presenter attached. That order matters because the presenter's
 * showCountries call reads the menu that the toolbar setup inflates. Search text, row checks and
 * the select-all item all go to the presenter, which sends updated lists back through
 * showCountries.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R
import javax.inject.Inject
import androidx.core.content.ContextCompat

class CountryListDialog : BaseDialogFragment(), CountryListView {

    /**
     * Implemented by the activity or target fragment that wants the result; tag is this dialog's
     * fragment tag.
     */
    interface CountryListListener {
        fun onCountriesSelected(countries: List<CountryModel>, tag: String?)
    }

    private val adapter = CountryAdapter()

    @Inject
    lateinit var presenter: CountryListPresenter

    /**
     * Replaces the whole list and redraws it, then retitles and rebinds the select-all menu item
     * so it matches the latest selection.
     */
    override fun showCountries(countries: List<GroupedItem<SelectableCountry<CountryModel>>>) {
        adapter.setItems(countries)
        adapter.notifyDataSetChanged()
        // True when at least one item is selected; e.g. with three rows and one checked, the item
        // reads clear all and tapping it calls deselectAll.
        val isAnyCountriesSelected = countries.firstOrNull { it.getElement().selected } != null
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbarView)
        val selectAllMenuItem = toolbar.menu.findItem(R.id.action_select_all)
        selectAllMenuItem.setTitle(
            if (isAnyCountriesSelected) {
                R.string.country_view_button_clear_all
            } else {
                R.string.country_view_button_select_all
            }
        )
        // The listener captures this call's flag, so it is only correct until the next
        // showCountries call rebinds it.
        selectAllMenuItem.setOnMenuItemClickListener {
            if (isAnyCountriesSelected) {
                presenter.deselectAll()
            } else {
                presenter.selectAll()
            }
            return@setOnMenuItemClickListener true
        }
    }

    override fun showLoading(show: Boolean) {
        val view = requireView().findViewById<ProgressBar>(R.id.progressView)
        view.visibleOrGone(show)
    }

    private fun setupList() {
        // Row checks go straight to the presenter; the list itself changes only when the presenter
        // calls showCountries again.
        adapter.addDelegate(CountryListAdapter().apply {
            onItemSelected = { item, value ->
                presenter.setCountrySelected(item, value)
            }
        })
        val listView = requireView().findViewById<RecyclerView>(R.id.listView)
        listView.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.listView).layoutManager =
            LinearLayoutManager(context)
        // Sticky group headers are drawn from the same adapter, wrapped for the decoration, so
        // headers and rows come from one item list.
        requireView().findViewById<RecyclerView>(R.id.listView).addItemDecoration(
            StickyHeaderDecoration(
                GroupListAdapter(
                    adapter
                )
            )
        )
        requireView().findViewById<RecyclerView>(R.id.listView).addItemDecoration(
            DividerItemDecoration(
                context, RecyclerView.VERTICAL).apply {
                    val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider)
                    setDrawable(drawable!!)
                }
        )
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbarView).setTitle(R.string.country_view_title)
        requireView().findViewById<Toolbar>(R.id.toolbarView).setNavigationIcon(R.drawable.ic_arrow_back)
        requireView().findViewById<Toolbar>(R.id.toolbarView).setNavigationOnClickListener {
            dismiss()
        }
        requireView().findViewById<Toolbar>(R.id.toolbarView).inflateMenu(R.menu.menu_multi_select)
        val searchMenuItem = requireView().findViewById<Toolbar>(R.id.toolbarView).menu.findItem(R.id.action_search)
        val searchView = searchMenuItem?.actionView as SearchView
        searchView.setQueryHint(getString(R.string.auth_sign_up_country_list_view_label_find_country))
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(s: String): Boolean {
                presenter.onQueryChanged(s)
                // Returning false leaves further handling to SearchView; the presenter receives
                // the query on every change.
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                // On submit the field is closed and collapsed; the query has already reached the
                // presenter through onQueryTextChange.
                if (!searchView.isIconified) {
                    searchView.setIconified(true)
                }
                searchMenuItem.collapseActionView()
                return false
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppThemeWhite)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the presenter together with the view it was attached to in onViewCreated.
        presenter.destroy()
    }

    /**
     * Runs on every dismissal, including the toolbar's back arrow, so the current selection is
     * reported each time; if both the activity and the target fragment implement the listener,
     * both receive it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? CountryListListener)?.onCountriesSelected(presenter.getSelectedCountries(), tag)
        (targetFragment as? CountryListListener)?.onCountriesSelected(presenter.getSelectedCountries(), tag)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setWindowAnimations(android.R.style.Animation_Dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupList()
        presenter.attachView(this)
    }

    companion object CountryListDialogFactory {
        fun newInstance(countries: List<String>) : CountryListDialog {
            return CountryListDialog().apply {
                val bundle = Bundle()
                // The names are stored in the fragment arguments under the countries key, so they
                // survive the fragment being recreated.
                bundle.putStringArrayList("countries", ArrayList(countries))
                arguments = bundle
            }
        }
    }
}
