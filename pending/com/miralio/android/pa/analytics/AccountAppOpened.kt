package com.miralio.android.pa.analytics

import unnamed.ActionSource

/**
 * Records an account-app launch with its URL and response. The origin is sent by its id.
 */
class AccountAppOpened(origin: ActionSource, url: String, response: String) : Event(
        name = "account_app_opened",
        params = mapOf(
                "origin" to origin.id,
                "url" to url,
                "response" to response
        )
)
