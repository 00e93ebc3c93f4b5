// Stand-in for jakewharton's replaying-share (com.jakewharton.rx:replaying-share-kotlin), which no registry here
// serves: Observable.replayingShare() shares one subscription to the source among all subscribers and gives each new
// subscriber the last value seen first (the value is kept after the last subscriber leaves).
package com.jakewharton.rx

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import java.util.concurrent.atomic.AtomicReference

fun <T : Any> Observable<T>.replayingShare(): Observable<T> {
    val last = AtomicReference<T?>(null)
    val shared = doOnNext { last.set(it) }.share()
    return Observable.defer {
        val value = last.get()
        if (value == null) shared else shared.startWith(value)
    }
}

/** The transformer form (the library's ReplayingShare class): compose(ReplayingShare.instance()). */
class ReplayingShare<T> private constructor(private val defaultValue: T?) : ObservableTransformer<T, T> {

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        val last = AtomicReference<T?>(defaultValue)
        val shared = upstream.doOnNext { last.set(it) }.share()
        return Observable.defer {
            val value = last.get()
            if (value == null) shared else shared.startWith(value)
        }
    }

    companion object {
        @JvmStatic
        fun <T> instance(): ReplayingShare<T> = ReplayingShare(null)

        @JvmStatic
        fun <T> createWithDefault(defaultValue: T): ReplayingShare<T> = ReplayingShare(defaultValue)
    }
}
