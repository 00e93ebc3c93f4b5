/*
 * Saves and restores ThreadContextElement values around a piece of coroutine work.
 * updateThreadContext counts the context's elements and returns zeroMarker for none, the element's
 * own state for one, or a ThreadContextState filled by threadLocalUpdater for several.
 * restoreThreadContext must get that returned value, since it picks its branch by the value's kind
 * and undoes the matching update.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal val zeroMarker = Marker("ZERO")

/**
 * The count starts at 0. The first ThreadContextElement replaces it with the element itself, a
 * second one turns that non-Int value into 1 + 1 = 2, and a third turns 2 into 3; other elements
 * leave it unchanged.
 */
internal val countCombiner = { oldState: Any?, element: CoroutineContext.Element ->
    if (element is ThreadContextElement<*>) {
        val accumulate = oldState as? Int ?: 1
        when (accumulate) {
            0 -> element
            else -> accumulate + 1
        }
    } else {
        oldState
    }
}

/**
 * Keeps the first ThreadContextElement met in the fold and ignores later ones.
 */
internal val threadLocalFinder = { finder: ThreadContextElement<*>?, element: CoroutineContext.Element ->
    finder ?: element as? ThreadContextElement<*>
}

internal val threadLocalUpdater = { state: ThreadContextState, element: CoroutineContext.Element ->
    if (element is ThreadContextElement<*>) {
        state.add(element.updateThreadContext(state.context))
    }
    state
}

@Suppress("UNCHECKED_CAST")
internal val threadLocalRestorer = { state: ThreadContextState, element: CoroutineContext.Element ->
    if (element is ThreadContextElement<*>) {
        (element as ThreadContextElement<Any?>).restoreThreadContext(state.context, state.next())
    }
    state
}

internal fun restoreThreadContext(context: CoroutineContext, state: Any?) {
    when {
        state === zeroMarker -> return
        state is ThreadContextState -> {
            // The state is reset before the fold so that next() hands back the stored values in
            // the same element order the update fold used.
            state.reset()
            context.fold(state, threadLocalRestorer)
        }
        else -> {
            @Suppress("UNCHECKED_CAST")
            (context.fold(null, threadLocalFinder) as ThreadContextElement<Any?>).restoreThreadContext(context, state)
        }
    }
}

/**
 * The result is never null, because the fold starts at 0 and only ThreadContextElements change it.
 */
internal fun threadContextCount(context: CoroutineContext) = context.fold(0, countCombiner)!!

internal fun updateThreadContext(
    context: CoroutineContext,
    oldState: Any?,
): Any? {
    // A non-null oldState is taken as an earlier count and skips the fold.
    val state = oldState ?: threadContextCount(context)
    return when {
        state === 0 -> zeroMarker
        state is Int -> context.fold(ThreadContextState(context, state), threadLocalUpdater)
        else -> {
            @Suppress("UNCHECKED_CAST")
            (state as ThreadContextElement<Any?>).updateThreadContext(context)
        }
    }
}
