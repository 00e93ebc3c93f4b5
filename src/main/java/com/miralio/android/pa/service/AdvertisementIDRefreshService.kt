/*
 * Reads the device's advertising ID in a background job and reports it to analytics. Callers use
 * enqueue, which posts an intent with action "refresh". onHandleWork sends that action to
 * fetchAdvertisingId, which checks Play services before asking AdvertisingIdClient for the ID.
 * Failures in either step are logged, not thrown.
 */
package com.miralio.android.pa.service

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService
import androidx.core.app.JobIntentServiceX

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

import unnamed.AdvertisingIdEvent
import unnamed.AnalyticsTracker2
import unnamed.Logger2
import dagger.android.AndroidInjection

class AdvertisementIDRefreshService : JobIntentServiceX() {

    private val logger = Logger2.create(this)

    companion object {
        // Exceptions from building or enqueueing the intent are caught and logged, so the caller
        // never sees a failure. The job id 101 is used for every enqueue of this service.
        fun enqueue(context: Context) {
            try {
                val intent = Intent().apply {
                    action = "refresh"
                }

                JobIntentService.enqueueWork(
                    context,
                    AdvertisementIDRefreshService::class.java,
                    101,
                    intent
                )
            } catch (e: Exception) {
                Logger2.forTag("AdvertisementIDRefreshService").error(e)
            }
        }
    }

    public override fun onHandleWork(intent: Intent) {
        // Any action other than "refresh" is ignored.
        when (intent.action) {
            "refresh" -> fetchAdvertisingId()
        }
    }

    fun fetchAdvertisingId() {
        try {
            // If Play services do not report SUCCESS, the lookup is skipped and nothing is sent to
            // analytics.
            if (GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(applicationContext) == ConnectionResult.SUCCESS
            ) {
                // getAdvertisingIdInfo blocks and can throw, and any exception lands in the catch
                // below. A null adInfo or id still sends an event, which then carries a null id.
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this)
                AnalyticsTracker2.sendUserProperties(AdvertisingIdEvent(adInfo?.id))
            }
        } catch (ex: Exception) {
            logger.error(ex)
        }
    }

    override fun onCreate() {
        super.onCreate()
        AndroidInjection.inject(this)
    }

}
