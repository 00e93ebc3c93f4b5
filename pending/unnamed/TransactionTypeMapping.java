/*
 * Maps each TransactionType ordinal to a switch case number: DEPOSIT gives 1, WITHDRAWAL gives 2,
 * and every other constant gives 0.
 */
package unnamed;

public final class TransactionTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[TransactionType.values().length];

    static {
        $EnumSwitchMapping$0[TransactionType.DEPOSIT.ordinal()] = 1;
        $EnumSwitchMapping$0[TransactionType.WITHDRAWAL.ordinal()] = 2;
    }
}
