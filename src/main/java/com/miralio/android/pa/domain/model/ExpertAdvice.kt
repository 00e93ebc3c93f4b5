/*
 * Serializable advice entry with title, link, image and symbol strings plus a date.
 */
package com.miralio.android.pa.domain.model

import java.io.Serializable
import java.util.Date

data class ExpertAdvice(
    val title: String,
    val link: String,
    val image: String,
    val symbol: String,
    val date: Date
) : Serializable
