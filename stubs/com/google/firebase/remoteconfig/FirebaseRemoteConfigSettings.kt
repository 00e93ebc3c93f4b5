// Stand-in for Firebase Remote Config's settings (com.google.firebase:firebase-config), which no registry here serves.
// A plain value holding the minimum fetch interval the app sets; the Remote Config stand-in fetches nothing.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {

    class Builder {
        private var minimumFetchIntervalInSeconds: Long = 0

        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder = apply { minimumFetchIntervalInSeconds = seconds }

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
