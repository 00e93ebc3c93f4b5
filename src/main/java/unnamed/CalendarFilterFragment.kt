/*
 * Lets the user edit a CalendarFilter by choosing countries and a minimum volatility level, and
 * reports the result when the dialog closes. newInstance puts the filter into the arguments, and
 * onViewCreated reads it back and hands it to bindFilter. Every change goes back through
 * bindFilter, which stores the new filter and redraws the whole view. Country changes arrive
 * through onCountriesSelected from the picker dialog, and onDismiss passes the last bound filter
 * to any FilterListener host.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.miralio.android.pa.presentation.calendar.VolatilityView
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.dialog_calendar_filter.*

class CalendarFilterFragment : ErrorHandlingFragment(),
    CountryListDialog.CountryListListener {
    // Holds the most recently bound filter; it stays null until onViewCreated binds the argument,
    // and onDismiss reports nothing while it is null.
    private var filter: CalendarFilter? = null

    // Replaces the country list with the chosen codes; if no filter has been bound yet the
    // selection is ignored.
    override fun onCountriesSelected(countries: List<CountryModel>, s: String?) {
        filter?.copy(countries = countries.map { it.code })?.let { bindFilter(it) }
    }

    private fun setupToolbar() {
        with(toolbarView) {
            setNavigationIcon(R.drawable.ic_arrow_back)
            setNavigationOnClickListener { dismiss() }
            inflateMenu(R.menu.menu_filter)
            // Clear all rebinds a freshly constructed CalendarFilter, so the country count and
            // volatility highlight show its default values.
            toolbarView.menu.findItem(R.id.action_clear_all).setOnMenuItemClickListener {
                bindFilter(CalendarFilter())
                true
            }
        }
    }

    // Each click handler below captures this exact filter value, so it must be rebuilt on every
    // bind or later clicks would copy from a stale filter.
    private fun bindFilter(filter: CalendarFilter) {
        this.filter = filter

        val countries = filter.countries
        // An empty list means no country restriction and shows the all label; otherwise only the
        // count is shown, so three selected countries display as 3.
        countriesValueView.text = if (countries.isEmpty()) {
            getString(R.string.calendar_filter_view_label_all)
        } else {
            ("${countries.size}")
        }

        countriesView.setOnClickListener {
            openCountryPicker(filter.countries)
        }

        val horizontalPadding = requireContext().dpToPx(8)
        val verticalPadding = requireContext().dpToPx(10)
        // bindFilter runs again on every change, so the old level views must be removed or each
        // click would append another four.
        volatilityLayout.removeAllViews()
        // Builds one 32 dp square view for each level 0 to 3.
        for (i in 0..3) {
            val item = VolatilityView(requireContext())
            item.layoutParams = LinearLayout.LayoutParams(
                requireContext().dpToPx(32),
                requireContext().dpToPx(32)
            )
            item.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            item.setValue(i)

            item.setOnClickListener {
                // Picking level 2 rebinds with minVolatility = 2, and that redraw moves the border
                // to the third item only.
                bindFilter(filter.copy(minVolatility = i))
            }
            // Resource 0 clears the background, so only the item matching minVolatility keeps a
            // border.
            item.setBackgroundResource(if (i == filter.minVolatility) R.drawable.rounded_black_border else 0)
            volatilityLayout.addView(item)
        }
    }

    private fun openCountryPicker(countries: List<String>) {
        CountryListDialog.newInstance(countries).also {
            // Makes this fragment the picker's target, which is the CountryListListener it calls
            // back with the selection.
            it.setTargetFragment(this, 0)
        }.show(parentFragmentManager, CountryListDialog::class.java.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeWhite)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_calendar_filter, container, false)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Either host may be absent or not implement FilterListener, and each one that does
        // receives the same final filter.
        filter?.let {
            (activity as? FilterListener)?.onFilterChanged(it)
            (targetFragment as? FilterListener)?.onFilterChanged(it)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setWindowAnimations(android.R.style.Animation_Dialog)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        // A missing or wrongly typed argument fails fast, because bindFilter needs a non-null
        // starting filter.
        val f = arguments?.getSerializable("filter") as? CalendarFilter
            ?: throw IllegalArgumentException("Filter must be set")
        bindFilter(f)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface FilterListener {
        fun onFilterChanged(filter: CalendarFilter)
    }

    companion object {
        fun newInstance(filter: CalendarFilter): CalendarFilterFragment {
            return CalendarFilterFragment().also {
                it.arguments = Bundle().apply {
                    // Stored under the same filter key that onViewCreated reads back.
                    putSerializable("filter", filter)
                }
            }
        }
    }
}
