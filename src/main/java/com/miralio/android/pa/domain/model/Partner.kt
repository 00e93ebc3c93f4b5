/*
 * Immutable partner record; name and country may be null, while link, agent, reward and the
 * clients count are always set.
 */
package com.miralio.android.pa.domain.model

data class Partner(
    val name: String?,
    val country: String?,
    val link: String,
    val agent: String,
    val reward: Money,
    val clients: Int
)
