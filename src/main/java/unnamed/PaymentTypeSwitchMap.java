package unnamed;

/**
 * Ordinal mapping used by when-expressions over PaymentType.
 */
public final class PaymentTypeSwitchMap {

    /**
     * Indexed by ordinal. Unlisted constants stay 0 and match no branch.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[PaymentType.values().length];

    static {
        $EnumSwitchMapping$0[PaymentType.DEPOSIT.ordinal()] = 1;
        $EnumSwitchMapping$0[PaymentType.WITHDRAWAL.ordinal()] = 2;
    }
}
