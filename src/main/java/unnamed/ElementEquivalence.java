package unnamed;

import java.io.Serializable;

/**
 * A strategy for deciding whether two objects are equal and for computing their hash codes.
 */
public interface ElementEquivalence extends Serializable {

  /**
   * Returns {@code true} if the given objects are considered equal.
   */
  boolean equals(Object x, Object y);

  /**
   * Returns a hash code for {@code t}.
   */
  int hash(Object t);

}
