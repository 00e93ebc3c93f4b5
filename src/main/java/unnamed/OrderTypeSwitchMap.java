/*
 * Maps each Order.Type ordinal to a case number, BUY to 1 and SELL to 2.
 */
package unnamed;

import com.miralio.android.pa.terminal.data.order.Order;

/**
 * Ordinal mappings used by when-expressions over Order.Type.
 */
public final class OrderTypeSwitchMap {

    public static final int[] $EnumSwitchMapping$0 = new int[Order.Type.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[Order.Type.BUY.ordinal()] = 1;
        $EnumSwitchMapping$0[Order.Type.SELL.ordinal()] = 2;
        // Built the same way as the first table; any other type keeps 0, which matches no case.
        $EnumSwitchMapping$1 = new int[Order.Type.values().length];
        $EnumSwitchMapping$1[Order.Type.BUY.ordinal()] = 1;
        $EnumSwitchMapping$1[Order.Type.SELL.ordinal()] = 2;
    }
}
