/*
 * Source of account state, delivered as an RxJava stream of Account snapshots.
 */
package com.miralio.android.pa.terminal.data.account

import io.reactivex.Observable

interface AccountProvider {
    fun listen(): Observable<Account>
}
