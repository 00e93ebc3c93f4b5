/*
 * RxJava error consumer that just prints each throwable's stack trace.
 */
package com.miralio.android.pa.presentation.payment.main

import io.reactivex.functions.Consumer

object ErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) = error.printStackTrace()
}
