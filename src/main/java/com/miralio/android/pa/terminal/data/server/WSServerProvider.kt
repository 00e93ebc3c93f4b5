/*
 * Tracks server time by storing the offset between the local clock and a server timestamp
 * requested through BaseProvider. The request is started on construction. Until it succeeds,
 * time() throws and timeBeats() cannot start.
 */
package com.miralio.android.pa.terminal.data.server

import com.miralio.android.pa.terminal.data.base.BaseProvider
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

class WSServerProvider @Inject constructor(private val baseProvider: BaseProvider) : ServerProvider {

    /**
     * Local clock minus server time in milliseconds, and null until the first successful
     * updateTime.
     */
    private var difference: Long? = null
    private val timerScheduler = Schedulers.newThread()

    init {
        // Errors are ignored, so a failed request leaves difference null.
        updateTime().subscribe({ }, { })
    }

    override fun time(): Long = System.currentTimeMillis() - (difference ?: throw IllegalStateException("Time was not initialized"))

    // Emits the start time of each frame, with ticks aligned to frame boundaries of server time.
    override fun timeBeats(minutes: Int): Observable<Long> {
        val frame = 60_000 * minutes
        val now = time()
        // With minutes 5, the frame is 300000 ms. If tail is 120000, the first tick fires after
        // 180000 ms and emits startTime, the start of the frame that just ended.
        val tail = now % frame
        val startTime = now - tail
        return Observable.interval(frame - tail, frame.toLong(), TimeUnit.MILLISECONDS, timerScheduler)
            .map { (it * frame) + startTime }
    }

    fun updateTime(): Single<Long> = baseProvider
        .execute<TimeResponse>(
            BaseProvider.WSRequest("GetServerTime"),
            object : TypeToken<TimeResponse>() {}.type
        )
        .map { it.time }
        .doOnSuccess { difference = System.currentTimeMillis() - it }

    data class TimeResponse(
        @SerializedName("time") val time: Long
    )
}
