/*
 * Maps account type ids to enum constants, each with an isTradable flag; byId matches an id
 * against current ids ignoring case, then older names, and otherwise gives Undefined.
 */
package com.miralio.android.pa.domain.model

enum class AccountType(val id: String, val isTradable: Boolean) {
    StandardCent("standard cent", true),
    Standard("standard", true),
    StandardPlus("standard plus", true),
    Pro("pro", true),
    Zero("zero", true),
    Raw("raw spread", true),
    Ecn("ecn", true),
    StandardSocial("social standard", false),
    ProSocial("social pro", false),
    Partner("partner", false),
    Crypto("crypto", false),
    Undefined("", false);

    companion object {
        /**
         * Never returns null: "Standard Plus" matches StandardPlus ignoring case, "Classic" falls
         * through to the when and gives Pro, and "vip" gives Undefined.
         */
        fun byId(id: String): AccountType {
            return AccountType.values().find { it.id.equals(id, ignoreCase = true) }
                // legacy type names
                ?: return when (id.toLowerCase()) {
                    "cent" -> StandardCent
                    "classic" -> Pro
                    "mini" -> Standard
                    "mini social" -> StandardSocial
                    "classic social" -> ProSocial
                    else -> Undefined
                }
        }
    }
}
