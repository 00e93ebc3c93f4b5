package unnamed;

import kotlin.jvm.JvmField;

/**
 * Each marker is a distinct instance; the string only labels it.
 */
public final class ChannelResults {
    @JvmField
    public static final NamedSymbol EMPTY = new NamedSymbol("EMPTY");

    @JvmField
    public static final NamedSymbol OFFER_SUCCESS = new NamedSymbol("OFFER_SUCCESS");

    @JvmField
    public static final NamedSymbol OFFER_FAILED = new NamedSymbol("OFFER_FAILED");

    @JvmField
    public static final NamedSymbol POLL_FAILED = new NamedSymbol("POLL_FAILED");

    @JvmField
    public static final NamedSymbol ENQUEUE_FAILED = new NamedSymbol("ENQUEUE_FAILED");

    @JvmField
    public static final NamedSymbol ON_CLOSE_HANDLER_INVOKED = new NamedSymbol("ON_CLOSE_HANDLER_INVOKED");
}
