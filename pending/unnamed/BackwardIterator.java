/*
 * Walks an ArrayMap's table from high slots toward low, skipping null and REMOVED slots;
 * subclasses decide what each position yields.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

public abstract class BackwardIterator<V> extends BaseIterator implements Iterator<V> {
  public final ArrayMap map; 

  public BackwardIterator(ArrayMap map) {
    super(map);
    this.map = map;
  }

  @Override public V next() {
    advance();
    return valueAt(index);
  }

  public abstract V valueAt(int index);

  // Steps back to the nearest slot holding a live entry; -1 when there is none.
  @Override public final int nextIndex() {
    if (expectedSize != map.size()) {
      throw new ConcurrentModificationException();
    }
    Object[] local = map.table;
    int i = index;
    // With index 3, slot 2 empty and slot 1 live, i stops at 2 and 1 is returned.
    while (i > 0 && (local[i - 1] == null || local[i - 1] == ArrayMap.REMOVED)) {
      i--;
    }
    return i - 1;
  }
}
