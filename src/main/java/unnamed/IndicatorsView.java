/*
 * View contract that extends ErrorView with showing a list of indicators and a finish call.
 */
package unnamed;

import com.miralio.android.pa.terminal.data.layer.Indicator;

import java.util.List;

public interface IndicatorsView extends ErrorView {

    void setIndicators(List<? extends Indicator> indicators);

    void finish();

}
