/*
 * Maps each BufferOverflow ordinal to a switch case number: SUSPEND is 1, DROP_LATEST 2 and
 * DROP_OLDEST 3. An unlisted constant reads 0.
 */
package unnamed;

import kotlinx.coroutines.channels.BufferOverflow;

public final class OverflowPolicyMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[BufferOverflow.values().length];

    static {
        $EnumSwitchMapping$0[BufferOverflow.SUSPEND.ordinal()] = 1;
        $EnumSwitchMapping$0[BufferOverflow.DROP_LATEST.ordinal()] = 2;
        $EnumSwitchMapping$0[BufferOverflow.DROP_OLDEST.ordinal()] = 3;
    }
}
