/*
 * Shows a full-screen dialog listing leverages from highest to lowest and reports the one the user
 * taps. newInstance packs the list and the current value into arguments. onViewCreated sets up the
 * toolbar and list, then reads those arguments back, sorts them and hands them to the adapter. A
 * tap goes to the first listener found and then closes the dialog.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialog_leverages.*

class LeveragesDialog : BaseDialogFragment() {

    companion object {

        /**
         * The list is copied into an ArrayList because putSerializable needs a Serializable value
         * and the List interface is not one.
         */
        fun newInstance(leverages: List<Long>, leverage: Long): LeveragesDialog {
            return LeveragesDialog().apply {
                arguments = Bundle().apply {
                    putSerializable("leverages", ArrayList(leverages))
                    putLong("leverage", leverage)
                }
            }
        }

    }


    var listener: LeverageListener? = null

    @Inject
    lateinit var navigator: Navigator

    val adapter = LeverageAdapter()

    fun initLeverageList() {
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // The explicit listener wins, then the target fragment, then the host activity; if none
        // implements LeverageListener, the tap only closes the dialog.
        adapter.setOnLeverageSelectedListener { leverage ->
            (listener ?: targetFragment as? LeverageListener
                    ?: activity as? LeverageListener)?.onLeverageSelected(leverage)
            // Allowing state loss avoids the IllegalStateException a plain dismiss would throw if
            // the tap arrives after the host has saved its state.
            dismissAllowingStateLoss()
        }
    }

    fun setupToolbar() {
        toolbarView.setTitle(R.string.leverages_view_title)
        toolbarView.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbarView.setNavigationOnClickListener { dismiss() }

    }

    fun showLeverages(leverages: List<Long>, currentLeverage: Long) {
        adapter.updateLeverages(leverages, currentLeverage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the no-title style and theme are set before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.AppThemeWhite)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_leverages, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog and its window exist by then.
        dialog?.window?.setWindowAnimations(android.R.style.Animation_Dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()

        initLeverageList()

        // Entries that are not Long are silently dropped; the exception is thrown only when the
        // arguments or the list are missing.
        val leverages = (arguments?.getSerializable("leverages") as? ArrayList<*>)?.filterIsInstance<Long>()?.sortedWith(LeverageComparator())
                ?: throw IllegalArgumentException("leverages must be provider")
        // getLong returns 0 for a missing key, so this throw is reached only when arguments itself
        // is null.
        val leverage = arguments?.getLong("leverage")
                ?: throw IllegalArgumentException("leverage must be provider")

        showLeverages(leverages, leverage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Orders leverages from highest to lowest.
    class LeverageComparator : Comparator<Long> {
        /**
         * Arguments are swapped to reverse natural order: compare(10, 100) returns
         * 100.compareTo(10), a positive value, so [1, 100, 10] sorts to [100, 10, 1].
         */
        override fun compare(o1: Long, o2: Long): Int = o2.compareTo(o1)
    }


    interface LeverageListener {

        fun onLeverageSelected(leverage: Long)

    }

}
