/*
 * Serializable country record holding a name, a code and a flag string.
 */
package com.miralio.android.pa.domain.model

import java.io.Serializable

data class Country(
    val name: String,
    val code: String,
    val flag: String
) : Serializable
