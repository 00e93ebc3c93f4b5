/*
 * Sets up five int arrays, indexed by enum ordinal, that map Invoice type and status constants to
 * small case numbers starting at 1. Tables 0 and 3 map DEPOSIT to 1 and WITHDRAW to 2, and the
 * other three map ACCEPTED to 1 and REJECTED to 2.
 */
package unnamed;

import com.miralio.android.pa.domain.model.Invoice;

// Ordinal lookup tables for switches over Invoice.Type and Invoice.Status
public final class InvoiceTypeStatusMappings {
    /**
     * The length is the current number of Type constants, so every ordinal indexes in range; any
     * constant not set below keeps 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[Invoice.Type.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;

    static {
        // The field initializer above runs before this block, so this array already exists, while
        // the other four are created here just before they are filled.
        $EnumSwitchMapping$0[Invoice.Type.DEPOSIT.ordinal()] = 1;
        $EnumSwitchMapping$0[Invoice.Type.WITHDRAW.ordinal()] = 2;
        // Tables 1, 2 and 4 hold the same status mapping, each in its own array, so changing one
        // leaves the others as they are.
        $EnumSwitchMapping$1 = new int[Invoice.Status.values().length];
        $EnumSwitchMapping$1[Invoice.Status.ACCEPTED.ordinal()] = 1;
        $EnumSwitchMapping$1[Invoice.Status.REJECTED.ordinal()] = 2;
        $EnumSwitchMapping$2 = new int[Invoice.Status.values().length];
        $EnumSwitchMapping$2[Invoice.Status.ACCEPTED.ordinal()] = 1;
        $EnumSwitchMapping$2[Invoice.Status.REJECTED.ordinal()] = 2;
        $EnumSwitchMapping$3 = new int[Invoice.Type.values().length];
        $EnumSwitchMapping$3[Invoice.Type.DEPOSIT.ordinal()] = 1;
        $EnumSwitchMapping$3[Invoice.Type.WITHDRAW.ordinal()] = 2;
        $EnumSwitchMapping$4 = new int[Invoice.Status.values().length];
        $EnumSwitchMapping$4[Invoice.Status.ACCEPTED.ordinal()] = 1;
        $EnumSwitchMapping$4[Invoice.Status.REJECTED.ordinal()] = 2;
    }
}
