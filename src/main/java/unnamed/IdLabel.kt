/*
 * Pairs an id with a caption; toString shows only the caption, and equality compares both fields.
 */
package unnamed

class IdLabel(val id: String, val caption: String) {
    override fun toString(): String = caption

    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else other is IdLabel && id == other.id && caption == other.caption
    }

    /**
     * Hashes both fields, so objects that are equal under equals also hash equally.
     */
    override fun hashCode() = id.hashCode() * 31 + caption.hashCode()
}
