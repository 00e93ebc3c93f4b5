/*
 * Callback for updated Bollinger Bands indicator values that also extends ErrorView.
 */
package unnamed;

import com.miralio.android.pa.terminal.data.layer.Indicator;

public interface BollingerBandsListener extends ErrorView {
    void onBollingerBandsUpdated(Indicator.BollingerBands bollingerBands);
}
