/*
 * Base for closeable objects that wrap one DecoratedTarget in another.
 */
package unnamed;

import java.io.Closeable;

public abstract class Decorator implements Closeable {
   public abstract DecoratedTarget wrap(DecoratedTarget target);
}
