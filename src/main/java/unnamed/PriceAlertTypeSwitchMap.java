/*
 * Maps each PriceAlert.Type ordinal to a small key: Bid gives 1, Ask gives 2, and any other type
 * stays 0.
 */
package unnamed;

import com.miralio.android.pa.domain.model.PriceAlert;

public final class PriceAlertTypeSwitchMap {
    public final static int[] typeMapping;

    static {
        typeMapping = new int[PriceAlert.Type.values().length];
        typeMapping[PriceAlert.Type.Bid.ordinal()] = 1;
        typeMapping[PriceAlert.Type.Ask.ordinal()] = 2;
    }
}
