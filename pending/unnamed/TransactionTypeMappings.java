/*
 * Holds three lookup tables with identical contents, each indexed by TransactionType ordinal.
 * DEPOSIT maps to 1 and WITHDRAWAL to 2, and every other constant keeps the array default of 0.
 */
package unnamed;

// Switch tables mapping TransactionType ordinals to case indices.
public final class TransactionTypeMappings {
    /**
     * The size comes from values().length, so every ordinal is a valid index. A constant added to
     * the enum reads 0 until it is mapped here.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[TransactionType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        $EnumSwitchMapping$0[TransactionType.DEPOSIT.ordinal()] = 1;
        $EnumSwitchMapping$0[TransactionType.WITHDRAWAL.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[TransactionType.values().length];
        $EnumSwitchMapping$1[TransactionType.DEPOSIT.ordinal()] = 1;
        $EnumSwitchMapping$1[TransactionType.WITHDRAWAL.ordinal()] = 2;
        $EnumSwitchMapping$2 = new int[TransactionType.values().length];
        $EnumSwitchMapping$2[TransactionType.DEPOSIT.ordinal()] = 1;
        $EnumSwitchMapping$2[TransactionType.WITHDRAWAL.ordinal()] = 2;
    }
}
