/*
 * RxJava global error consumer. It logs every throwable through Logger2 and unwraps
 * UndeliverableException to its cause. I/O, socket and interruption errors are then dropped.
 * Null-pointer, illegal-argument and illegal-state errors are passed to the current thread's
 * uncaught-exception handler, and any other type is only logged.
 */
package com.miralio.android.pa

import io.reactivex.functions.Consumer
import unnamed.Logger2
import io.reactivex.exceptions.UndeliverableException
import java.io.IOException
import java.net.SocketException

class CrashReportingErrorHandler<T>: Consumer<Throwable> {
    companion object {
        val instance = CrashReportingErrorHandler<Any>()
    }

    override fun accept(e: Throwable) {
        val logger = Logger2.forTag(TraderApp::class.java.simpleName)
        logger.error("${e.toString()} ${e.message ?: "<none>"}")

        // UndeliverableException only wraps the real error. If its cause is null, no branch below
        // matches and only the log line is left.
        val cause = when (e) {
            is UndeliverableException -> e.cause
            else -> e
        }

        when (cause) {
            is IOException, is SocketException, is InterruptedException -> return
            is NullPointerException, is IllegalArgumentException -> {
                val thread = Thread.currentThread()
                // With ?., nothing is forwarded when the thread has no handler set.
                thread.uncaughtExceptionHandler?.uncaughtException(thread, cause)
            }
            is IllegalStateException -> {
                val thread = Thread.currentThread()
                thread.uncaughtExceptionHandler?.uncaughtException(thread, cause)
            }
        }
    }
}
