/*
 * Coordinates one waiting coroutine through a single atomic field that holds null, a locked
 * marker, an unlocked marker, or the parked continuation. tryLock claims only a null state. lock
 * parks only while the locked marker is present and otherwise resumes at once. unlock hands the
 * lock to a parked coroutine or flips the markers, and clearStateAndGetWaiters resets the field to
 * null.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

public class CoroutineMutex : MutexBase<MutexOwner<*>>() {

    private companion object {

        private val stateUpdater = AtomicReferenceFieldUpdater
            .newUpdater(CoroutineMutex::class.java, Any::class.java, "_state")
    }

    @JvmField @Volatile var _state: Any? = null

    override fun tryLock(owner: MutexOwner<*>): Boolean = if(_state != null) false
    else {
        stateUpdater.compareAndSet(this, null, MutexSymbols.emptyLocked())
    }

    suspend fun lock() = suspendCancellableCoroutine { cont: CancellableContinuation<Unit> ->
        if(DebugFlags.assertionsEnabled && _state is CancellableContinuation<*>) throw AssertionError()
        // Putting the continuation in place of the locked marker is what lets unlock find it and
        // resume it.
        if(!stateUpdater.compareAndSet(this, MutexSymbols.emptyLocked(), cont)) {
            if(DebugFlags.assertionsEnabled && _state != MutexSymbols.emptyUnlocked()) throw AssertionError()
            cont.resume(Unit)
        }
    }

    fun unlock() {
        do {
            val state_ = _state ?: return
            when {
                state_ == MutexSymbols.emptyUnlocked() -> return
                state_ == MutexSymbols.emptyLocked() -> if(stateUpdater.compareAndSet(this, state_,
                        MutexSymbols.emptyUnlocked())) return
                else -> if(stateUpdater.compareAndSet(this, state_, MutexSymbols.emptyLocked())) return (state_ as
                    CancellableContinuation<Unit>).resume(Unit)
            }
        } while(true)
    }

    /**
     * Returns true only when the lock had been released; in every case the state afterwards is the
     * locked marker.
     */
    fun isEmptyAndLock(): Boolean = stateUpdater.getAndSet(this, MutexSymbols.emptyLocked())!!.let {
        if(DebugFlags.assertionsEnabled && it is CancellableContinuation<*>) throw AssertionError()
        it == MutexSymbols.emptyUnlocked()
    }

    override fun clearStateAndGetWaiters(owner: MutexOwner<*>): Array<Continuation<Unit>> {
        _state = null
        return EmptyWaiters.waiters
    }
}
