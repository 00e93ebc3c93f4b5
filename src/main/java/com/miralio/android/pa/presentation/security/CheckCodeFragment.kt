/*
 * Runs the PIN and fingerprint unlock screen. Keypad buttons feed digits into a PinCodeView, whose
 * change listener swaps the fingerprint and erase icons and, once the code is complete, asks
 * OAuthManager to validate it. Fingerprint listening starts in onStart when fingerprint is
 * available and is cancelled in onStop through the shared cancellationSignal. Wrong PINs and
 * unrecognised fingers share one failure counter, and reaching its limit or confirming the forgot
 * dialog logs out and opens the entry screen.
 */
package com.miralio.android.pa.presentation.security

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.os.CancellationSignal
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.miralio.android.pa.widget.PinCodeView
import com.miralio.trader.watch.R
import javax.inject.Inject
import unnamed.Navigator
import unnamed.BaseFragment2
import unnamed.FingerprintUtils
import unnamed.OAuthManager
import unnamed.ResourceIds
import unnamed.ViewUtils

class CheckCodeFragment : BaseFragment2() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var loginManager: OAuthManager

    /**
     * Counts wrong PINs and unrecognised fingers together; nothing in this class resets it during
     * the fragment instance's lifetime.
     */
    private var failedAttempts = 0

    /**
     * Replaced by a new signal each time startFingerprintAuth gets past the manager lookup, and
     * null until then.
     */
    private var cancellationSignal: CancellationSignal? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_entry_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each digit key appends its own digit; the ?. skips the tap if the pin view lookup
        // returns null.
        requireView().findViewById<TextView>(ResourceIds.num0).setOnClickListener {
            requireView().findViewById<PinCodeView>(ResourceIds.passwordView)?.addDigit(0)
        }
        requireView().findViewById<TextView>(ResourceIds.num1).setOnClickListener {
            requireView().findViewById<PinCodeView>(ResourceIds.passwordView)?.addDigit(1)
        }
        requireView().findViewById<TextView>(ResourceIds.num2).setOnClickListener {
            requireView().findViewById<PinCodeView>(ResourceIds.passwordView)?.addDigit(2)
        }
        requireView().findViewById<TextView>(ResourceIds.num3).setOnClickListener {
            requireView().findViewById<PinCodeView>(ResourceIds.passwordView)?.addDigit(3)
        }
        requireView().findViewById<TextView>(ResourceIds.num4).setOnClickListener {
            requireView().findViewById<PinCodeView>(ResourceIds.passwordView)?.addDigit(4)
        }
        requireView().findViewById<TextView>(ResourceIds.num5).setOnClickListener {
            requireView().findViewById<PinCodeView>(ResourceIds.passwordView)?.addDigit(5)
        }
        requireView().findViewById<TextView>(ResourceIds.num6).setOnClickListener {
            requireView().findViewById<PinCodeView>(ResourceIds.passwordView)?.addDigit(6)
        }
        requireView().findViewById<TextView>(ResourceIds.num7).setOnClickListener {
            requireView().findViewById<PinCodeView>(ResourceIds.passwordView)?.addDigit(7)
        }
        requireView().findViewById<TextView>(ResourceIds.num8).setOnClickListener {
            requireView().findViewById<PinCodeView>(ResourceIds.passwordView)?.addDigit(8)
        }
        requireView().findViewById<TextView>(ResourceIds.num9).setOnClickListener {
            requireView().findViewById<PinCodeView>(ResourceIds.passwordView)?.addDigit(9)
        }
        requireView().findViewById<ImageView>(ResourceIds.eraseView).setOnClickListener {
            requireView().findViewById<PinCodeView>(ResourceIds.passwordView)?.removeLastDigit()
        }
        // The forgot link only asks for confirmation; goToMain runs on the positive button.
        requireView().findViewById<TextView>(ResourceIds.forgotView).setOnClickListener {
            showForgotDialog()
        }
        setupPinView()
    }

    private fun startFingerprintAuth() {
        // as? yields null if the service isn't a FingerprintManager, and the elvis then returns
        // quietly; a thrown exception is logged and shown with the error dialog instead.
        val manager = try {
            context?.getSystemService(Context.FINGERPRINT_SERVICE) as? FingerprintManager
        } catch (e: Exception) {
            lifecycleTracer.error(e)
            showFingerprintError()
            return
        } ?: return

        // Created before authenticate so onStop, showFingerprintError and stopFingerprint can
        // cancel this request.
        cancellationSignal = CancellationSignal()
        val callback = object : FingerprintManager.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                // Errors are ignored unless the fragment is resumed, so a stopped screen shows no
                // dialog and does not restart listening.
                if (isResumed) {
                    when (errorCode) {
                        // hardware unavailable, lockout, vendor error, permanent lockout
                        1, 7, 9, 8 -> showFingerprintError()
                    }

                    // timeout: restart listening
                    if (errorCode == 3) {
                        // Restarting replaces cancellationSignal, so later cancels target the new
                        // request.
                        startFingerprintAuth()
                    }

                    // canceled by the user
                    if (errorCode == 10) {
                        stopFingerprint()
                    }
                }
            }

            override fun onAuthenticationFailed() {
                if (isResumed) {
                    // An unrecognised finger counts as a wrong code, the same as a mismatched PIN.
                    onWrongCode()
                }
            }

            override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
                // A recognised finger counts only while a login is in progress; otherwise the
                // error dialog is shown. This path has no isResumed check.
                if (loginManager.isLoginInProgress()) {
                    onLoginSucceeded()
                } else {
                    showFingerprintError()
                }
            }
        }

        try {
            // A null crypto object, flags 0 and a null handler are passed; any exception is logged
            // and shown as the fingerprint error.
            @Suppress("DEPRECATION")
            manager.authenticate(null, cancellationSignal, 0, callback, null)
        } catch (e: Exception) {
            lifecycleTracer.error(e)
            showFingerprintError()
        }
    }

    fun onWrongCode() {
        // Each call clears the code with a shake. The tenth failure, for example nine wrong PINs
        // and then one unrecognised finger, logs out; since the check is equality, an eleventh
        // does not trigger it again.
        failedAttempts++
        requireView().findViewById<PinCodeView>(ResourceIds.passwordView).clearWithShake()

        if (failedAttempts == 10) {
            goToMain()
        }
    }

    fun onLoginSucceeded() {

    }

    private fun isFingerprintAvailable(): Boolean {
        // Requires both stored credentials and a supported sensor; onStart, setupPinView and the
        // code listener all decide with this.
        return loginManager.hasCredentials() && FingerprintUtils.isFingerprintSupported(context);
    }

    override fun onStart() {
        super.onStart()
        // Listening starts on each start and onStop cancels it, so the request lives only while
        // the fragment is started.
        if (isFingerprintAvailable()) {
            startFingerprintAuth()
        }
    }

    override fun onStop() {
        super.onStop()
        cancellationSignal?.cancel()
    }

    private fun goToMain() {
        // The logout is subscribed to without handling its result, and navigation happens without
        // waiting for it.
        loginManager.logout().subscribe()
        navigator.openEntry(requireActivity())
    }

    private fun setupPinView() {
        ViewUtils.show(requireView().findViewById(ResourceIds.logoView))
        ViewUtils.hide(requireView().findViewById(ResourceIds.captionView))

        // Exactly one of the fingerprint and erase icons is shown: fingerprint when it can be
        // used, erase otherwise.
        if (isFingerprintAvailable()) {
            ViewUtils.show(requireView().findViewById(ResourceIds.fingerprintView))
            ViewUtils.hide(requireView().findViewById(ResourceIds.eraseView))
        } else {
            ViewUtils.hide(requireView().findViewById(ResourceIds.fingerprintView))
            ViewUtils.show(requireView().findViewById(ResourceIds.eraseView))
        }

        requireView().findViewById<PinCodeView>(ResourceIds.passwordView).setCodeChangeListener {
            // The fingerprint icon comes back only while no digit is entered; with one or more
            // digits, erase is shown.
            if (requireView().findViewById<PinCodeView>(ResourceIds.passwordView).getCodeSize() == 0 && isFingerprintAvailable()) {
                ViewUtils.show(requireView().findViewById(ResourceIds.fingerprintView))
                ViewUtils.hide(requireView().findViewById(ResourceIds.eraseView))
            } else {
                ViewUtils.hide(requireView().findViewById(ResourceIds.fingerprintView))
                ViewUtils.show(requireView().findViewById(ResourceIds.eraseView))
            }
            // A complete code is checked by validateCode on its string form; a mismatch goes to
            // onWrongCode.
            if (requireView().findViewById<PinCodeView>(ResourceIds.passwordView).isComplete()) {
                if (loginManager.validateCode(requireView().findViewById<PinCodeView>(ResourceIds.passwordView).getCodeAsString())) {
                    onLoginSucceeded()
                } else {
                    onWrongCode()
                }
            }
        }
    }

    private fun showFingerprintError() {
        ViewUtils.hide(requireView().findViewById(ResourceIds.fingerprintView))
        ViewUtils.show(requireView().findViewById(ResourceIds.eraseView))

        try {
            // Cancel is guarded so that a failure there still lets the dialog show; listening is
            // not restarted here.
            cancellationSignal?.cancel()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        AlertDialog.Builder(context)
            .setTitle(R.string.auth_fingerprint_view_error_dialog_title)
            .setMessage(R.string.auth_fingerprint_view_error_dialog_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()

    }

    private fun showForgotDialog() {
        AlertDialog.Builder(context)
            .setTitle(R.string.auth_code_view_forgot_dialog_title)
            .setMessage(R.string.auth_code_view_forgot_dialog_message)
            .setPositiveButton(android.R.string.yes, DialogInterface.OnClickListener { _, _ ->
                goToMain()
            })
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun stopFingerprint() {
        // Same icon swap and cancel as showFingerprintError, without the dialog.
        ViewUtils.hide(requireView().findViewById(ResourceIds.fingerprintView))
        ViewUtils.show(requireView().findViewById(ResourceIds.eraseView))
        cancellationSignal?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
