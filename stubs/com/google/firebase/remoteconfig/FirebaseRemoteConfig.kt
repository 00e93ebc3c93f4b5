// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here serves.
// It answers with the defaults the app sets, never with values of its own: there is no remote service behind it, so
// a fetch completes at once and stores nothing, and a key without a default gives null (the app's own fallbacks then
// apply). The Tasks come from the served play-services-tasks library.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {

    private val defaults = HashMap<String, String>()

    /** Accepted: nothing is ever fetched, so the fetch interval has no effect. */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        synchronized(this) {
            this.defaults.clear()
            defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
        }
        return Tasks.forResult(null)
    }

    /** Completes at once with false: there are no remote values, so nothing new is activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    /** The default the app set for the key, or null. */
    fun getString(key: String): String? = synchronized(this) { defaults[key] }

    /** getString read as a boolean ("true"/"1" or "false"/"0", any case); null when absent or not a boolean. */
    fun getBoolean(key: String): Boolean? = when (getString(key)?.trim()?.lowercase()) {
        "true", "1" -> true
        "false", "0" -> false
        else -> null
    }

    companion object {
        private val INSTANCE = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = INSTANCE
    }
}
