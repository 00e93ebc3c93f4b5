/*
 * Turns a coroutine Flow into an Rx ObservableOnSubscribe. Each subscription launches its own
 * GlobalScope coroutine, which collects the flow on Dispatchers.Default combined with the given
 * context and forwards items to the emitter. Disposing the emitter cancels that coroutine.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class FlowSource<T : Any>(
    private val flow: Flow<T>,
    private val context: CoroutineContext
) : ObservableOnSubscribe<T> {

    @OptIn(InternalCoroutinesApi::class)
    override fun subscribe(emitter: ObservableEmitter<T>) {
        // ATOMIC start means the coroutine cannot be cancelled before it begins, so the try/catch
        // below always runs and always reports an outcome to the emitter.
        val job = GlobalScope.launch(Dispatchers.Default + context, CoroutineStart.ATOMIC) {
            try {
                flow.collect {
                    emitter.onNext(it)
                }
                emitter.onComplete()
            } catch (e: Throwable) {
                // Cancellation, such as the job cancelled by disposal, ends the stream as
                // completed rather than failed.
                if (e is CancellationException) {
                    emitter.onComplete()
                } else {
                    // tryOnError returns false once the emitter is disposed; the error then goes
                    // to the coroutine exception handler rather than being lost.
                    if (!emitter.tryOnError(e)) {
                        handleCoroutineException(coroutineContext, e)
                    }
                }
            }
        }
        emitter.setCancellable { job.cancel() }
    }
}
