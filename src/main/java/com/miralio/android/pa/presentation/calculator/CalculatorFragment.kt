/*
 * Lets the user pick an account, leverage, instrument, volume, open price and a close target, and
 * shows the trade figures that CalculatorViewModel calculates from them. Each input is pushed into
 * the view model through its setters. The view model answers through three LiveData streams: one
 * for the account with its instruments, one for the chosen instrument's setup and one for the
 * calculation result. Each stream rebinds the matching inputs or the result rows. Saved instance
 * state is read back on the first emissions, and every input stays disabled until the first result
 * arrives. Each result row can open a bottom sheet that lays out the formula behind its value,
 * built from FormulaComponent items.
 */
package com.miralio.android.pa.presentation.calculator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.trader.watch.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.abs
import kotlinx.android.synthetic.main.fragment_calculator.*
import unnamed.AccountInstruments
import unnamed.AccountModel
import unnamed.Navigator
import unnamed.BaseFragment2
import unnamed.CalculationResult
import unnamed.CalculatorViewModel
import unnamed.FilteredAccountsDialog
import unnamed.InstrumentSetup
import unnamed.LeveragesDialog
import unnamed.ListDialog
import unnamed.SymbolItem
import unnamed.ViewModelFactory
import unnamed.formatWithDigits
import unnamed.getInstrumentName
import unnamed.leverageLabel
import unnamed.roundToScale
import unnamed.setDarkStyle
import unnamed.setVisible
import unnamed.getConvenientStep
import unnamed.clearIndex
import unnamed.toChangeFormat
import unnamed.toFixedTwoDecimals
import unnamed.toInstrumentPriceFormat
import unnamed.toMoneyFormat
import unnamed.toMoneyFormatWithCurrency
import unnamed.toQuoteFormat
import unnamed.toSymbolFormat

/**
 * The fields below are set by injection before the view is created. The named symbol is only a
 * fallback for the first instrument choice, and isDarkTheme only picks the styling in
 * onViewCreated.
 */
class CalculatorFragment : BaseFragment2(R.layout.fragment_calculator) {

    @Inject lateinit var factory: ViewModelFactory
    @Inject lateinit var navigator: Navigator

    @JvmField @Inject @field:Named("symbol") var symbol: String? = null
    @JvmField @Inject @field:Named("terminal") var isDarkTheme: Boolean = false

    private val viewModel: CalculatorViewModel by viewModels { factory }

    /**
     * Built lazily because getString needs an attached context. linkedMapOf keeps the insertion
     * order, which is the order of the rows in the close-at dialog. The two money labels are first
     * loaded without a currency argument and are replaced in bindAccount once the account currency
     * is known.
     */
    private val closeAtLabels by lazy {
        linkedMapOf(
            CalculatorViewModel.CloseType.PRICE to getString(R.string.calculator_view_label_close_at_price),
            CalculatorViewModel.CloseType.PROFIT_IN_MONEY to getString(R.string.calculator_view_label_close_at_profit_in_money),
            CalculatorViewModel.CloseType.PROFIT_IN_PERCENT to getString(R.string.calculator_view_label_close_at_profit_in_percent),
            CalculatorViewModel.CloseType.PROFIT_IN_PIPS to getString(R.string.calculator_view_label_close_at_profit_in_points),
            CalculatorViewModel.CloseType.LOSS_IN_MONEY to getString(R.string.calculator_view_label_close_at_loss_in_money),
            CalculatorViewModel.CloseType.LOSS_IN_PERCENT to getString(R.string.calculator_view_label_close_at_loss_in_percent),
            CalculatorViewModel.CloseType.LOSS_IN_PIPS to getString(R.string.calculator_view_label_close_at_loss_in_points)
        )
    }

    /**
     * Holds the last result from calculationLiveData. changeCloseAtType reads it so that a new
     * close-at unit starts from the value the current result already implies.
     */
    private var latestCalculation: CalculationResult? = null

    /**
     * Runs for each child fragment attached to childFragmentManager, including dialogs the system
     * restores after recreation, so the dialogs' listeners are wired again each time.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        when (childFragment) {
            is FilteredAccountsDialog -> childFragment.listener = object : FilteredAccountsDialog.AccountPickListener {
                override fun onAccountSelected(account: AccountModel) {
                    viewModel.selectAccount(account)
                }
            }
            is LeveragesDialog -> childFragment.listener = object : LeveragesDialog.LeverageListener {
                override fun onLeverageSelected(leverage: Long) {
                    setLeverage(leverage)
                }
            }
            is ListDialog -> childFragment.listener = object : ListDialog.ItemSelectListener {
                override fun onItemSelected(id: Int, value: Any) {
                    // 106 and 107 are the codes passed to ListDialog in showCloseAtTypeDialog and
                    // showInstrumentDialog. Because the one dialog class serves both lists, the
                    // code tells which kind of value came back.
                    if (id == 106) {
                        changeCloseAtType(value as CalculatorViewModel.CloseType)
                    }
                    if (id == 107) {
                        selectInstrument(value as String)
                    }
                }
            }
        }
    }

    /**
     * Only keys with a value are written. Each reader on restore checks for its key or falls back
     * to a default, so an empty field simply takes the default again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        volumeView.getValue()?.let { outState.putDouble("volume", it) }
        outState.putBoolean("type", buyView.isChecked)
        (leverageView.getSelectionKey() as? Long)?.let { outState.putLong("leverage", it) }
        // A zero or negative open price is not saved, which means "use the market price". It is
        // restored as null.
        openAtView.getValue()?.takeIf { it > 0 }?.let { outState.putDouble("open_at", it) }
        closeAtView.getValue()?.let { outState.putDouble("close_at", it) }
        // Both selection keys come back as Any. The casts rely on closeAtTypeView being keyed by
        // CloseType and instrumentView by the symbol String, as setSelection does elsewhere in
        // this class.
        closeAtTypeView.getSelectionKey()?.let { outState.putSerializable("close_at_type", it as CalculatorViewModel.CloseType) }
        instrumentView.getSelectionKey()?.let { outState.putString("symbol", it as String) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isDarkTheme) {
            accountView.setDarkStyle()
            resultLayout.setBackgroundResource(R.drawable.bg_calculator_result_dark)
        } else {
            resultLayout.setBackgroundResource(R.drawable.bg_calculator_result_white)
        }

        accountView.setOnClickListener { showAccountPicker() }
        closeAtTypeView.setOnClickListener { showCloseAtTypeDialog() }

        openAtView.setHint(getString(R.string.calculator_view_label_market_price))

        buyView.setOnClickListener { viewModel.setOrderType(Order.Type.BUY) }
        sellView.setOnClickListener { viewModel.setOrderType(Order.Type.SELL) }
        // With no saved state, getBoolean is never called, and null != false is true, so a fresh
        // screen starts on BUY. A saved false gives SELL.
        viewModel.setOrderType(if (savedInstanceState?.getBoolean("type", true) != false) Order.Type.BUY else Order.Type.SELL)
        // The inputs stay off until bindCalculation enables them. Code that reads
        // latestCalculation from an input's handler depends on that order.
        setInputsEnabled(false)

        viewModel.calculationLiveData.observe(viewLifecycleOwner) { bindCalculation(it) }
        // The saved bundle is used for the first account emission only. After that it is cleared,
        // so a later account change gets that account's own leverage and the default symbol.
        var accountState = savedInstanceState
        viewModel.accountInstrumentsLiveData.observe(viewLifecycleOwner) {
            restoreState(it, accountState)
            accountState = null
        }
        var instrumentState = savedInstanceState
        viewModel.instrumentLiveData.observe(viewLifecycleOwner) {
            // The saved values hold until another instrument than the saved one is chosen.
            if (it.instrument.symbol != instrumentState?.getString("symbol")) instrumentState = null
            restoreVolumeAndPrices(it, instrumentState)
        }
    }

    /**
     * The account is bound first, so the currency-aware money labels exist before any close-at
     * selection uses them.
     */
    private fun restoreState(data: AccountInstruments, savedInstanceState: Bundle?) {
        bindAccount(data.account)
        bindLeverage(
            leverage = savedInstanceState?.takeIf { it.containsKey("leverage") }?.getLong("leverage") ?: data.account.leverage,
            availableValues = data.account.leverages
        )

        // Order of preference: the saved symbol, then the injected one, then "EURUSD".
        val symbol = savedInstanceState?.getString("symbol") ?: this.symbol ?: "EURUSD"
        // The match is by substring, so the first symbol that contains the wanted text wins. If
        // none matches, the first instrument is used. An empty instrument list makes first()
        // throw.
        bindInstrument(
            symbol = data.instruments.firstOrNull { it.symbol.contains(symbol) }?.symbol
                ?: data.instruments.first().symbol,
            availableValues = data.instruments.map { it.symbol }
        )
    }

    private fun bindAccount(account: AccountModel) {
        accountView.setSelection(account, "#${account.number} (${account.currency})")
        closeAtLabels[CalculatorViewModel.CloseType.PROFIT_IN_MONEY] =
            getString(R.string.calculator_view_label_close_at_profit_in_money, account.currency)
        closeAtLabels[CalculatorViewModel.CloseType.LOSS_IN_MONEY] =
            getString(R.string.calculator_view_label_close_at_loss_in_money, account.currency)
    }

    private fun bindLeverage(leverage: Long, availableValues: List<Long>) {
        setLeverage(leverage)
        // The click reads the current selection when it happens, so the dialog opens on the last
        // chosen leverage. availableValues is fixed by the account bound here and is replaced when
        // another account is bound.
        leverageView.setOnClickListener { showLeverageDialog(leverageView.getSelectionKey() as Long, availableValues) }
    }

    private fun bindInstrument(symbol: String, availableValues: List<String>) {
        selectInstrument(symbol)
        // The listener is replaced on each account emission, so the dialog always lists the
        // current account's instruments.
        instrumentView.setOnClickListener { showInstrumentDialog(availableValues) }
    }

    /**
     * Volume falls back to volumeMin. The open price falls back to null, meaning market price. The
     * close target falls back to 10.0 as PROFIT_IN_MONEY.
     */
    private fun restoreVolumeAndPrices(instrumentSetup: InstrumentSetup, savedInstanceState: Bundle?) {
        bindVolume(
            restored = savedInstanceState?.takeIf { it.containsKey("volume") }?.getDouble("volume") ?: instrumentSetup.instrument.volumeMin,
            min = instrumentSetup.instrument.volumeMin,
            max = instrumentSetup.instrument.volumeMax,
            step = instrumentSetup.instrument.volumeStep
        )
        bindOpenAt(
            restored = savedInstanceState?.getDouble("open_at")?.takeIf { it > 0 },
            digits = instrumentSetup.instrument.digits,
            step = instrumentSetup.instrument.getConvenientStep()
        )
        bindCloseAt(
            restored = savedInstanceState?.takeIf { it.containsKey("close_at") }?.getDouble("close_at") ?: 10.0,
            restoredType = savedInstanceState?.getSerializable("close_at_type") as? CalculatorViewModel.CloseType
                ?: CalculatorViewModel.CloseType.PROFIT_IN_MONEY,
            digits = instrumentSetup.instrument.digits,
            step = instrumentSetup.instrument.getConvenientStep()
        )
    }

    private fun bindCloseAt(
        restored: Double,
        restoredType: CalculatorViewModel.CloseType,
        digits: Int,
        step: Double
    ) {
        // The label comes from closeAtLabels, so the money types show the account currency once
        // bindAccount has run.
        closeAtTypeView.setSelection(restoredType, closeAtLabels[restoredType])

        closeAtView.setHint(restored.toString())
        closeAtView.setValue(restored)
        // Precision follows the restored type: a price uses the instrument's digits, pips one
        // decimal, money and percent two.
        closeAtView.setDecimalSize(
            when (restoredType) {
                CalculatorViewModel.CloseType.PRICE -> digits
                CalculatorViewModel.CloseType.PROFIT_IN_PIPS, CalculatorViewModel.CloseType.LOSS_IN_PIPS -> 1
                else -> 2
            }
        )

        // Reads both views on every call instead of taking arguments, so a change to either the
        // value or the type sends the current pair. An empty value field falls back to the view's
        // default value.
        fun onCloseAtChanged() {
            viewModel.setCloseType(
                type = closeAtTypeView.getSelectionKey() as CalculatorViewModel.CloseType,
                value = closeAtView.getValue() ?: closeAtView.getDefaultValue()
            )
        }

        closeAtView.setValueChangeListener { onCloseAtChanged() }
        closeAtTypeView.setSelectionChangeListener { onCloseAtChanged() }
        // Called once at bind time, so the view model has the restored close target before the
        // user touches anything.
        onCloseAtChanged()
    }

    private fun bindOpenAt(restored: Double?, digits: Int, step: Double) {
        // A null value leaves the field empty. It then shows the market-price hint, which
        // bindCalculation fills in.
        openAtView.setValue(restored)
        openAtView.setDecimalSize(digits)
        openAtView.setStep(step)
        openAtView.setValueChangeListener {
            viewModel.setOpenPrice(it)
        }
        // The view model gets the restored value directly too. This does not rely on setValue
        // firing the change listener.
        viewModel.setOpenPrice(restored)
    }

    private fun bindVolume(restored: Double, min: Double, max: Double, step: Double) {
        volumeView.setValue(restored)
        volumeView.setMinValue(min)
        volumeView.setMaxValue(max)
        volumeView.setStep(step)
        volumeView.setValueChangeListener {
            viewModel.setVolume(it)
        }
        // The restored value is sent as given. This call does not check it against min or max.
        viewModel.setVolume(restored)
    }

    /**
     * Returns early when the type is unchanged, so the current value is not overwritten with the
     * last result's value. Each branch sets the hint, default value and decimal count for the new
     * unit, then fills the field with that unit's value from latestCalculation. The value goes
     * through abs, because the direction is already chosen by the PROFIT or LOSS type. For
     * example, with profitInPoint -12.3, switching to LOSS_IN_PIPS shows 12.3.
     */
    private fun changeCloseAtType(type: CalculatorViewModel.CloseType) {
        if (closeAtTypeView.getSelectionKey() == type)
            return

        closeAtTypeView.setSelection(type, closeAtLabels[type])
        closeAtView.setHint(null)
        when (type) {
            CalculatorViewModel.CloseType.PRICE -> {
                closeAtView.setHint(getString(R.string.calculator_view_label_market_price))
                // With no default, an empty field in price mode means the market price, as the
                // hint says.
                closeAtView.setDefaultValue(null)
                // latestCalculation is set before the inputs are enabled, in bindCalculation, so
                // these non-null assertions hold once the type dialog can be opened.
                closeAtView.setDecimalSize(latestCalculation!!.instrument.digits)
                closeAtView.setValue(abs(latestCalculation!!.closePrice))
            }
            CalculatorViewModel.CloseType.PROFIT_IN_MONEY -> {
                // The PRICE branch leaves this caption as it was. The other branches switch the
                // profit row between the profit and loss wording to match the chosen type.
                resultProfitView.setCaption(R.string.calculator_view_label_profit)
                closeAtView.setHint("10")
                closeAtView.setDefaultValue(10.0)
                closeAtView.setDecimalSize(2)
                closeAtView.setValue(abs(latestCalculation!!.profit))
            }
            CalculatorViewModel.CloseType.LOSS_IN_MONEY -> {
                resultProfitView.setCaption(R.string.calculator_view_label_loss)
                closeAtView.setHint("10")
                closeAtView.setDefaultValue(10.0)
                closeAtView.setDecimalSize(2)
                closeAtView.setValue(abs(latestCalculation!!.profit))
            }
            CalculatorViewModel.CloseType.PROFIT_IN_PIPS -> {
                resultProfitView.setCaption(R.string.calculator_view_label_profit)
                closeAtView.setHint("10")
                closeAtView.setDefaultValue(10.0)
                closeAtView.setDecimalSize(1)
                closeAtView.setValue(abs(latestCalculation!!.profitInPoint))
            }
            CalculatorViewModel.CloseType.LOSS_IN_PIPS -> {
                resultProfitView.setCaption(R.string.calculator_view_label_loss)
                closeAtView.setHint("10")
                closeAtView.setDefaultValue(10.0)
                closeAtView.setDecimalSize(1)
                closeAtView.setValue(abs(latestCalculation!!.profitInPoint))
            }
            CalculatorViewModel.CloseType.PROFIT_IN_PERCENT -> {
                resultProfitView.setCaption(R.string.calculator_view_label_profit)
                closeAtView.setHint("100")
                closeAtView.setDefaultValue(100.0)
                closeAtView.setDecimalSize(2)
                closeAtView.setValue(abs(latestCalculation!!.profitInPercent))
            }
            CalculatorViewModel.CloseType.LOSS_IN_PERCENT -> {
                resultProfitView.setCaption(R.string.calculator_view_label_loss)
                closeAtView.setDefaultValue(100.0)
                closeAtView.setHint("100")
                closeAtView.setDecimalSize(2)
                closeAtView.setValue(abs(latestCalculation!!.profitInPercent))
            }
        }
    }

    private fun showInstrumentDialog(availableValues: List<String>) {
        // The item id keeps the raw symbol so selectInstrument gets exactly what the instrument
        // list holds. Only the title and subtitle are formatted for display.
        val items = availableValues.map {
            SymbolItem(
                id = it,
                title = it.clearIndex().toSymbolFormat(requireContext()),
                subTitle = it.getInstrumentName(requireContext())
            )
        }
        ListDialog.newInstance(
            dialogTitle = getString(R.string.calculator_view_label_instrument),
            items = items,
            code = 107
        ).show(childFragmentManager, ListDialog::class.java.simpleName)
    }

    private fun showLeverageDialog(current: Long, availableValues: List<Long>) {
        LeveragesDialog.newInstance(availableValues, current)
            .show(childFragmentManager, LeveragesDialog::class.java.simpleName)
    }

    /**
     * Shared by the initial bind and the leverage dialog, so the view's key and the view model's
     * value always change together.
     */
    private fun setLeverage(value: Long) {
        leverageView.setSelection(value, leverageLabel(value, requireContext()))
        viewModel.setLeverage(value)
    }

    private fun showCloseAtTypeDialog() {
        // The map order of closeAtLabels becomes the list order. The ids are CloseType values,
        // which the 106 branch in onAttachFragment casts back.
        val items = closeAtLabels.map {
            SymbolItem(
                id = it.key,
                title = it.value.capitalize()
            )
        }
        ListDialog.newInstance(
            dialogTitle = getString(R.string.calculator_view_label_close_at),
            items = items,
            code = 106
        ).show(childFragmentManager, ListDialog::class.java.simpleName)
    }

    /**
     * The key is the raw symbol, which onSaveInstanceState saves. The shown text has clearIndex
     * and symbol formatting applied.
     */
    private fun selectInstrument(symbol: String) {
        instrumentView.setSelection(
            key = symbol,
            selection = symbol.clearIndex().toSymbolFormat(requireContext())
        )
        viewModel.selectInstrument(symbol)
    }

    /**
     * accountView is left out, so the account picker can be used before the first calculation
     * arrives.
     */
    private fun setInputsEnabled(enabled: Boolean) {
        leverageView.isEnabled = enabled
        closeAtView.isEnabled = enabled
        closeAtTypeView.isEnabled = enabled
        openAtView.isEnabled = enabled
        volumeView.isEnabled = enabled
        instrumentView.isEnabled = enabled
    }

    private fun bindCalculation(calculation: CalculationResult) {
        // Stored before the inputs are enabled, so any input handler that runs later sees a
        // result.
        latestCalculation = calculation
        setInputsEnabled(true)

        openAtView.setHint(
            getString(R.string.calculator_view_label_market_price) +
                    " (${calculation.openPrice.toInstrumentPriceFormat(calculation.instrument)})"
        )
        // An open-price field left empty then falls back to the current open price, passed through
        // roundToScale with the instrument's digits.
        openAtView.setDefaultValue(calculation.openPrice.roundToScale(calculation.instrument.digits))

        resultMarginView.setSelection(calculation.margin.toMoneyFormatWithCurrency(calculation.currency))
        resultSpreadView.setSelection("${calculation.spreadPt} pips = ${calculation.spread} ${calculation.currency}")
        resultPipValueView.setSelection(calculation.pipValue.toMoneyFormatWithCurrency(calculation.currency))
        resultSwapView.setSelection("${calculation.swapPt.toChangeFormat()} pips = ${calculation.swap.toChangeFormat()} ${calculation.currency}")
        resultVolumeView.setSelection("${calculation.volume.formatWithDigits(5)} ${getString(R.string.calculator_view_label_mln, calculation.currency)}")
        resultProfitView.setSelection(
            "${calculation.profit.toMoneyFormatWithCurrency(calculation.currency)} " +
                    getString(R.string.calculator_view_label_at, calculation.closePrice.toInstrumentPriceFormat(calculation.instrument))
        )

        resultCommissionView.setVisible(calculation.commission != null)
        // The commission amount is labelled with "USD", not with calculation.currency. Its detail
        // sheet labels its result the same way.
        resultCommissionView.setSelection(calculation.commission?.toMoneyFormatWithCurrency("USD"))

        // Each listener captures this result, so a details sheet shows the numbers behind what
        // is on screen. Every new calculation replaces all listeners.
        resultMarginView.setInfoClickListener {
            showCalculationDetails(R.string.calculator_view_label_margin, buildMarginItems(calculation))
        }
        resultSpreadView.setInfoClickListener {
            showCalculationDetails(R.string.calculator_view_label_spread, buildSpreadItems(calculation))
        }
        resultPipValueView.setInfoClickListener {
            showCalculationDetails(R.string.calculator_view_label_point_profit, buildPipValueItems(calculation))
        }
        resultSwapView.setInfoClickListener {
            showCalculationDetails(R.string.calculator_view_label_swap, buildSwapItems(calculation))
        }
        resultVolumeView.setInfoClickListener {
            showCalculationDetails(R.string.calculator_view_label_volume, buildVolumeItems(calculation))
        }
        resultProfitView.setInfoClickListener {
            showCalculationDetails(R.string.calculator_view_label_profit, buildProfitItems(calculation))
        }
        resultCommissionView.setInfoClickListener {
            showCalculationDetails(R.string.calculator_view_label_commission, buildCommissionItems(calculation))
        }
    }

    /**
     * Builds a new dialog on each tap and keeps no reference to it, so nothing has to be released
     * when the view is destroyed.
     */
    private fun showCalculationDetails(titleRes: Int, items: List<FormulaComponent>) {
        val inflater = LayoutInflater.from(requireContext())
        val dialog = BottomSheetDialog(requireContext())
        // Inflated without a parent, because the BottomSheetDialog supplies the parent in
        // setContentView.
        val root = inflater.inflate(R.layout.dialog_calculation_details, null, false)

        val formulaeContainer = root.findViewById<ViewGroup>(R.id.formulaeContainer)
        val resultContainer = root.findViewById<ViewGroup>(R.id.resultContainer)

        root.findViewById<TextView>(R.id.titleView).setText(titleRes)

        // Items are added to the formula row until the first EqualsSymbol and to the result row
        // after it. For the spread, "(ask − bid) ÷ point size" fills the formula row, and "= N
        // pips = spread currency" fills the result row.
        var container: ViewGroup = formulaeContainer

        items.forEach {
            when (it) {
                is FormulaComponent.Component -> {
                    // formulaeContainer is passed only for layout params. With attachToRoot false,
                    // the view is added by hand to whichever row is current.
                    val item = inflater.inflate(R.layout.layout_formulae_component, formulaeContainer, false)
                    item.findViewById<TextView>(R.id.valueView).text = it.value
                    item.findViewById<TextView>(R.id.captionView).text = it.caption
                    container.addView(item)
                }
                FormulaComponent.MultiplySymbol ->
                    container.addView(inflater.inflate(R.layout.layout_formulae_symbol, formulaeContainer, false)
                        .apply { (this as? TextView)?.text = "×" })
                FormulaComponent.DivideSymbol ->
                    container.addView(inflater.inflate(R.layout.layout_formulae_symbol, formulaeContainer, false)
                        .apply { (this as? TextView)?.text = "÷" })
                FormulaComponent.MinusSymbol ->
                    container.addView(inflater.inflate(R.layout.layout_formulae_symbol, formulaeContainer, false)
                        .apply { (this as? TextView)?.text = "−" })
                FormulaComponent.EqualsSymbol -> {
                    // The equals sign and everything after it go to the result row
                    resultContainer.addView(inflater.inflate(R.layout.layout_formulae_symbol, formulaeContainer, false)
                        .apply { (this as? TextView)?.text = "=" })

                    // The switch is one-way. A second EqualsSymbol adds another "=" to the result
                    // row, and the container stays the same.
                    container = resultContainer
                }
            }
        }

        dialog.setContentView(root)
        dialog.show()
    }

    private fun buildCommissionItems(calculation: CalculationResult): List<FormulaComponent> {
        // With no commission, the list is empty, so the sheet shows only its title. The same
        // happens when neither per-unit rate is present.
        if (calculation.commission == null)
            return emptyList()

        return when {
            // A per-volume rate takes priority over a per-lot rate when both are set. The formula
            // is volume × rate per volume or lots × rate per lot, and the total is labelled USD in
            // both cases.
            calculation.commissionPerVolume != null -> listOf(
                FormulaComponent.Component(
                    value = "${calculation.volume.formatWithDigits(5)} ${getString(R.string.calculator_view_label_mln, calculation.currency)}",
                    caption = getString(R.string.calculator_view_label_volume)
                ),
                FormulaComponent.MultiplySymbol,
                FormulaComponent.Component(
                    value = calculation.commissionPerVolume.toMoneyFormat(),
                    caption = getString(R.string.calculator_view_label_commission_per_mln)
                ),
                FormulaComponent.EqualsSymbol,
                FormulaComponent.Component(calculation.commission.toMoneyFormatWithCurrency("USD"))
            )
            calculation.commissionPerLot != null -> listOf(
                FormulaComponent.Component(
                    value = calculation.lots.toFixedTwoDecimals(),
                    caption = getString(R.string.calculator_view_label_lots)
                ),
                FormulaComponent.MultiplySymbol,
                FormulaComponent.Component(
                    value = calculation.commissionPerLot.toMoneyFormat(),
                    caption = getString(R.string.calculator_view_label_commission_per_lot)
                ),
                FormulaComponent.EqualsSymbol,
                FormulaComponent.Component(calculation.commission.toMoneyFormatWithCurrency("USD"))
            )
            else -> emptyList()
        }
    }

    private fun buildProfitItems(calculation: CalculationResult): List<FormulaComponent> {
        return listOf(
            FormulaComponent.Component(
                value = "(${calculation.closePrice.formatWithDigits(calculation.instrument.digits)}",
                caption = getString(R.string.calculator_view_label_close_price)
            ),
            FormulaComponent.MinusSymbol,
            FormulaComponent.Component(
                value = "${calculation.openPrice.formatWithDigits(calculation.instrument.digits)})",
                caption = getString(R.string.calculator_view_label_open_price)
            ),
            FormulaComponent.DivideSymbol,
            FormulaComponent.Component(
                value = calculation.instrument.pointValue.toQuoteFormat(),
                caption = getString(R.string.calculator_view_label_point_size)
            ),
            FormulaComponent.EqualsSymbol,
            FormulaComponent.Component(
                "${calculation.profitInPoint.toMoneyFormat()} pips"
            ),
            FormulaComponent.EqualsSymbol,
            FormulaComponent.Component(
                value = calculation.profit.toMoneyFormatWithCurrency(calculation.currency)
            )
        )
    }

    private fun buildSwapItems(calculation: CalculationResult): List<FormulaComponent> {
        // Mutable because a currency-conversion step may be added after the formula. The product
        // is calculated here: for example, 1 lot × 100000 × -2.5 × 0.00001 gives -2.5 in the quote
        // currency.
        val values = mutableListOf(
            FormulaComponent.Component(
                value = calculation.lots.toFixedTwoDecimals(),
                caption = getString(R.string.calculator_view_label_lots)
            ),
            FormulaComponent.MultiplySymbol,
            FormulaComponent.Component(
                value = calculation.instrument.contractSize.toString(),
                caption = getString(R.string.calculator_view_label_contract_size)
            ),
            FormulaComponent.MultiplySymbol,
            FormulaComponent.Component(
                value = calculation.swapPt.toQuoteFormat(),
                caption = getString(R.string.calculator_view_label_swap)
            ),
            FormulaComponent.MultiplySymbol,
            FormulaComponent.Component(
                value = calculation.instrument.pointValue.toQuoteFormat(),
                caption = getString(R.string.calculator_view_label_point_size)
            ),
            FormulaComponent.EqualsSymbol,
            FormulaComponent.Component(
                value = (calculation.lots * calculation.instrument.contractSize * calculation.swapPt * calculation.instrument.pointValue)
                    .toMoneyFormatWithCurrency(calculation.instrument.quoteCurrency)
            )
        )

        // The converted swap is appended only when the account currency differs from the quote
        // currency. Otherwise, the figure in the quote currency already ends the formula.
        if (calculation.instrument.quoteCurrency != calculation.currency) {
            values.add(FormulaComponent.EqualsSymbol)
            values.add(FormulaComponent.Component(calculation.swap.toMoneyFormatWithCurrency(calculation.currency)))
        }

        return values
    }

    private fun buildVolumeItems(calculation: CalculationResult): List<FormulaComponent> {
        // The formula is lots × contract size. The result is calculation.volume with five digits,
        // followed by the mln label in the account currency.
        return listOf(
            FormulaComponent.Component(
                value = calculation.lots.toFixedTwoDecimals(),
                caption = getString(R.string.calculator_view_label_lots)
            ),
            FormulaComponent.MultiplySymbol,
            FormulaComponent.Component(
                value = calculation.instrument.contractSize.toString(),
                caption = getString(R.string.calculator_view_label_contract_size)
            ),
            FormulaComponent.EqualsSymbol,
            FormulaComponent.Component(
                value = "${calculation.volume.formatWithDigits(5)} ${getString(R.string.calculator_view_label_mln, calculation.currency)}"
            )
        )
    }

    private fun buildPipValueItems(calculation: CalculationResult): List<FormulaComponent> {
        // The formula is point size × contract size × lots. For example, 0.00001 × 100000 × 1 = 1.
        // Lots are shown here with toString, not toFixedTwoDecimals as the other formulas use. The
        // result shown is pipValue from the calculation, not a product taken here.
        return listOf(
            FormulaComponent.Component(
                value = calculation.instrument.pointValue.toQuoteFormat(),
                caption = getString(R.string.calculator_view_label_point_size)
            ),
            FormulaComponent.MultiplySymbol,
            FormulaComponent.Component(
                value = calculation.instrument.contractSize.toString(),
                caption = getString(R.string.calculator_view_label_contract_size)
            ),
            FormulaComponent.MultiplySymbol,
            FormulaComponent.Component(
                value = calculation.lots.toString(),
                caption = getString(R.string.calculator_view_label_lots)
            ),
            FormulaComponent.EqualsSymbol,
            FormulaComponent.Component(calculation.pipValue.toMoneyFormatWithCurrency(calculation.currency))
        )
    }

    private fun buildSpreadItems(calculation: CalculationResult): List<FormulaComponent> {
        return listOf(
            FormulaComponent.Component(
                value = "(${calculation.quote.ask.toQuoteFormat()}",
                caption = getString(R.string.calculator_view_label_ask)
            ),
            FormulaComponent.MinusSymbol,
            FormulaComponent.Component(
                value = "${calculation.quote.bid.toQuoteFormat()})",
                caption = getString(R.string.calculator_view_label_bid)
            ),
            FormulaComponent.DivideSymbol,
            FormulaComponent.Component(
                value = calculation.instrument.pointValue.toQuoteFormat(),
                caption = getString(R.string.calculator_view_label_point_size)
            ),
            FormulaComponent.EqualsSymbol,
            FormulaComponent.Component("${calculation.spreadPt} pips"),
            FormulaComponent.EqualsSymbol,
            FormulaComponent.Component("${calculation.spread} ${calculation.currency}")
        )
    }

    private fun buildMarginItems(calculation: CalculationResult): List<FormulaComponent> {
        // The middle value is calculated here in the base currency. For example, 1 lot × 100000 ÷
        // 100 leverage gives 1000. It is followed by the margin in the account currency from the
        // calculation.
        return listOf(
            FormulaComponent.Component(
                value = calculation.lots.toFixedTwoDecimals(),
                caption = getString(R.string.calculator_view_label_lots)
            ),
            FormulaComponent.MultiplySymbol,
            FormulaComponent.Component(
                value = calculation.instrument.contractSize.toString(),
                caption = getString(R.string.calculator_view_label_contract_size)
            ),
            FormulaComponent.DivideSymbol,
            FormulaComponent.Component(
                value = calculation.leverage.toString(),
                caption = getString(R.string.calculator_view_label_leverage)
            ),
            FormulaComponent.EqualsSymbol,
            FormulaComponent.Component(
                value = (calculation.lots * calculation.instrument.contractSize / calculation.leverage)
                    .toMoneyFormatWithCurrency(calculation.instrument.baseCurrency)
            ),
            FormulaComponent.EqualsSymbol,
            FormulaComponent.Component(calculation.margin.toMoneyFormatWithCurrency(calculation.currency))
        )
    }

    private fun showAccountPicker() {
        // The chosen account comes back through the listener that onAttachFragment sets on this
        // dialog.
        FilteredAccountsDialog.create()
            .show(childFragmentManager, FilteredAccountsDialog::class.java.simpleName)
    }

    /**
     * Describes one formula as a flat sequence that showCalculationDetails lays out. A Component
     * is a value with an optional caption, left empty for the result values. The symbol objects
     * are singletons, so the when in showCalculationDetails matches them by identity.
     */
    sealed class FormulaComponent {
        data class Component(val value: String, val caption: String = "") : FormulaComponent()
        object MultiplySymbol : FormulaComponent()
        object DivideSymbol : FormulaComponent()
        object MinusSymbol : FormulaComponent()
        object EqualsSymbol : FormulaComponent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
