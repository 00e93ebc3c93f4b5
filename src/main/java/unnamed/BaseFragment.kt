/*
 * Serves as a base Fragment that logs each lifecycle callback and groups Rx disposables under
 * string names. All groups are disposed when the view is destroyed. It also turns the ErrorView
 * calls into either a snackbar at the bottom or a fullscreen error, chosen by ErrorShowType. The
 * last snackbar shown is kept so it can be dismissed later.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.miralio.trader.watch.R
import com.google.android.material.snackbar.Snackbar
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseFragment :
    Fragment,
    ErrorView,
    ErrorView2 {

    constructor() : super()

    constructor(@LayoutRes layoutId: Int) : super(layoutId)

    init {
        val progressMessageTag = System.identityHashCode(this).toString() + ".ProgressDialog"
    }

    val lifecycleTracer =
            Logger2.create(this)

    /**
     * Maps a group name to its disposables; emptied in onDestroyView.
     */
    private val disposables = mutableMapOf<String, CompositeDisposable>()

    /**
     * The snackbar from the most recent bottom error; each new bottom error replaces it, and it is
     * null when no view was available.
     */
    private var snackbar: Snackbar? = null
    override fun attachDisposable(disposable: Disposable, name: String) {
        // A name seen for the first time gets a new CompositeDisposable; later calls with the same
        // name add to that group.
        val subscription = disposables[name] ?: run {
            CompositeDisposable().also {
                disposables[name] = it
            }
        }

        subscription.add(disposable)
    }


    fun dismissSnackbar() {
        snackbar?.dismiss()
    }

    override fun detachFromLifecycle(name: String) {
        // Disposes and forgets the whole group; an unknown name does nothing because remove
        // returns null.
        disposables.remove(name)?.dispose()
    }

    /**
     * A null callback is passed to the snackbar as null, but the fullscreen form needs a non-null
     * lambda, so it gets a no-op instead.
     */
    override fun showMessageError(error: String, errorShowType: ErrorShowType, callback: (() -> Unit)?) {
        when (errorShowType) {
            ErrorShowType.BOTTOM -> showBottomError(text = error, callback = callback)
            ErrorShowType.FULLSCREEN -> showFullscreenError(
                title = getString(R.string.error_error_generic_title),
                text = error,
                onRefresh = callback ?: {},
            )
        }
    }

    override fun showMessageRes(
        messageResId: Int,
        errorShowType: ErrorShowType,
        callback: (() -> Unit)?
    ) {
        when (errorShowType) {
            ErrorShowType.BOTTOM -> showBottomError(messageRes = messageResId, callback = callback)
            ErrorShowType.FULLSCREEN -> showFullscreenError(
                titleRes = R.string.error_error_generic_title,
                messageRes = messageResId,
                onRefresh = callback ?: {},
            )
        }
    }

    override fun showGenericError(errorShowType: ErrorShowType, callback: (() -> Unit)?) {
        when (errorShowType) {
            ErrorShowType.BOTTOM -> showBottomError(messageRes = R.string.error_bottom_try_later_message, callback = callback)
            ErrorShowType.FULLSCREEN -> showFullscreenError(
                titleRes = R.string.error_fullscreen_try_later_title,
                messageRes = R.string.error_fullscreen_try_later_message,
                onRefresh = callback ?: {}
            )
        }
    }

    override fun showNetworkError(errorShowType: ErrorShowType, callback: (() -> Unit)?) {
        when (errorShowType) {
            ErrorShowType.BOTTOM -> showBottomError(messageRes = R.string.error_bottom_network_message, callback = callback)
            ErrorShowType.FULLSCREEN -> showFullscreenError(
                titleRes = R.string.error_fullscreen_network_title,
                messageRes = R.string.error_fullscreen_network_message,
                onRefresh = callback ?: {}
            )
        }
    }

    open fun showBottomError(
        view: View? = null,
        messageRes: Int,
        callback: (() -> Unit)? = null
    ) {
        // An explicit view takes precedence over the fragment's own view; when both are null no
        // snackbar is shown and the stored one becomes null.
        snackbar = (view ?: getView())?.let { showErrorSnackbarRes(it, messageRes, callback) }
    }

    open fun showBottomError(
        view: View? = null,
        text: String,
        callback: (() -> Unit)? = null
    ) {
        snackbar = (view ?: getView())?.let { showErrorSnackbar(it, text, callback) }
    }

    fun showFullscreenError(
        view: View? = null,
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        onRefresh: () -> Unit
    ) {
        // The cast needs the chosen view to be a ViewGroup, so this works only while the
        // fragment's view exists or an explicit ViewGroup is passed.
        showFullscreenErrorRes(
            (view ?: getView()) as ViewGroup,
            titleRes,
            messageRes,
            onRefresh
        )
    }

    fun showFullscreenError(
        view: View? = null,
        title: String,
        text: String,
        onRefresh: () -> Unit
    ) {
        // Qualified with the package so the call goes to the top-level function rather than back
        // into this member overload of the same name.
        unnamed.showFullscreenError(
            (view ?: getView()) as ViewGroup,
            title,
            text,
            onRefresh
        )
    }

    /**
     * Each override below logs the callback name before delegating to the superclass.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        lifecycleTracer.log("onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        lifecycleTracer.log("onViewCreated")
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        lifecycleTracer.log("onActivityCreated")
        super.onActivityCreated(savedInstanceState)
    }

    override fun onResume() {
        lifecycleTracer.log("onResume")
        super.onResume()
    }

    override fun onPause() {
        lifecycleTracer.log("onPause")
        super.onPause()
    }

    override fun onStop() {
        lifecycleTracer.log("onStop")
        super.onStop()
    }

    override fun onDestroyView() {
        lifecycleTracer.log("onDestroyView")
        // Disposes every group before the superclass tears down the view, so subscriptions stop
        // before the view is gone; later attachDisposable calls start new groups.
        disposables.forEach { it.value.dispose() }
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        lifecycleTracer.log("onDestroy")
        super.onDestroy()
    }

}
