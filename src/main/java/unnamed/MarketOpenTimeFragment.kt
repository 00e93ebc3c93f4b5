/*
 * Shows how long remains until a symbol's market opens, with a switch that schedules or cancels an
 * exact alarm at the open time. All inputs come from the arguments Bundle built by newInstance and
 * are read lazily. Past one day the open time is shown as a date; within a day a countdown fills a
 * progress bar. The alarm broadcasts a local notification intent to PushReceiver, identified by
 * the symbol's hash as request code.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.miralio.android.pa.receiver.PushReceiver
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.fragment_market_open_time.*
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MarketOpenTimeFragment : BaseFragment(R.layout.fragment_market_open_time) {
    /**
     * Locale.ROOT keeps the month abbreviation independent of the device locale.
     */
    private val dateFormat = SimpleDateFormat("d MMM HH:mm", Locale.ROOT)
    /**
     * getSystemService can return null, hence the safe calls on alarmManager below.
     */
    private val alarmManager by lazy { ContextCompat.getSystemService(requireContext(), AlarmManager::class.java) }
    /**
     * Without the argument the cast of null to Date throws, so the fragment must be created
     * through newInstance.
     */
    private val openTime by lazy { requireArguments().getSerializable("open_time") as Date }
    private val closeTime by lazy { requireArguments().getSerializable("close_time") as Date }
    private val symbol by lazy {
        requireArguments().getString("symbol") ?: error("Symbol is not provided")
    }
    private val account by lazy {
        requireArguments().getString("account") ?: error("Account is not provided")
    }

    companion object {
        /**
         * The Bundle keys here must match those read by the lazy properties above.
         */
        fun newInstance(account: String, symbol: String, openTime: Date, closeTime: Date) =
            MarketOpenTimeFragment()
                .apply {
                    arguments = Bundle().apply {
                        putSerializable("open_time", openTime)
                        putSerializable("close_time", closeTime)
                        putString("symbol", symbol)
                        putString("account", account)
                    }
                }
    }

    /**
     * Extras take no part in PendingIntent matching, so every lookup with the same symbol hash
     * finds the same alarm, whatever the extras hold.
     */
    private fun buildNotificationIntent() =
        Intent(context, PushReceiver::class.java).apply {
            action = "com.miralio.notification.MESSAGING_EVENT"
            putExtra("local", true)
            putExtra("title", getString(com.miralio.trader.watch.R.string.market_schedule_notification_title))
            putExtra(
                "body",
                getString(
                    com.miralio.trader.watch.R.string.market_schedule_notification_message,
                    symbol.clearIndex()
                )
            )

            putExtra("action", "trade")
            putExtra("account", account)
            putExtra("symbol", symbol)
            putExtra("push_id", "market_open")
            putExtra("norm_symbol", symbol.clearIndex())
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set before the listener is attached, so restoring the state does not schedule or cancel
        // anything.
        notifyMeView.isChecked = isNotificationScheduled()
        notifyMeView.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) scheduleAlarm() else cancelAlarm()
        }


        val timeLeft = openTime.millisecondsToNow()
        // E.g. 30 hours left shows "5 Mar 09:00"; 3 hours left starts a countdown.
        if (timeLeft > DateUtils.DAY_IN_MILLIS) {
            timerTitleView.setText(com.miralio.trader.watch.R.string.market_schedule_label_opens_at)
            timerView.text = dateFormat.format(openTime)
            timerView.textSize = 20F
        } else {
            timerTitleView.setText(com.miralio.trader.watch.R.string.market_schedule_label_opens_in)
            // Max is the gap from close to open in seconds; close 18:00 and open 09:00 next day
            // gives 54000.
            progressView.max = ((openTime.time - closeTime.time) / 1000).toInt()

            // Each emitted remaining-seconds value redraws the text and the bar until the
            // fragment's lifecycle scope is cancelled.
            lifecycleScope.launch {
                (timeLeft / 1000).toInt().secondsToCountdownTimer.collect { timeLeftinSeconds ->
                    timerView.text = timeLeftinSeconds.formatDuration()
                    // With max 54000 and 3600 seconds left, progress is 50400, so the bar fills as
                    // the open nears.
                    progressView.progress = progressView.max - timeLeftinSeconds
                }
            }
        }
    }

    /**
     * FLAG_NO_CREATE returns null instead of creating one, so this only checks whether a matching
     * intent exists.
     */
    private fun isNotificationScheduled() =
        PendingIntent.getBroadcast(
            requireContext(),
            symbol.hashCode(),
            buildNotificationIntent(),
            PendingIntent.FLAG_NO_CREATE
        ) != null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun cancelAlarm() {
        // AlarmManager.cancel matches by intent equality, so this freshly created PendingIntent
        // still removes the scheduled alarm.
        val pendingIntent = PendingIntent.getBroadcast(
            requireContext(),
            symbol.hashCode(),
            buildNotificationIntent(),
            PendingIntent.FLAG_CANCEL_CURRENT
        )
        alarmManager?.cancel(pendingIntent)
        // Drop the PendingIntent too, so isNotificationScheduled() no longer finds it
        pendingIntent.cancel()
    }

    private fun scheduleAlarm() {
        // RTC_WAKEUP fires at the wall-clock open time even while the device sleeps;
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this symbol.
        alarmManager?.setExact(
            AlarmManager.RTC_WAKEUP,
            openTime.time,
            PendingIntent.getBroadcast(
                requireContext(),
                symbol.hashCode(),
                buildNotificationIntent(),
                PendingIntent.FLAG_CANCEL_CURRENT
            )
        )
    }
}
