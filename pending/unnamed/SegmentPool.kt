package unnamed

import java.util.concurrent.atomic.AtomicReference
import okio.Segment

internal object SegmentPool {
    /** The maximum number of bytes to pool.  */
    const val MAX_SIZE = 64 * 1024 // 64 KiB.

    /** Marker placed in a bucket while a take() is in progress.  */
    internal val EMPTY = Segment(ByteArray(0), 0, 0, false, false)

    /** Segments are only pooled if a lock can be acquired for their hash bucket.  */
    private val BUCKET_COUNT = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1)
    private val buckets = Array(BUCKET_COUNT) { AtomicReference<Segment?>() }

    @JvmStatic
    fun take(): Segment {
        val bucket = bucket
        // Swapping in EMPTY locks the bucket, so every path below must store a real value back.
        val first = bucket.getAndSet(EMPTY)
        if (first === EMPTY) return Segment() // A take() is currently in progress.
        if (first == null) {
            bucket.set(null)
            return Segment() // There's no free segment.
        }

        bucket.set(first.next)

        first.next = null
        // A pooled head's limit holds the bucket's byte total, so it is cleared before reuse.
        first.limit = 0

        return first
    }

    private val bucket: AtomicReference<Segment?>
        get() {
            val threadId = Thread.currentThread().id
            val mask = (BUCKET_COUNT - 1).toLong()

            // For example, thread id 13 with mask 3 picks bucket 1.
            val h = (threadId and mask).toInt()
            return buckets[h]
        }

    @JvmStatic
    fun recycle(segment: Segment) {
        require(
            segment.next == null && segment.prev == null)
        if (segment.shared) return  // This segment cannot be recycled.

        val bucket = bucket
        val first = bucket.get()
        if (first === EMPTY) return  // A take() is in progress.

        val firstLimit = first?.limit ?: 0
        // Each push adds 8192 to the head's total, so a bucket holds at most 8 segments (64 KiB).
        if (firstLimit >= MAX_SIZE) return  // Pool is full.

        segment.next = first
        segment.pos = 0
        segment.limit = firstLimit + 8192 // Bytes per segment.

        // If the head changed meanwhile, the segment is dropped rather than retried.
        if (!bucket.compareAndSet(first, segment)) {
            // We failed to acquire the bucket.
            segment.next = null
        }
    }

}
