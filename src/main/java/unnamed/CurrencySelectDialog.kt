/*
 * A dialog fragment without a title bar that shows a searchable list of currencies. onViewCreated
 * sets up the toolbar and list, then attaches itself to the presenter. The presenter calls back
 * through showCurrencies and setProgressVisible. Each change to the search text goes to
 * presenter.searchCurrencies. A tapped currency is passed to CurrencySelectListener and the dialog
 * closes. The presenter is destroyed in onDestroyView, which pairs it with the view's lifetime.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.miralio.android.pa.domain.model.Currency
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialog_currencies.*

class CurrencySelectDialog : BaseDialogFragment(), CurrencySelectView {

    @Inject
    lateinit var presenter: RequestHolder

    @Inject
    lateinit var settings: Navigator

    private val adapter = CurrencyListAdapter()

    companion object CurrencyDialogFactory {

        // Copies the given codes into an ArrayList under the "currencies" argument key, because
        // putStringArrayList takes an ArrayList rather than any List.
        fun newInstance(currencies: List<String>): CurrencySelectDialog {
            return CurrencySelectDialog().apply {
                arguments = Bundle().apply {
                    putStringArrayList("currencies", ArrayList(currencies))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, so it has to run in onCreate
        // and not later.
        setStyle(STYLE_NO_TITLE, R.style.AppThemeWhite)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_currencies, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupList()
        // Attaching comes last, so the presenter's first callbacks find the adapter and toolbar
        // already set up.
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This matches attachView in onViewCreated, so the presenter lives exactly as long as the
        // view does.
        presenter.destroy()
    }

    override fun showCurrencies(currencies: List<Currency>) {
        adapter.setCurrencies(currencies)
    }

    override fun setProgressVisible(visible: Boolean) {
        progressView.setVisible(visible)
    }

    override fun onStart() {
        super.onStart()
        // The window animation is set in onStart because the dialog's window exists by then.
        dialog?.window?.setWindowAnimations(android.R.style.Animation_Dialog)
    }

    private fun setupList() {
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // Both the hosting activity and the target fragment are notified of the choice
        adapter.setOnCurrencyClickListener {
            (activity as? CurrencySelectListener)?.onCurrencySelected(it)
            (targetFragment as? CurrencySelectListener)?.onCurrencySelected(it)
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws if the click
            // arrives after the instance state has been saved.
            dismissAllowingStateLoss()
        }
    }

    private fun setupToolbar() {
        toolbarView.apply {
            setTitle(R.string.currencies_view_title)
            setNavigationIcon(R.drawable.ic_arrow_back)
            setNavigationOnClickListener { dismiss() }
            inflateMenu(R.menu.menu_search)
            val item = menu?.findItem(R.id.action_search)
            val searchView = item?.actionView as SearchView
            searchView.apply {
                queryHint = getString(R.string.currencies_view_hint_search)
                setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String): Boolean {
                        // Submitting the query collapses the search field. Returning false leaves
                        // SearchView's default submit handling in place.
                        if (!isIconified) isIconified = true
                        item?.collapseActionView()
                        return false
                    }

                    override fun onQueryTextChange(newText: String): Boolean {
                        // A new search starts on every keystroke, including when the text is
                        // cleared to an empty string.
                        presenter.searchCurrencies(newText)
                        return false
                    }
                })
            }
        }
    }

    interface CurrencySelectListener {
        fun onCurrencySelected(currency: Currency)
    }
}
