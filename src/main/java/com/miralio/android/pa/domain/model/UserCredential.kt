/*
 * Holds an email and password pair that can go through Java serialization.
 */
package com.miralio.android.pa.domain.model

import java.io.Serializable

data class UserCredential(
        val email: String,
        val password: String
) : Serializable
