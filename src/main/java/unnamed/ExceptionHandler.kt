/*
 * Sends uncaught coroutine failures to the view model's errors relay for any coroutine launched
 * with this handler.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val viewModel: InstrumentsViewModel
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    /**
     * Called for each uncaught exception, and the context argument is not used.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.errors.postValue(exception)
    }
}
