/*
 * One titled text section, the type of each section in Body.
 */
package com.miralio.android.pa.domain.model

data class BodyDescription(
    val title: String,
    val text: String
)
