/*
 * Binary search over a sorted IntArray range, used to find which segment holds a position.
 */
package unnamed

internal fun IntArray.binarySearch(element: Int, fromIndex: Int, toIndex: Int): Int {
    var low = fromIndex
    var high = toIndex - 1

    while (low <= high) {
        val mid = (low + high) ushr 1
        val midVal = get(mid)

        when {
            midVal < element -> low = mid + 1
            midVal > element -> high = mid - 1
            else -> return mid
        }
    }
    return -(low + 1)
}

internal fun SegmentedByteString.segment(pos: Int): Int {
    val i = directory.binarySearch(pos + 1, 0, segments.size)
    // A miss returns -(low+1), so inv() recovers low. For example, with directory [3, 7], pos 3
    // searches for 4 and gives segment 1.
    return if (i >= 0) i else i.inv()
}
