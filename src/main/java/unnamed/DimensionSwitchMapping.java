package unnamed;

public final class DimensionSwitchMapping {
    // Branch index for each side, used by switches over Dimensions.Side.
    public static final int[] $EnumSwitchMapping$0 = new int[Dimensions.Side.values().length];

    static {
        // Indexed by ordinal. Sides not listed here keep 0, which matches no branch.
        $EnumSwitchMapping$0[Dimensions.Side.WIDTH.ordinal()] = 1;
        $EnumSwitchMapping$0[Dimensions.Side.HEIGHT.ordinal()] = 2;
    }
}
