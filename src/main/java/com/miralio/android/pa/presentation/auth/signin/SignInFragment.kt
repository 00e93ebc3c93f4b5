/*
 * Drives the email and password sign-in form. Typed input goes to the injected LoginPresenter2,
 * which answers through the LoginView callbacks that set field errors, switch the ProgressButton
 * state and show bottom errors. When the view is created, the fragment attaches to the presenter
 * and asks the Google Play services Credentials API for a saved password login. A direct hit fills
 * the fields; a resolvable failure launches a prompt whose result returns through onActivityResult
 * under RC_READ. The presenter is destroyed together with the view.
 */
package com.miralio.android.pa.presentation.auth.signin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.miralio.android.pa.widget.ProgressButton
import com.miralio.trader.watch.R
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_sign_in.*
import unnamed.AppSettings
import unnamed.BaseFragment2
import unnamed.LoginPresenter2
import unnamed.LoginView
import unnamed.openInBrowser

class SignInFragment : BaseFragment2(), LoginView {

    @Inject
    lateinit var presenter: LoginPresenter2

    @Inject
    lateinit var config: AppSettings

    /**
     * Created lazily on first use in requestCredentials, so requireContext() runs only after the
     * fragment is attached.
     */
    private val credentialsClient: CredentialsClient by lazy {
        Credentials.getClient(requireContext())
    }

    override fun showPasswordError(error: String) {
        passwordTextInputLayout.error = error
    }

    override fun showLoginError() {
        showBottomError(messageRes = R.string.dialog_wrong_credentials_message)
    }

    override fun showProgress() {
        signInView.state = ProgressButton.State.PROGRESS
    }

    override fun hideProgress() {
        signInView.state = ProgressButton.State.NORMAL
    }

    /**
     * Both overloads ignore the passed view and anchor the message to the content view, so callers
     * such as showLoginError need not supply one.
     */
    override fun showBottomError(view: View?, @StringRes messageRes: Int, action: (() -> Unit)?) {
        super.showBottomError(content, messageRes, action)
    }

    override fun showBottomError(view: View?, text: String, action: (() -> Unit)?) {
        super.showBottomError(content, text, action)
    }

    override fun onLoggedIn() {}

    override fun showEmailError(error: String) {
        emailTextInputLayout.error = error
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RC_READ is handled here; it carries the credential picked in the prompt started by
        // requestCredentials, and a cancelled prompt or missing data leaves the fields untouched.
        when (requestCode) {
            RC_READ -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    data.getParcelableExtra<Credential>(Credential.EXTRA_KEY).also {
                        fillCredentials(it as Credential)
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_sign_in, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Released with the view to match attachView in onViewCreated; a recreated view attaches
        // again there.
        presenter.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        signInView.apply {
            setOnClickListener {
                submitLogin()
            }
        }

        emailView.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = Unit

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                // Clearing on any edit hides a stale validation message as soon as the user starts
                // correcting the email.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    emailTextInputLayout.error = null
                }
            })
        }

        passwordView.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = Unit

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                // Same behaviour for the password field.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    passwordTextInputLayout.error = null
                }
            })
        }

        resetPasswordButton.setOnClickListener {
            requireActivity().openInBrowser(config.getResetPasswordUrl())
        }

        // Attached after all listeners are wired, then the saved-credential lookup starts, so
        // results may fill a fully set-up form.
        presenter.attachView(this)
        requestCredentials()
    }

    private fun fillCredentials(credential: Credential) {
        emailView.setText(credential.id)
        passwordView.setText(credential.password)
    }

    /**
     * No checks happen here: empty or untrimmed text goes to the presenter as typed, and field
     * errors come back only through showEmailError and showPasswordError.
     */
    private fun submitLogin() {
        val username = emailView.text.toString()
        val password = passwordView.text.toString()
        presenter.login(username, password)
    }

    private fun requestCredentials() {
        // Requests password-based credentials only.
        val request = CredentialRequest.Builder().setPasswordLoginSupported(true).build()

        credentialsClient.request(request).addOnCompleteListener(object : OnCompleteListener<CredentialRequestResponse> {
            override fun onComplete(task: Task<CredentialRequestResponse>) {
                // The callback arrives asynchronously and the view may already be destroyed;
                // returning early avoids touching views that no longer exist.
                if (view == null) return
                if (task.isSuccessful) {
                    fillCredentials(task.result!!.credential!!)
                    return
                }

                val exception = task.exception
                if (exception is ResolvableApiException) {
                    // A SIGN_IN_REQUIRED status is not resolved, so no prompt appears for it. Any
                    // other status with a resolution starts that intent as a fragment request, so
                    // its result reaches onActivityResult with RC_READ.
                    if (exception.statusCode != CommonStatusCodes.SIGN_IN_REQUIRED && exception.status.hasResolution()) {
                        try {
                            exception.status.resolution!!.intentSender
                                    .also { startIntentSenderForResult(it, RC_READ, null, 0, 0, 0, null) }
                        } catch (e: Exception) {
                            // A failed launch is only logged; the form stays available for manual
                            // entry.
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Request code shared by startIntentSenderForResult and onActivityResult; both must use
         * this same value.
         */
        private const val RC_READ = 115
    }
}
