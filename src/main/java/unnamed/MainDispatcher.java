/*
 * Base for main-thread dispatchers that name themselves in toString. The name is
 * "Dispatchers.Main" or "Dispatchers.Main.immediate" when this is the installed instance;
 * otherwise it is the simple class name, '@' and the hex address.
 */
package unnamed;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class MainDispatcher extends MainCoroutineDispatcher {

    @Override
    public String toString() {
        String it = this.describeMain();
        if (it == null) {
            return ObjectNames.simpleClassName(this) + '@' + ObjectNames.hexAddress(this);
        } else {
            return it;
        }
    }

    public final String describeMain() {
        MainCoroutineDispatcher main = Dispatchers.getMain();
        if (this == main) return "Dispatchers.Main";
        MainCoroutineDispatcher immediate = null;
        try {
            // getImmediate may throw UnsupportedOperationException when the main dispatcher has no
            // immediate variant, and that case counts as no match.
            immediate = main.getImmediate();
        } catch (UnsupportedOperationException e) {
            immediate = null;
        }

        return this == immediate ? "Dispatchers.Main.immediate" : null;
    }

    public abstract MainDispatcher getImmediate();
}
