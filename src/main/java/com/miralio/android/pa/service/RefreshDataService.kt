/*
 * Runs three background refreshes for the current profile: accounts, notifications and invoice
 * reporting. The companion methods enqueue action intents under a fixed job id, and onHandleWork
 * picks the work by action. Dependencies are injected in onCreate through the profile component.
 * If that component is absent, the fields stay null and every branch does nothing. Accounts and
 * notifications block on their use case's stream, while invoices are sent to analytics as deposit
 * events and removed one by one.
 */
package com.miralio.android.pa.service

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService
import androidx.core.app.JobIntentServiceX

import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.analytics.DepositEvent

import javax.inject.Inject

import unnamed.AnalyticsTracker2
import unnamed.ConfigRepository
import kotlinx.coroutines.runBlocking
import unnamed.Logger2
import unnamed.RefreshAccountsUseCase
import unnamed.RefreshNotificationsUseCase

class RefreshDataService : JobIntentServiceX() {

    override fun onCreate() {
        super.onCreate()
        // The fields are nullable and injected through setters, so a missing profile component
        // leaves them null instead of failing.
        TraderApp.profileComponent?.serviceInjector()?.inject(this)
    }

    @set:Inject
    var accountsSource: RefreshAccountsUseCase? = null

    @set:Inject
    var notificationsSource: RefreshNotificationsUseCase? = null

    @set:Inject
    var invoicesRepository: ConfigRepository? = null

    companion object {

        fun refreshAccounts() {
            enqueueAction("ACTION_REFRESH_ACCOUNTS")
        }

        fun refreshInvoices() {
            enqueueAction("ACTION_REFRESH_INVOICES")
        }

        fun refreshNotifications() {
            enqueueAction("ACTION_REFRESH_NOTIFICATIONS")
        }

        fun stop() {
            val context: Context = TraderApp.applicationComponent.context()
            context.stopService(Intent(context, RefreshDataService::class.java))
        }

        /**
         * Exceptions from the context lookup or from enqueueWork are not caught here and reach the
         * caller.
         */
        fun enqueueAction(action: String) {
            val context: Context = TraderApp.applicationComponent.context()
            val intent = Intent().apply {
                this.action = action
            }

            JobIntentService.enqueueWork(
                context,
                RefreshDataService::class.java,
                100,
                intent
            )
        }

    }

    public override fun onHandleWork(intent: Intent) {
        when (intent.action) {
            "ACTION_REFRESH_ACCOUNTS" -> {
                // retry(0) resubscribes zero times, so a failure is logged once. blockingSubscribe
                // holds the worker thread until the stream ends, ignores emitted items and wraps
                // any error in an Exception for the log.
                accountsSource?.execute(Unit)?.retry(0)?.blockingSubscribe({}, { Logger2.create(this).error(Exception(it)) })
            }
            "ACTION_REFRESH_INVOICES" -> {
                processInvoices()
            }
            "ACTION_REFRESH_NOTIFICATIONS" -> {
                notificationsSource?.execute(Unit)?.retry(0)?.blockingSubscribe({}, { Logger2.create(this).error(Exception(it)) })
            }
        }
    }

    fun processInvoices() {
        try {
            runBlocking {
                // A null repository or a null list ends the block with no events.
                val invoices = invoicesRepository?.getInvoices() ?: return@runBlocking
                for (invoice in invoices) {
                    // Each invoice is tracked and then removed. If a call throws, the loop stops,
                    // the remaining invoices are left unprocessed, and the exception is logged
                    // below.
                    AnalyticsTracker2.trackEvent(DepositEvent(invoice.id, invoice.value))
                    invoicesRepository?.removeInvoice(invoice.id)
                }
            }
        } catch (ex: Exception) {
            Logger2.create(this).error(ex)
        }
    }

}
