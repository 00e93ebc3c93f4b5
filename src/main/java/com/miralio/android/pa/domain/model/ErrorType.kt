/*
 * Classifies errors as validation, authentication or an undefined kind.
 */
package com.miralio.android.pa.domain.model

enum class ErrorType {
    Validation,
    Authentication,
    Undefined
}
