/*
 * Base ViewModel that groups Rx disposables under string keys and disposes them together when the
 * ViewModel is cleared. It reports errors by logging them and posting an Error state to uiState.
 * Every disposable operation is synchronized on the instance. After onCleared, the disposed flag
 * makes any later attachment dispose at once rather than be stored.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel(), ErrorView2 {
    private var disposed = false
    /**
     * Each name maps to one CompositeDisposable, so attaching twice under the same name groups
     * both, and detaching that name disposes both.
     */
    private val disposables = mutableMapOf<String, CompositeDisposable>()
    val logger = LoggerFactory.create(this)
    val uiState: MutableLiveData<UiState> = MutableLiveData(UiState.Idle)
    /**
     * Attaches disposable to ViewModel's lifecycle. This is useful when disposable should be disposed after ViewModel
     * destruction.
     */
    @Synchronized
    override fun attachDisposable(disposable: Disposable, name: String) {
        logger.debug("attachToLifecycle $name")
        // Nothing would dispose an entry stored after clearing, so late attachments are disposed
        // immediately.
        if (disposed) {
            disposable.dispose()
        } else {
            disposables.getOrPut(name) { CompositeDisposable() }.add(disposable)
        }
    }

    @Synchronized
    override fun onCleared() {
        logger.debug("destroy")
        disposed = true
        disposables.forEach { (_, disposable) -> disposable.dispose() }
        disposables.clear()
        super.onCleared()
    }

    @Synchronized
    fun disposeByKey(key: String) {
        logger.debug("dispose $key")
        if (disposables.containsKey(key)) {
            disposables.remove(key)?.dispose()
        }
    }

    /**
     * Detaches disposable from ViewModel's lifecycle and disposes it
     */
    @Synchronized
    override fun detachFromLifecycle(name: String) {
        logger.debug("detachFromLifecycle $name")
        disposables.remove(name)?.dispose()
    }





    open fun reportError(throwable: Throwable) {
        logger.error(throwable)
    }


    open fun onOuterError(
        throwable: Throwable,
        errorShowType: ErrorShowType = ErrorShowType.BOTTOM,
        function: (() -> Unit)? = null
    ) {
        reportError(throwable)
        // postValue allows calls from any thread; several posts before the main thread runs
        // deliver only the last state.
        uiState.postValue(UiState.Error(throwable, errorShowType,function))
    }

    sealed class UiState {
        object Idle : UiState()
        object  Done : UiState()
        /**
         * throwable error
         * @param function optional callback passed along with the error
         */
        class Error(
            val throwable: Throwable,
            val errorShowType: ErrorShowType = ErrorShowType.BOTTOM,
            val function: (() -> Unit)? = null
        ) : UiState()
    }



}
