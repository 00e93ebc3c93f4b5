/*
 * The two values a profile's securityType can take.
 */
package com.miralio.android.pa.domain.model

enum class SecurityType {
    EMAIL,
    PHONE,
}
