/*
 * Wraps the disclaimer string used for sharing a news item.
 */
package com.miralio.android.pa.domain.model

data class NewsShareStrings(val disclaimer: String)
