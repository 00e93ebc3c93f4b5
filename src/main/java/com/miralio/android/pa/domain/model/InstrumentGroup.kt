/*
 * Instrument categories, each with a lowercase string code such as "crypto", including ALL.
 */
package com.miralio.android.pa.domain.model

enum class InstrumentGroup(val code: String) {
    ALL("all"),
    CRYPTO("crypto"),
    STOCKS("stocks"),
    METALS("metals"),
    INDICES("indices"),
    ENERGIES("energies"),
    MAJORS("majors"),
    EXOTIC("exotic")
}
