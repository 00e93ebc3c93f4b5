/*
 * Event "account_app_opened" carrying the origin screen's id, the opened URL and the response
 * text.
 */
package com.miralio.android.pa.analytics

import unnamed.ScreenName

class AccountAppOpened(origin: ScreenName, url: String, response: String) : Event(
        name = "account_app_opened",
        params = mapOf(
                "origin" to origin.id,
                "url" to url,
                "response" to response
        )
)
