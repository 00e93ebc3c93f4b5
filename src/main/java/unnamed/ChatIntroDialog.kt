/*
 * Dialog that collects a name and an email before a chat starts and lets the user change the chat
 * language. show() puts the department list and starting language into the arguments, and
 * onViewCreated reads them back and fails fast if either is missing. It then wires the toolbar,
 * the language label and both buttons. The language row opens DepartmentPickerDialog targeted at
 * this fragment, and its pick callback updates the current language. Submit validates the fields,
 * finds the department for that language and hands a ChatIntro to the host activity, while any
 * cancel reports onChatCancelled instead.
 */
package unnamed

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.miralio.android.pa.utils.SmartTextInputLayout
import com.miralio.trader.watch.R

class ChatIntroDialog : ErrorHandlingFragment(), DepartmentPickerDialog.DepartmentPickerListener {

    /**
     * Filled in onViewCreated from the arguments, so it must not be read before the view exists;
     * items that are not ChatDepartment are dropped.
     */
    private lateinit var departments: List<ChatDepartment>
    /**
     * Current selection: starts from the arguments and is replaced on each pick, and submit uses
     * it to choose the department.
     */
    private lateinit var language: String

    override fun onDepartmentPicked(department: ChatDepartment) {
        // Field and label are updated together so that submit and the visible text agree.
        this.language = department.lang
        this.showLanguage(department.lang)
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = this.requireView().findViewById(ResourceIds3.toolbarView)
        toolbar.title = this.getString(R.string.chat_intro_view_title)
        toolbar.setNavigationIcon(R.drawable.ic_close)
        // Cancelling rather than dismissing fires the listener set in onStart, so closing from the
        // toolbar also reports onChatCancelled.
        toolbar.setNavigationOnClickListener { this@ChatIntroDialog.dialog?.cancel() }
    }

    private fun submit() {
        val name: String = this.requireView().findViewById<AppCompatEditText>(ResourceIds3.nameView).text.toString()
        val email: String = this.requireView().findViewById<AppCompatEditText>(ResourceIds3.emailView).text.toString()
        // The department lookup runs before validation, and !! throws if no department's lang
        // equals the current language.
        val department: ChatDepartment = this.departments.firstOrNull { it.lang == this.language }!!
        if (!this.validateInput(name, email)) {
            return
        }
        // If the host activity does not implement ChatIntroListener, nothing is reported but the
        // dialog is still dismissed.
        val listener: ChatIntroListener? = this.activity as? ChatIntroListener
        listener?.onChatStarted(ChatIntro(name, EmailFormatter.format(email), department.id))
        // Dismisses even if the fragment state has already been saved.
        this.dismissAllowingStateLoss()
    }

    private fun showLanguage(language: String?) {
        val languageView: AppCompatTextView = this.requireView().findViewById(ResourceIds3.languageView)
        // A null language leaves the label empty.
        languageView.text = language?.toLanguageName()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeWhite)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_chat_intro, container, false)
    }

    override fun onStart() {
        super.onStart()
        this.dialog?.window?.setWindowAnimations(android.R.style.Animation_Dialog)
        // Set in onStart, once the dialog exists; this covers the back press and the toolbar close
        // alike.
        this.dialog?.setOnCancelListener {
            val listener: ChatIntroListener? = this@ChatIntroDialog.activity as? ChatIntroListener
            listener?.onChatCancelled()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing value or one of the wrong type becomes null here, so require throws
        // IllegalArgumentException.
        val departmentsArgs: ArrayList<*>? = this.arguments?.getSerializable(DEPARTMENTS) as? ArrayList<*>
        require(departmentsArgs != null) { "departments parameter does not set" }
        this.departments = departmentsArgs.mapNotNull { it as? ChatDepartment }

        // show() stores the language with putSerializable, and getString still returns it because
        // the stored object is a String.
        val languageArgs: String = this.arguments?.getString(LANGUAGE) ?: throw IllegalArgumentException("lang parameter does not set")
        // Runs on every view creation, so a recreated view goes back to the language from the
        // arguments.
        this.language = languageArgs

        this.setupToolbar()
        this.showLanguage(this.language)

        this.requireView().findViewById<Button>(ResourceIds3.startChatButton).setOnClickListener { this.submit() }
        this.requireView().findViewById<LinearLayout>(ResourceIds3.selectLanguageButton).setOnClickListener { this.showDepartmentPicker(this.departments, this.language) }
    }

    override fun onDismissed() {
    }

    private fun showDepartmentPicker(departments: List<ChatDepartment>, language: String) {
        // The target fragment and request code link the picker back to this dialog.
        DepartmentPickerDialog.show(this.parentFragmentManager, departments, language).setTargetFragment(this, PICKER_REQUEST_CODE)
    }

    private fun validateInput(name: String, email: String): Boolean {
        // Old errors are cleared first so that a field the user has corrected stops showing its
        // message.
        this.requireView().findViewById<SmartTextInputLayout>(ResourceIds3.nameTextInputLayout).setError(null)
        this.requireView().findViewById<SmartTextInputLayout>(ResourceIds3.emailTextInputLayout).setError(null)
        // Checks run in order and only the first failure is shown; for example, an empty name with
        // a bad email marks only the name.
        return when {
            name.isEmpty() -> {
                this.requireView().findViewById<SmartTextInputLayout>(ResourceIds3.nameTextInputLayout).setError(this.getString(R.string.chat_intro_error_name_empty))
                false
            }
            email.isEmpty() -> {
                this.requireView().findViewById<SmartTextInputLayout>(ResourceIds3.emailTextInputLayout).setError(this.getString(R.string.chat_intro_error_validation_empty))
                false
            }
            // The whole string must match the platform email pattern, not just part of it.
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> {
                this.requireView().findViewById<SmartTextInputLayout>(ResourceIds3.emailTextInputLayout).setError(this.getString(R.string.chat_intro_error_validation_email))
                false
            }
            else -> true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface ChatIntroListener {
        fun onChatStarted(chatIntro: ChatIntro)
        fun onChatCancelled()
    }

    companion object {

        private const val DEPARTMENTS = "departments"
        private const val LANGUAGE = "lang"
        private const val PICKER_REQUEST_CODE = 100
        fun show(fragmentManager: FragmentManager, departments: List<ChatDepartment>, language: String) {
            val dialog = ChatIntroDialog()
            val args = Bundle()
            // Copied into an ArrayList because the bundle needs a Serializable list.
            args.putSerializable(DEPARTMENTS, ArrayList(departments))
            args.putSerializable(LANGUAGE, language)
            dialog.arguments = args
            dialog.show(fragmentManager, ChatIntroDialog::class.java.simpleName)
        }
    }
}
