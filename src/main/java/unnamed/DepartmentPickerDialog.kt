/*
 * Dialog fragment that lists chat departments and reports the user's choice. Callers use show(),
 * which puts the department list and language into the arguments; after the view is created, the
 * toolbar, the RecyclerView and the adapter contents are set up in that order. A pick or a cancel
 * is forwarded to the target fragment or the host activity, whichever implements
 * DepartmentPickerListener.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.dialog_departments.*

class DepartmentPickerDialog: BaseDialogFragment() {

    interface DepartmentPickerListener {
        fun onDepartmentPicked(department: ChatDepartment)
        fun onDismissed()
    }

    // Resolved on every call rather than cached; the target fragment wins when both implement the
    // interface, and a null result means the event is dropped.
    private fun listener(): DepartmentPickerListener? {
        return (targetFragment as? DepartmentPickerListener) ?: activity as? DepartmentPickerListener
    }

    private val adapter: DepartmentAdapter = DepartmentAdapter().apply {
        setItemClickListener { dep ->
            listener()?.onDepartmentPicked(dep)
            // Dismisses without throwing when the click arrives after the instance state has been
            // saved.
            dismissAllowingStateLoss()
        }
    }

    private fun setupToolbar() = toolbarView.run {
        title = getString(R.string.departments_view_title)
        setNavigationIcon(R.drawable.ic_close)
        setNavigationOnClickListener {
            // Cancelling rather than dismissing routes the close button through the cancel
            // listener set in onStart, so onDismissed is reported.
            dialog?.cancel()
        }
    }

    private fun setupList() = listView.run {
        layoutManager = LinearLayoutManager(this@DepartmentPickerDialog.context)
        adapter = this@DepartmentPickerDialog.adapter
    }

    private fun setupDepartments() {
        // Both arguments come from show(), and a missing one throws. Items that are not ChatDepartment
        // are dropped.
        val list = arguments?.getSerializable("departments") as? ArrayList<*>  ?: throw IllegalArgumentException("departments parameter does not set")
        val lang = arguments?.getString("lang") ?: throw IllegalArgumentException("lang parameter does not set")
        adapter.updateDepartments(list.filterIsInstance<ChatDepartment>(), lang)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppThemeWhite)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_departments, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setWindowAnimations(android.R.style.Animation_Dialog)
        // Only cancellation reaches onDismissed; the dismissal that follows a pick does not
        // trigger this listener.
        dialog?.setOnCancelListener {
            listener()?.onDismissed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupList()
        setupDepartments()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun show(fragmentManager: FragmentManager, list: List<ChatDepartment>, lang: String): DepartmentPickerDialog {
            val dialog = DepartmentPickerDialog()
            dialog.arguments = Bundle().apply {
                putSerializable("departments", ArrayList(list))
                // Stored as Serializable but read back with getString, which works because the
                // stored value is a String.
                putSerializable("lang", lang)
            }
            dialog.show(fragmentManager, DepartmentPickerDialog::class.java.simpleName)
            return dialog
        }
    }
}
