/*
 * Shows a dialog listing bank card invoices passed in through its arguments and reports the one
 * the user taps. newInstance stores the list under "items"; onViewCreated reads it back, keeps
 * only BankCardInvoice entries, then sets up the toolbar and fills the list through the shared
 * adapter. A tap goes to the host activity and to the target fragment if either implements
 * SelectionListener, then the dialog closes.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.dialog_bank_card_invoice.*

class InvoiceDetailsDialog: ErrorHandlingFragment() {

    companion object FACTORY {
        fun newInstance(details: List<BankCardInvoice>) = InvoiceDetailsDialog().apply {
            arguments = Bundle().apply {
                // The list is copied into an ArrayList because Bundle.putSerializable needs a
                // Serializable value, which the List interface does not promise.
                putSerializable("items", ArrayList(details))
            }
        }
    }

    private val adapter = InvoiceCardAdapter().apply {
        // If both the activity and the target fragment implement the listener, both are notified;
        // dismissAllowingStateLoss lets the dialog close even after its state has been saved.
        onItemClick = {
            (activity as? SelectionListener)?.onItemSelected(it)
            (targetFragment as? SelectionListener)?.onItemSelected(it)
            dismissAllowingStateLoss()
        }
    }

    fun populateList(list: List<BankCardInvoice>) {
        listView.layoutManager = LinearLayoutManager(context)
        listView.adapter = adapter
        adapter.items = list
    }

    fun setupToolbar() {
        toolbarView.setTitle(R.string.amounts_dialog_title)
        toolbarView.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbarView.setNavigationOnClickListener { _ -> this@InvoiceDetailsDialog.dismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeWhite)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.dialog_bank_card_invoice, container, false)

    override fun onStart() {
        super.onStart()
        dialog?.window?.setWindowAnimations(android.R.style.Animation_Dialog)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or non-list "items" argument is a setup error, so this fails fast rather than
        // showing an empty list.
        val items = arguments?.getSerializable("items") as? ArrayList<*> ?: throw IllegalStateException("items must be set")
        val bankCardInvoices: MutableList<BankCardInvoice> = mutableListOf()
        // Entries of any other type are skipped without error, so the shown list can be shorter
        // than the one passed in.
        items.forEach { item ->
            if(item is BankCardInvoice){
                bankCardInvoices.add(item)
            }
        }
        setupToolbar()
        populateList(bankCardInvoices)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface SelectionListener {
        fun onItemSelected(invoice: BankCardInvoice)
    }
}
