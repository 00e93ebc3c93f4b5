/*
 * Holds named Symbol singletons that channel code returns as marker results. Symbol compares by
 * identity, so callers must use these exact instances; a new Symbol with the same name would not
 * match.
 */
package unnamed;

import kotlin.jvm.JvmField;
import kotlinx.coroutines.internal.Symbol;

public final class ChannelResults {
    @JvmField
    public static final Symbol EMPTY = new Symbol("EMPTY");

    @JvmField
    public static final Symbol OFFER_SUCCESS = new Symbol("OFFER_SUCCESS");

    @JvmField
    public static final Symbol OFFER_FAILED = new Symbol("OFFER_FAILED");

    @JvmField
    public static final Symbol POLL_FAILED = new Symbol("POLL_FAILED");

    @JvmField
    public static final Symbol ENQUEUE_FAILED = new Symbol("ENQUEUE_FAILED");

    @JvmField
    public static final Symbol ON_CLOSE_HANDLER_INVOKED = new Symbol("ON_CLOSE_HANDLER_INVOKED");
}
