/*
 * Searchable list dialog: newInstance packs items, title and request code into arguments.
 * onViewCreated reads them back, builds the toolbar search and the list, then attaches the
 * injected presenter and gives it the items. Query text goes to the presenter, and items pushed
 * back through submitItems land in the adapter. A tapped item is reported with the code to the
 * first ItemSelectListener found, and then the dialog closes.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.dialog_list.*
import javax.inject.Inject
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration

class ListDialog : BaseDialogFragment(), ItemsSink {

    @Inject
    lateinit var presenter: SymbolsPresenter2

    var listener: ItemSelectListener? = null

    /**
     * Request code echoed back to the listener; it stays -1 until onViewCreated reads the
     * arguments.
     */
    private var code = -1

    private val adapter = SymbolsAdapter().apply {
        setOnItemClickListener {
            // Falls back to the target fragment, then the parent fragment, then the activity
            val returnedListener = listener
                    ?: targetFragment as? ItemSelectListener
                    ?: parentFragment as? ItemSelectListener
                    ?: activity as? ItemSelectListener
            // With no listener anywhere the selection is dropped, but the dialog still closes.
            returnedListener?.onItemSelected(code, it)
            // Allowing state loss keeps the click from throwing if state was already saved.
            dismissAllowingStateLoss()
        }
    }

    fun interface ItemSelectListener {
        fun onItemSelected(code: Int, item: Any)
    }

    override fun submitItems(items: List<SymbolItem>) {
        adapter.submitItems(items)
    }

    fun setupRecyclerView() {
        listView.layoutManager = LinearLayoutManager(context)
        listView.adapter = adapter
        listView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider)!!)
        })
    }

    fun setupToolbar(title: String) {
        toolbarView.apply {
            setTitle(title)
            setNavigationIcon(R.drawable.ic_arrow_back)
            setNavigationOnClickListener { dismiss() }

            inflateMenu(R.menu.menu_search)

            val item = menu?.findItem(R.id.action_search)
            val searchView = item?.actionView as SearchView

            searchView.queryHint = getString(R.string.list_view_hint_search)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Each keystroke goes to the presenter; returning false leaves the default
                // handling to the SearchView.
                override fun onQueryTextChange(s: String): Boolean {
                    presenter.setQuery(s)
                    return false
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    // Submitting iconifies and collapses the search field, which closes the search
                    // UI.
                    if (!searchView.isIconified) {
                        searchView.isIconified = true
                    }
                    item.collapseActionView()
                    return false
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppThemeWhite)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the presenter that was attached in onViewCreated, once per view lifetime.
        presenter.destroy()
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so the animation is set here.
        dialog?.window?.apply {
            setWindowAnimations(android.R.style.Animation_Dialog)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val items = arguments?.getSerializable("items") as? ArrayList<SymbolItem>
                ?: throw IllegalStateException("Items must be set")

        val title = arguments?.getString("title")
                ?: throw IllegalStateException("Title must be set")

        // getInt yields 0 for an absent key, so this throws only when arguments itself is null.
        code = arguments?.getInt("code")
                ?: throw IllegalStateException("Code must be set")

        setupToolbar(title)
        setupRecyclerView()

        // The view is attached before the items are set, so anything the presenter emits for them
        // has a sink.
        presenter.attachView(this)
        presenter.setItems(items)
    }

    companion object {
        fun newInstance(dialogTitle: String, items: List<SymbolItem>, code: Int): ListDialog {
            return ListDialog().apply {
                arguments = Bundle().apply {
                    // Copied into an ArrayList because the Bundle needs a Serializable and
                    // onViewCreated casts back to ArrayList.
                    putSerializable("items", ArrayList(items))
                    putString("title", dialogTitle)
                    putInt("code", code)
                }
            }
        }
    }
}
