/*
 * Holds an error category, its message and a list of variable strings.
 */
package com.miralio.android.pa.domain.model

data class ApiError(
    val errorType: ErrorType,
    val message: String,
    val variables: List<String>
)
