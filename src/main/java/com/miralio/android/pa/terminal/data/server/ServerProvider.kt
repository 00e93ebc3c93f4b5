/*
 * Defines access to server-synchronized time and periodic beats aligned to minute frames.
 */
package com.miralio.android.pa.terminal.data.server

import io.reactivex.Observable

interface ServerProvider {

    fun time(): Long
    fun timeBeats(minutes: Int): Observable<Long>
}
