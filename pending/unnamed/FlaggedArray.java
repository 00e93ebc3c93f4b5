/*
 * Extends IndexedStorage with one byte flag per index, and the array length follows the size the
 * superclass allocates.
 */
package unnamed;

public abstract class FlaggedArray extends IndexedStorage {
    public transient byte[] flags;

    @Override
    public Object clone() {
        FlaggedArray result = (FlaggedArray) super.clone();
        // Copies the flags so that marking a clone never writes into the original's array.
        result.flags = this.flags == null ? null : (byte[]) this.flags.clone();
        return result;
    }

    @Override
    public int getSize() {
        return this.flags == null ? 0 : this.flags.length;
    }

    @Override
    public void markFlag(int index) {
        // The flags must already be allocated and the index must lie inside them.
        this.flags[index] = 2;
        super.markFlag(index);
    }

    @Override
    public int allocateFlags(int size) {
        int allocated = super.allocateFlags(size);
        // A size of -1 drops the array, so getSize then reports 0.
        this.flags = size == -1 ? null : new byte[allocated];
        return allocated;
    }
}
