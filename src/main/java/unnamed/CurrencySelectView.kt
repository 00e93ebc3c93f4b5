package unnamed

import com.miralio.android.pa.domain.model.Currency

/** The currency picker dialog (CurrencySelectDialog). */
interface CurrencySelectView : ErrorView {
    fun showCurrencies(currencies: List<Currency>)
    fun setProgressVisible(visible: Boolean)
}
