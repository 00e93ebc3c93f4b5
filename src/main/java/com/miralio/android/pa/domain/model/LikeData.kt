/*
 * Records whether an item is liked and its like count, and is Serializable.
 */
package com.miralio.android.pa.domain.model

import java.io.Serializable

data class LikeData(val liked: Boolean, val count: Int) : Serializable
