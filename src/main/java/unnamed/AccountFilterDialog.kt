/*
 * Shows a bottom sheet of account filters from AccountFilterViewModel, with a count on the real
 * and trial rows. Tapping a row sends its filter to selectFilter and closes the sheet. A last row
 * asks the parent fragment, if it implements AccountFilterListener, for a new account.
 */
package unnamed

import android.content.Context
import dagger.android.support.AndroidSupportInjection
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.miralio.trader.watch.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialog_account_filter.*
import kotlinx.android.synthetic.main.item_account_type.view.*

class AccountFilterDialog : BottomSheetDialogFragment() {
    // The delegate is lazy and is first read in onViewCreated, after onAttach has injected
    // factory.
    private val viewModel: AccountFilterViewModel by viewModels { factory }

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var screenTracker: AppRouter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This must run before viewModel is read, because the viewModels delegate needs factory.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.dialog_account_filter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is tied to the view lifecycle, so rows are never added to a destroyed view.
        viewModel.filters.observe(viewLifecycleOwner, Observer(::renderAccountTypes))
    }

    private fun renderAccountTypes(accountTypes: List<Pair<AccountFilter, Int>>?) {
        // This clears the rows from the last emission, so each update rebuilds the list. A null
        // list leaves only the new-account row.
        containerView.removeAllViews()

        val inflater = LayoutInflater.from(context)

        accountTypes?.forEach { pair ->
            val item = inflater.inflate(R.layout.item_account_type, containerView, false)
            val (filter, count) = pair

            item.nameView.setText(filter.toLocalizedStringRes())
            item.setOnClickListener {
                viewModel.selectFilter(filter)
                dismissAllowingStateLoss()
            }

            // Other filters keep the count text from the inflated layout.
            if (filter == AccountFilter.REAL || filter == AccountFilter.TRIAL) {
                item.countView.text = count.toString()
            }

            containerView.addView(item)
        }

        // The new-account row is always added after all filter rows.
        inflater.inflate(R.layout.item_account_type_new, containerView, false)
            .apply {
                setOnClickListener {
                    (parentFragment as? AccountFilterListener)?.onNewAccountRequested()
                    dismissAllowingStateLoss()
                }
            }.also { containerView.addView(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface AccountFilterListener {
        fun onNewAccountRequested()
    }
}
