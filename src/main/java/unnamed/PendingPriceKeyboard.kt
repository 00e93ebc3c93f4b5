/*
 * Keypad popup for typing a pending-order price. bindData sets the input limits and step from the
 * instrument, then combines the typed value with the market's price bounds. The result is a label
 * showing whether the price allows buying, selling, both or neither. Values are shown with the
 * instrument's number of digits.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.market.Market
import com.miralio.android.pa.terminal.data.market.PriceBounds
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.layout_keyboard_pending.view.*
import java.util.Locale
import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.core.content.ContextCompat

class PendingPriceKeyboard @Inject constructor(
    private val market: Market
) : BaseKeypadPopup<PendingPriceKeyboard.PriceBundle>() {

    object PriceBoundsCombiner : BiFunction<Double, PriceBounds, Pair<Double, PriceBounds>> {
        override fun apply(price: Double, bounds: PriceBounds): Pair<Double, PriceBounds> = price to bounds
    }

    data class PriceBundle(val instrument: Instrument, val value: Double)

    /**
     * The popup width is this fixed 230.
     */
    override val popupWidth: Int
        get() = pendingHeight

    private val pendingHeight: Int

    init {
        pendingHeight = 230
    }

    override fun bindData(data: PriceBundle) {
        val format: (Double) -> String = PriceFormatter(data)
        val instrument = data.instrument
        // The upper limit is a million convenient steps; for example, a step of 0.01 gives a
        // maximum of 10000.
        val max = 1_000_000 * instrument.getConvenientStep()
        setInputFilters(DecimalInputFilter(instrument.digits))
        setupValueList(0.0, max, instrument.getConvenientStep(), format)
        installLimitWatcher(0.0, max, instrument.digits)
        val infoLayout = LayoutInflater.from(context).inflate(R.layout.layout_keyboard_pending, null)
        // combineLatest emits nothing until both the typed value and the bounds have emitted once,
        // then emits again whenever either changes.
        Observable.combineLatest(valueSubject, market.calculateBounds(instrument.symbol),
            PriceBoundsCombiner)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {  pair ->
                infoLayout.updateBoundsLabels(pair.first, pair.second)
            },
            {
                // If the bounds stream fails, the error is logged and the popup closes.
                Logger2.create(this).error(it)
                dismissPopup()
            })
            .attachToLifecycle()
        valueSubject.subscribe(::notifyValue).attachToLifecycle()
        addInfoView(infoLayout)
        setValueText(data.value, format)
    }

    // A side is available when the price lies outside its ask or bid bounds
    private fun View.updateBoundsLabels(price: Double, bounds: PriceBounds) {
        val buyAllowed = price >= bounds.askHigh || price <= bounds.askLow
        val sellAllowed = price >= bounds.bidHigh || price <= bounds.bidLow
        // The colour is reset every time, so the danger colour from an earlier invalid price does
        // not stay on a valid one.
        buyBoundsView.setTextColor(ContextCompat.getColor(this@PendingPriceKeyboard.context, R.color.c_monochrome_15))
        // Both sides allowed clears the label. Only one side allowed names that side. Neither side
        // allowed marks the price as invalid.
        when {
            buyAllowed && sellAllowed -> buyBoundsView.text = null
            buyAllowed -> buyBoundsView.setText(R.string.keyboard_pending_label_buy_only)
            sellAllowed -> buyBoundsView.setText(R.string.keyboard_pending_label_sell_only)
            else -> {
                buyBoundsView.setText(R.string.keyboard_pending_label_invalid_value)
                buyBoundsView.setTextColor(ContextCompat.getColor(this@PendingPriceKeyboard.context, R.color.c_danger))
            }
        }
    }

    class PriceFormatter(private val data: PriceBundle) : ( Double ) -> String {
        override fun invoke(p1: Double ) = format( p1 )

		/**
		 * Locale.ROOT keeps a dot as the decimal separator whatever the device locale. With 5
		 * digits, 1.2 becomes "1.20000".
		 */
		fun format( value: Double ) = String.format(Locale.ROOT, "%.${data.instrument.digits}f", value)
    }
}
