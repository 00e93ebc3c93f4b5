/*
 * Shows a user's premier tier progress on one screen. start packs a PremierProgress and an origin
 * string into the launching intent, and onActivityReady reads them back. A missing progress extra
 * finishes the activity; otherwise the toolbar is set up and bindProgress fills the views.
 * bindProgress compares the user's deposit and tvUsd totals with the thresholds of the next status
 * and renders the remaining amounts and percentages. It also wires the info link and sends a
 * dashboard-opened analytics event, while findQualifiedStatus picks the status whose thresholds
 * are already exceeded.
 */
package com.miralio.android.pa.presentation.premier

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar

import com.miralio.android.pa.analytics.PremierDashboardOpened
import com.miralio.android.pa.analytics.PremierLinkClicked
import com.miralio.android.pa.domain.model.PremierProgress
import com.miralio.android.pa.domain.model.PremierStatus
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.android.pa.widget.PremierProgressView
import com.miralio.trader.watch.R

import java.text.SimpleDateFormat
import java.util.Locale

import javax.inject.Inject

import kotlin.math.ceil

import unnamed.AnalyticsTracker2
import unnamed.AppSettings
import unnamed.ResourceIds3
import unnamed.getIconRes
import unnamed.getLocalizedNameRes
import unnamed.openInBrowser
import unnamed.ViewUtils
import unnamed.setVisible
import unnamed.toMoneyFormatWithCurrencySlim

@LayoutRes
private const val LAYOUT_ID = R.layout.activity_premier

@IdRes
private val TOOLBAR_VIEW = ResourceIds3.toolbarView

@IdRes
private val CURRENT_STATUS_VIEW = ResourceIds3.currentStatusView

@IdRes
private val CURRENT_STATUS_DATE_VIEW = ResourceIds3.currentStatusDateView

@IdRes
private val CURRENT_STATUS_ICON = ResourceIds3.currentStatusIcon

@IdRes
private val NEXT_STATUS_VIEW = ResourceIds3.nextStatusView

@IdRes
private val NEXT_STATUS_DATE_VIEW = ResourceIds3.nextStatusDateView

@IdRes
private val NEXT_STATUS_ICON = ResourceIds3.nextStatusIcon

@IdRes
private val NEXT_STATUS_LABEL_VIEW = ResourceIds3.nextStatusLabel

@IdRes
private val NEXT_QUARTER_STATUS_VIEW = ResourceIds3.nextQuarterStatusView

@IdRes
private val DEPOSIT_PROGRESS_VIEW = ResourceIds3.depositProgress

@IdRes
private val DEPOSIT_VALUE_VIEW = ResourceIds3.depositsView

@IdRes
private val VOLUME_PROGRESS_VIEW = ResourceIds3.volumeProgress

@IdRes
private val VOLUME_VALUE_VIEW = ResourceIds3.volumeView

@IdRes
private val INFO_VIEW = ResourceIds3.infoView

/**
 * Both extra keys are written in start and read in onActivityReady and bindProgress, so they must
 * match in both places.
 */
private const val EXTRA_PROGRESS = "progress"
private const val EXTRA_ORIGIN = "origin"

class PremierDetailsActivity : DaggerWatchListActivity() {

    companion object {
        /**
         * The progress is read back with getSerializableExtra, so the object passed here has to
         * survive serialization through the intent.
         */
        fun start(activity: Activity, progress: PremierProgress, origin : String) {
            val intent = Intent(activity, PremierDetailsActivity::class.java).apply {
                putExtra(EXTRA_PROGRESS, progress)
                putExtra(EXTRA_ORIGIN, origin)
            }
            activity.startActivity(intent)
        }
    }

    @Inject
    lateinit var config: AppSettings

    /**
     * One formatter in the device's default locale serves both date labels, and both of them
     * format progress.expireDate.
     */
    val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

    override fun onActivityReady(instanceState: Bundle?) {
        super.onActivityReady(instanceState)
        // The layout must be inflated before any findViewById call in setupToolbar or
        // bindProgress, or those lookups would find nothing.
        setContentView(LAYOUT_ID)
        // The safe cast yields null both when the extra is absent and when it holds another type,
        // and either case closes the screen.
        val progress = intent?.getSerializableExtra(EXTRA_PROGRESS) as? PremierProgress
        if (progress != null) {
            setupToolbar()
            bindProgress(progress)
        } else {
            finish()
        }

    }

    fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(TOOLBAR_VIEW))
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    fun bindProgress(progress: PremierProgress) {
        findViewById<TextView>(CURRENT_STATUS_VIEW).setText(progress.currentStatus.getLocalizedNameRes())
        findViewById<ImageView>(CURRENT_STATUS_ICON).setImageResource(progress.currentStatus.getIconRes())
        findViewById<TextView>(CURRENT_STATUS_DATE_VIEW).text = getString(R.string.premier_view_label_valid_until, dateFormat.format(progress.expireDate))

        findViewById<TextView>(NEXT_STATUS_VIEW).setText(progress.nextStatus.getLocalizedNameRes())
        findViewById<ImageView>(NEXT_STATUS_ICON).setImageResource(progress.nextStatus.getIconRes())
        // The label says the next tier is secured when it equals the current tier, and an upgrade
        // otherwise.
        findViewById<TextView>(NEXT_STATUS_LABEL_VIEW).setText(
                if (progress.currentStatus == progress.nextStatus) {
                    R.string.premier_view_label_secure_tier
                } else {
                    R.string.premier_view_label_upgrade_tier
                }
        )

        // When no status qualifies, the next-quarter line is hidden instead of being left with
        // stale text.
        val qualifiedStatus = findQualifiedStatus(progress)
        if (qualifiedStatus != null) {
            ViewUtils.setVisible(findViewById(NEXT_QUARTER_STATUS_VIEW), true)
            ViewUtils.setText(
                    findViewById(NEXT_QUARTER_STATUS_VIEW),
                    getString(R.string.premier_view_text_qualified, getString(qualifiedStatus.getLocalizedNameRes()))
            )
        } else {
            ViewUtils.setVisible(findViewById(NEXT_QUARTER_STATUS_VIEW), false)
        }

        findViewById<TextView>(NEXT_STATUS_DATE_VIEW).text = getString(R.string.premier_view_label_before, dateFormat.format(progress.expireDate))

        // If statuses has no entry for nextStatus, this whole block is skipped: both progress
        // bars, the info click listener and the analytics event are left unset.
        progress.statuses.find { it.status == progress.nextStatus }?.let {
            val depositPercent: Int
            // The comparison is strict, so a deposit exactly equal to the threshold takes the else
            // branch, showing a remaining amount of 0 and a percent of 100. For example, a
            // threshold of 5000 and a deposit of 1250 show 3750 remaining and 25 percent.
            if (it.depositUsd < progress.depositUsd) {
                findViewById<TextView>(DEPOSIT_VALUE_VIEW).setText(R.string.premier_view_label_qualified)
                depositPercent = 100
            } else {
                // ceil rounds the shortfall up, so 3749.6 remaining is shown as 3750.
                val deposit = ceil(it.depositUsd - progress.depositUsd).toMoneyFormatWithCurrencySlim("USD")
                findViewById<TextView>(DEPOSIT_VALUE_VIEW).text = getString(R.string.premier_view_label_remaining, deposit)
                            // toInt truncates, so 1250.4 of 5000 (25.008) becomes 25.
                            depositPercent = (progress.depositUsd / it.depositUsd * 100).toInt()
            }
            findViewById<PremierProgressView>(DEPOSIT_PROGRESS_VIEW).setProgress(depositPercent)

            val volumePercent: Int
            // tvUsd follows the same strict rule and rounding as the deposit above, and it drives
            // the volume views.
            if (it.tvUsd < progress.tvUsd) {
                findViewById<TextView>(VOLUME_VALUE_VIEW).setText(R.string.premier_view_label_qualified)
                volumePercent = 100
            } else {
                val volume = ceil(it.tvUsd - progress.tvUsd).toMoneyFormatWithCurrencySlim("USD")
                findViewById<TextView>(VOLUME_VALUE_VIEW).text = getString(R.string.premier_view_label_remaining, volume)
                            volumePercent = (progress.tvUsd / it.tvUsd * 100).toInt()
            }
            findViewById<PremierProgressView>(VOLUME_PROGRESS_VIEW).setProgress(volumePercent)

            findViewById<LinearLayout>(INFO_VIEW).setOnClickListener {
                AnalyticsTracker2.trackEvent(PremierLinkClicked)
                // The link is looked up for the current status, not the next one. The click is
                // tracked even when no link is returned and nothing opens.
                config.getPremierLink(progress.currentStatus)?.let { this.openInBrowser(it) }
            }

            // A missing origin is reported as an empty string rather than null.
            val originValue = intent?.getStringExtra(EXTRA_ORIGIN) ?: ""
            // The event reports remaining percentages, so 25 percent progress is sent as 75 and a
            // qualified metric as 0.
            AnalyticsTracker2.trackEvent(PremierDashboardOpened(originValue, progress.currentStatus.id, progress.nextStatus.id, 100 - depositPercent, 100 - volumePercent))
        }

    }

    // Highest status whose deposit and volume thresholds are both exceeded, if any
    fun findQualifiedStatus(progress: PremierProgress): PremierStatus? {
        // Statuses are scanned from the last declared constant to the first, and the first match
        // is returned. A status with no entry in progress.statuses is skipped. Because both
        // comparisons are strict, only meeting a threshold exactly does not qualify, and null
        // comes back when nothing qualifies.
        for (status in PremierStatus.values().reversed()) {
            progress.statuses.find { it.status == status }?.let {
                if (it.depositUsd < progress.depositUsd && it.tvUsd < progress.tvUsd) {
                    return status
                }
            }
        }
        return null
    }
}
