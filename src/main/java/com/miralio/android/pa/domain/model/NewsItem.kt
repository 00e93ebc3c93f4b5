/*
 * Describes one news item, with optional source, images, pair, country and text, and is
 * Serializable.
 */
package com.miralio.android.pa.domain.model

import java.io.Serializable
import java.util.Date

/**
 * The likes property is a var, so it can be reassigned on an existing item; it starts as not liked
 * with zero count.
 */
data class NewsItem(
    val id: String,
    val date: Date,
    val topic: String,
    val sourceUrl: String?,
    val images: Map<String, String>?,

    val title: String,
    val author: String,
    val currencyPair: String?,
    val country: String?,

    val text: String? = null,
    var likes: LikeData = LikeData(false, 0)
) : Serializable
