/*
 * Maps each TimeFrame ordinal to a case number: INTRADAY to 1, ST to 2 and MT to 3. Any other
 * constant stays 0.
 */
package unnamed;

import com.miralio.android.pa.domain.model.TimeFrame;

public final class TimeFrameSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[TimeFrame.values().length];

    static {
        $EnumSwitchMapping$0[TimeFrame.INTRADAY.ordinal()] = 1;
        $EnumSwitchMapping$0[TimeFrame.ST.ordinal()] = 2;
        $EnumSwitchMapping$0[TimeFrame.MT.ordinal()] = 3;
    }
}
