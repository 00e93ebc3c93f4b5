/*
 * Maps each CalculatorViewModel.CloseType to a case number from 1 to 7 for a switch, indexed by
 * the ordinal read when the class loads.
 */
package unnamed;

public final class OrderTypeSwitchMap2 {
    /**
     * Sized to the enum's constant count; any constant not set below keeps 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[CalculatorViewModel.CloseType.values().length];

    static {
        $EnumSwitchMapping$0[CalculatorViewModel.CloseType.PROFIT_IN_MONEY.ordinal()] = 1;
        $EnumSwitchMapping$0[CalculatorViewModel.CloseType.LOSS_IN_MONEY.ordinal()] = 2;
        $EnumSwitchMapping$0[CalculatorViewModel.CloseType.PROFIT_IN_PIPS.ordinal()] = 3;
        $EnumSwitchMapping$0[CalculatorViewModel.CloseType.LOSS_IN_PIPS.ordinal()] = 4;
        $EnumSwitchMapping$0[CalculatorViewModel.CloseType.PRICE.ordinal()] = 5;
        $EnumSwitchMapping$0[CalculatorViewModel.CloseType.PROFIT_IN_PERCENT.ordinal()] = 6;
        $EnumSwitchMapping$0[CalculatorViewModel.CloseType.LOSS_IN_PERCENT.ordinal()] = 7;
    }
}
