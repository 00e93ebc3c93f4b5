/*
 * Maps each RateMeState ordinal to a switch branch number: GENERAL gets 1 and every other state
 * stays 0.
 */
package unnamed;

import com.miralio.android.pa.presentation.rate.RateMeView;

public final class RateMeViewSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[RateMeView.RateMeState.values().length];

    static {
        $EnumSwitchMapping$0[RateMeView.RateMeState.GENERAL.ordinal()] = 1;
    }
}
