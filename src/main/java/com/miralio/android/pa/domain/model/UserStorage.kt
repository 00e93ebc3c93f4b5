package com.miralio.android.pa.domain.model

interface UserStorage {
    /**
     * Null when nothing is stored (or after clear()).
     */
    fun get(): OAuthUser?
    fun put(user: OAuthUser?)
    fun clear()
}
