package com.miralio.android.pa.domain.model

interface UserStorage {
    /**
     * The return type is non-null, even after clear().
     */
    fun get(): OAuthUser
    fun put(user: OAuthUser)
    fun clear()
}
