/*
 * A full-screen dialog that lists account groups and reports a chosen account. onViewCreated sets
 * up the toolbar and the list, then attaches itself to the injected presenter as its
 * AccountGroupsView. showAccounts fills the list, and each pick goes to presenter.storeAccount, as
 * does a null when the dialog is cancelled. onAccountSelected passes the tag and account on to the
 * target fragment and closes the dialog. The presenter is destroyed together with the view.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat.getDrawable
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.miralio.android.pa.presentation.account.accounts.model.AccountGroup
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.dialog_accounts.*
import javax.inject.Inject

class AccountsDialogFragment : BaseDialogFragment(), AccountGroupsView {

    @Inject
    lateinit var presenter: AccountGroupsPresenter

    @Inject
    lateinit var analytics: AppRouter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a normal dialog style with the AppThemeWhite theme instead of the default dialog
        // look.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppThemeWhite)
    }

    override fun onStart() {
        super.onStart()
        // Sets the window animation in every onStart; if the dialog or its window is null, nothing
        // happens.
        dialog?.window?.setWindowAnimations(android.R.style.Animation_Dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupRecycler()
        // Attached only after setupRecycler, so the list already has its layout manager and
        // divider when showAccounts sets an adapter.
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so the presenter is released whenever the view
        // goes away.
        presenter.destroy()
    }

    override fun showAccounts(groups: List<AccountGroup>) {
        val listAdapter = AccountGroupsAdapter(groups)
        listAdapter.prepare()
        list.adapter = listAdapter
        // A new adapter is built on every call, and each selection from it is stored through the
        // presenter.
        listAdapter.setOnAccountSelectedListener { account -> presenter.storeAccount(account) }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Any cancel, including the toolbar arrow, stores null so that no account counts as
        // chosen.
        presenter.storeAccount(null)
        super.onCancel(dialog)
    }

    /**
     * The listener is the target fragment only if it implements AccountSelectionListener;
     * otherwise nothing is sent but the dialog still closes, without throwing if state was already
     * saved.
     */
    fun onAccountSelected(tag: String?, account: AccountModel?) {
        (targetFragment as? AccountSelectionListener)?.onAccountSelected(tag, account)
        dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_accounts, container, false)
    }

    private fun setupToolbar() {
        toolbarView.setTitle(R.string.accounts_view_title)
        toolbarView.setNavigationIcon(R.drawable.ic_arrow_back)
        // Cancels instead of dismissing, so that onCancel runs and stores null.
        toolbarView.setNavigationOnClickListener { dialog?.cancel() }

    }

    private fun setupRecycler() {
        list.layoutManager = LinearLayoutManager(context)
        val divider = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        // The !! throws if the divider drawable cannot be loaded.
        divider.setDrawable(getDrawable(requireContext(), R.drawable.divider)!!)
        list.addItemDecoration(divider)
    }

    interface AccountSelectionListener {

        fun onAccountSelected(tag: String?, account: AccountModel?)
    }

    companion object {

        private const val EXTRA_TAG = "tag"
        private const val EXTRA_ACCOUNTS = "accounts"

        fun newInstance(tag: String?, accounts: List<AccountModel>): AccountsDialogFragment {
            val fragment = AccountsDialogFragment()

            val args = Bundle()
            args.putString(EXTRA_TAG, tag)
            // Copied into an ArrayList because a plain List is not Serializable for the Bundle.
            args.putSerializable(EXTRA_ACCOUNTS, ArrayList(accounts))
            fragment.arguments = args

            return fragment
        }
    }
}
