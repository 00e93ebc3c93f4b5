/*
 * Shared analytics event constants for prompt displays. Each pairs a prompt kind, confirmation or
 * bubble, with an action, in both SlPromptShown and TpPromptShown variants, and the getters return
 * those same instances.
 */
package unnamed;

import com.miralio.android.pa.analytics.SlPromptShown;
import com.miralio.android.pa.analytics.TpPromptShown;

public final class PromptShownEvents {
    /**
     * Created once at class load, so every caller shares these instances instead of building new
     * events.
     */
    public static final SlPromptShown slConfirmationSet = new SlPromptShown("confirmation", "set");
    public static final SlPromptShown slConfirmationIgnore = new SlPromptShown("confirmation", "ignore");

    public static final TpPromptShown tpConfirmationSet = new TpPromptShown("confirmation", "set");
    public static final TpPromptShown tpConfirmationIgnore = new TpPromptShown("confirmation", "ignore");

    /**
     * Bubble prompts pair set with close, whereas confirmation prompts pair set with ignore.
     */
    public static final SlPromptShown slBubbleSet = new SlPromptShown("bubble", "set");
    public static final SlPromptShown slBubbleClose = new SlPromptShown("bubble", "close");

    public static final TpPromptShown tpBubbleSet = new TpPromptShown("bubble", "set");
    public static final TpPromptShown tpBubbleClose = new TpPromptShown("bubble", "close");

    /**
     * The static getters expose the fields unchanged, so repeated calls return the identical
     * object.
     */
    public static final SlPromptShown getSlBubbleClose() {
        return slBubbleClose;
    }

    public static final SlPromptShown getSlBubbleSet() {
        return slBubbleSet;
    }

    public static final SlPromptShown getSlConfirmationIgnore() {
        return slConfirmationIgnore;
    }

    public static final SlPromptShown getSlConfirmationSet() {
        return slConfirmationSet;
    }

    public static final TpPromptShown getTpBubbleClose() {
        return tpBubbleClose;
    }

    public static final TpPromptShown getTpBubbleSet() {
        return tpBubbleSet;
    }

    public static final TpPromptShown getTpConfirmationIgnore() {
        return tpConfirmationIgnore;
    }

    public static final TpPromptShown getTpConfirmationSet() {
        return tpConfirmationSet;
    }
}
