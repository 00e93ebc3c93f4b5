/*
 * Stores long keys in an open-addressed table that probes by double hashing, with the keys in an
 * array parallel to the inherited flags. A flag of 0 ends any probe, 1 marks a live key, and 2
 * marks a slot that lookups pass over but inserts may reuse. findInsertIndex allocates the table
 * on first use, while indexOf and contains only read it.
 */
package unnamed;

public abstract class AbstractLongHashSet
		extends FlaggedArray 
		implements LongHasher {
	public final LongHasher hasher;
	{
		hasher = this;
	}

	@Override
	public Object clone() {
		var rez = (AbstractLongHashSet) super.clone();
		// The key array is copied so a clone's keys do not change along with the original's.
		rez.keys = keys == null ? null : keys.clone();
		return rez;
	}

	@Override
	public final int hashOf(long s) {
		return HashUtils.hash(s);
	}


	public transient long[] keys;

	@Override
	public void markFlag(int insertIndex) {
		keys[insertIndex] = 0;
		super.markFlag(insertIndex);
	}

	@Override
	public int allocateFlags(int size) {
		int capacity = super.allocateFlags(size);
		keys = size == -1 ? null : new long[capacity];
		return capacity;
	}


	public boolean contains(long key) {
		return indexOf(key) >= 0;
	}

	public boolean allMatch(LongMatcher check) {
		var flags = this.flags;
		var keys = this.keys;

		if (flags != null) {
			for(int i = flags.length; i-- > 0;) {
				if (flags[i] == 1 && !check.matches(keys[i]))
					return false;
			}
		}

		return true;
	}



	public int indexOf(long key) {
		var flags = this.flags;

		if (flags == null)
			return -1;

		var keys = this.keys;
		var len = flags.length;

		var h = hasher.hashOf(key);

		// Clearing the sign bit keeps every modulo result below non-negative.
		h &= 0x7FFFFFFF;



		int insertIndex = h % len;
		if (flags[insertIndex] == 0) {
			return -1;
		}

		if (flags[insertIndex] == 2 || keys[insertIndex] != key) {
			// The step runs from 1 to len-2 and is never 0. With len 11 and h 25, the probe starts
			// at slot 3, then steps back 8 and wraps to slot 6.
			var hh = 1 + h % (len - 2);
			do {
				insertIndex -= hh;
				if (insertIndex < 0)
					insertIndex += len;

				if (flags[insertIndex] == 0)
					return -1;

				if (flags[insertIndex] == 2) {
				} else if (keys[insertIndex] == key) {
					break;
				}
			} while (true);
		}

		return insertIndex;
	}

	/**
	 * Returns a free slot for key, or -(i+1) when key already sits in slot i.
	 */
	public int findInsertIndex(long key) {
		if (keys == null) 
			allocateFlags(6);

		var flags = this.flags;
		var keys = this.keys;

		var len = flags.length;

		var h = hasher.hashOf(key);

		h &= 0x7FFFFFFF;

		int insertIndex = h % len;
		if (flags[insertIndex] == 0) {
			return insertIndex;
		}

		if (flags[insertIndex] == 1 && keys[insertIndex] == key) {
			return -insertIndex-1;
		}

		int hh = 1 + h % (len - 2);
		do {
			insertIndex -= hh;
			if (insertIndex < 0)
				insertIndex += len;
		} while (flags[insertIndex] == 1 && keys[insertIndex] != key);


		// A flag-2 slot doesn't prove that key is absent, so the walk goes on to the next empty
		// slot. A match found on the way is returned; otherwise this reusable slot is.
		if (flags[insertIndex] == 2) {
			var ei = insertIndex;
			do {
				if (flags[ei] == 0) {
					return flags[insertIndex] == 1 ? -insertIndex-1 : insertIndex;
				}
				if (flags[ei] != 2 && keys[ei] == key) {
					return -ei-1;
				}
				ei -= hh;
				if (ei < 0)
					ei += len;
			} while (true);
		} else {
			return flags[insertIndex] == 1 ? -insertIndex-1 : insertIndex;
		}

	}
}
