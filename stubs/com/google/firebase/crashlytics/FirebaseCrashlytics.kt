// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which no registry here serves.
// It accepts the calls the app makes and does nothing else: no crash report is kept or sent anywhere.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {

    /** Accepted and ignored. */
    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {}

    /** Accepted and ignored. */
    fun setUserId(identifier: String?) {}

    companion object {
        private val INSTANCE = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = INSTANCE
    }
}
