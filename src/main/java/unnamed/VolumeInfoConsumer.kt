/*
 * Updates an inflated info view for each emitted volume. The volume times contract size goes to
 * volumeView in the instrument's volume measure. That amount times pointValue goes to
 * pipPriceView, followed by the quote currency.
 */
package unnamed

import android.view.View
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.layout_keyboard_margin.view.*

class VolumeInfoConsumer(
        private val view: View,
        private val data: VolumeMarginPresenter.VolumeBundle
) : Consumer<Double> {
    override fun accept(volume: Double) {
        view.volumeView.text = formatVolume(data.instrument.contractSize * volume, data.instrument.getVolumeMeasure())
        view.pipPriceView.text = (data.instrument.contractSize * volume * data.instrument.pointValue).toMoneyFormat() + " " +
                data.instrument.quoteCurrency
    }

}
