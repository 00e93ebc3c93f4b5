package com.miralio.android.pa.analytics

/**
 * Singleton event whose name constant is private to this file.
 */
object CreateNewAccountClickedEvent : Event(EVENT_NAME)

private const val EVENT_NAME = "create_new_account_clicked"
