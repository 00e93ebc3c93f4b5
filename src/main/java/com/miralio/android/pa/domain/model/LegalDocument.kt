/*
 * Serializable set of optional legal links, each defaulting to null.
 */
package com.miralio.android.pa.domain.model

import java.io.Serializable

data class LegalDocument(
    val traderLink: String? = null,
    val partnerLink: String? = null,
    val generalTermsLink: String? = null
) : Serializable
