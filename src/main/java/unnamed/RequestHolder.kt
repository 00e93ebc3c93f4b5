package unnamed

import com.miralio.android.pa.domain.model.Currency
import java.util.Locale
import javax.inject.Inject

/**
 * The currency picker's presenter: the currencies the dialog was opened with (codes, named in the
 * device language where the JDK knows them), filtered by the search text.
 */
class RequestHolder @Inject constructor(
    currencyCodes: List<String>
) : BaseDisposableViewModel<CurrencySelectView>() {

    private val currencies: List<Currency> = currencyCodes.map { code ->
        Currency(code, displayName(code))
    }

    override fun attachView(view: CurrencySelectView) {
        super.attachView(view)
        view.setProgressVisible(false)
        view.showCurrencies(currencies)
    }

    /**
     * Matches the code or the name anywhere, ignoring case; an empty query shows them all.
     */
    fun searchCurrencies(query: String) {
        val text = query.trim()
        view?.showCurrencies(currencies.filter {
            it.code.contains(text, ignoreCase = true) || it.name.contains(text, ignoreCase = true)
        })
    }

    private fun displayName(code: String): String = try {
        java.util.Currency.getInstance(code.uppercase(Locale.ROOT)).getDisplayName(Locale.getDefault())
    } catch (e: IllegalArgumentException) {
        code
    }
}
