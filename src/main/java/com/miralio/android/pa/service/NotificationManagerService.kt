/*
 * Keeps this device's push token registered with a backend and stores provider, token and device
 * id in AppSettings. setToken and refresh enqueue action intents under one fixed job id, and
 * onHandleWork handles them. ACTION_SET_TOKEN saves the new token and provider first, while
 * ACTION_REFRESH reuses the stored pair. Both then register through getCode when no device id is
 * saved, or update the existing registration through saveFilters. The repository comes from the
 * profile component in onCreate and may be null, in which case both network paths do nothing.
 */
package com.miralio.android.pa.service

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.JobIntentService
import androidx.core.app.JobIntentServiceX

import com.miralio.android.pa.TraderApp

import java.util.Locale

import javax.inject.Inject

import unnamed.AppSettings
import kotlinx.coroutines.runBlocking
import unnamed.FiltersRepository
import unnamed.Logger2
import dagger.android.AndroidInjection

class NotificationManagerService : JobIntentServiceX() {

    companion object {

        fun refresh() {
            // Carries no extras, because the refresh path reads everything from AppSettings.
            enqueueAction("ACTION_REFRESH", Bundle())
        }

        fun setToken(provider: String, token: String) {
            val bundle = Bundle().apply {
                putString("EXTRA_PROVIDER", provider)
                putString("EXTRA_TOKEN", token)
            }
            enqueueAction("ACTION_SET_TOKEN", bundle)
        }

        fun enqueueAction(action: String, bundle: Bundle) {
            try {
                // The context comes from the application component, so callers need none. A
                // failure in this lookup or in enqueueWork is caught and logged below.
                val context: Context = TraderApp.applicationComponent.context()
                val intent = Intent().apply {
                    this.action = action
                    putExtras(bundle)
                }

                JobIntentService.enqueueWork(
                    context,
                    NotificationManagerService::class.java,
                    1042,
                    intent
                )
            } catch (e: Exception) {
                Logger2.forTag("NotificationManagerService").error(e)
            }
        }
    }

    @Inject
    lateinit var appConfig: AppSettings

    private val logger = Logger2.create(this)

    /**
     * Set only in onCreate, so it stays null for this instance if no profile component exists at
     * that moment.
     */
    private var tokenRepository: FiltersRepository? = null

    override fun onCreate() {
        super.onCreate()
        // This must run before onHandleWork reads the lateinit appConfig, which would throw if it
        // were still unset.
        AndroidInjection.inject(this)
        tokenRepository = TraderApp.profileComponent?.filtersRepository()
    }

    public override fun onHandleWork(intent: Intent) {
        when (intent.action) {
            "ACTION_SET_TOKEN" -> {
                // Missing extras end the job silently, before anything is saved.
                val provider = intent.getStringExtra("EXTRA_PROVIDER") ?: return
                val token = intent.getStringExtra("EXTRA_TOKEN") ?: return
                // Falls back to the default locale's language code, such as "en", when no language
                // is configured.
                val language = appConfig.getLanguage() ?: Locale.getDefault().language

                // Token and provider are saved before the network call, so a later ACTION_REFRESH
                // can retry with them even if this registration fails.
                appConfig.setPushToken(token)
                appConfig.setPushProvider(provider)
                val deviceId = appConfig.getPushDeviceId()

                // No saved device id means the device has never been registered, so it registers
                // and stores the returned id. Otherwise it updates the existing entry.
                if (deviceId == null) {
                    sendToken(provider, token, language)
                } else {
                    replaceToken(deviceId, provider, token, language)
                }
            }
            "ACTION_REFRESH" -> {
                // There is nothing to refresh until ACTION_SET_TOKEN has stored a provider and a
                // token.
                val provider = appConfig.getPushProvider() ?: return
                val token = appConfig.getPushToken() ?: return
                val language = appConfig.getLanguage() ?: Locale.getDefault().language

                val deviceId = appConfig.getPushDeviceId()

                if (deviceId == null) {
                    sendToken(provider, token, language)
                } else {
                    replaceToken(deviceId, provider, token, language)
                }
            }
        }
    }

    fun sendToken(provider: String, token: String, language: String) {
        // runBlocking holds the calling thread until the repository call finishes, so the job ends
        // only after registration.
        runBlocking {
            try {
                val repository = tokenRepository ?: return@runBlocking
                val deviceId = repository.getCode(packageName, language, token)
                // A null id leaves no device id saved, so the next job calls getCode again.
                if (deviceId != null) {
                    appConfig.setPushDeviceId(deviceId)
                }
            } catch (e: Exception) {
                logger.error(e)
            }
        }
    }

    fun replaceToken(
        deviceId: String,
        provider: String,
        token: String,
        language: String
    ) {
        runBlocking {
            try {
                val repository = tokenRepository ?: return@runBlocking
                // The saved device id is kept, and no new id is read back.
                repository.saveFilters(deviceId, token, language, packageName)
            } catch (e: Exception) {
                logger.error(e)
            }
        }
    }

}
