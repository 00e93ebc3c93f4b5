package unnamed

/** An amount converted into [currency] (see ConvertModelUseCase). */
data class ConvertResult(val amount: Double, val currency: String)
