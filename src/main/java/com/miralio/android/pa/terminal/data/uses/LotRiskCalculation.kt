package com.miralio.android.pa.terminal.data.uses

import com.miralio.android.pa.terminal.data.indicator.ATRIndicator
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.market.Market
import javax.inject.Inject
import kotlin.math.abs
import unnamed.AppSettings
import io.reactivex.Observable

class LotRiskCalculation @Inject constructor(
        private val atrIndicator: ATRIndicator,
        private val market: Market,
        private val appConfig: AppSettings
    ) {

    fun riskLotCalculation(instrument: Instrument): Observable<Double> =
        atrIndicator.init(instrument.symbol)
            .map { atr ->
                val riskAmount = market.accountEquity().blockingFirst()*appConfig.getRiskCalculationPercent();
                // With equity 1000 and a percent of 0.01, riskAmount is 10. With ATR 0.002, K 1.5 and
                // contract size 100000, riskPerLot is 300, giving a lot of about 0.033.
                val riskPerLot = (abs(atr*appConfig.getRiskCalculationVolumeK())*instrument.contractSize);
                (riskAmount/riskPerLot);
            }.toObservable()
}
