package unnamed;

public final class OverflowPolicyMappings {
    /**
     * Maps an ordinal to a switch case number from 1 to 3. Any constant not listed here stays 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[OverflowPolicy.values().length];

    static {
        $EnumSwitchMapping$0[OverflowPolicy.SUSPEND.ordinal()] = 1;
        $EnumSwitchMapping$0[OverflowPolicy.DROP_LATEST.ordinal()] = 2;
        $EnumSwitchMapping$0[OverflowPolicy.DROP_OLDEST.ordinal()] = 3;
    }
}
