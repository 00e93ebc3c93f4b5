package com.miralio.android.pa.presentation.instrument

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.entry.EntryActivity
import com.miralio.android.pa.presentation.waitFor
import com.miralio.android.pa.receiver.base.NotificationsIntentService
import com.miralio.android.pa.terminal.TerminalEntryActivity
import com.miralio.android.pa.terminal.terminal.TerminalActivity
import com.miralio.trader.watch.R
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FilteredAccountsDialog

/** "Notify me when the market opens" on a closed instrument: the alarm set for the opening shows its notification. */
@RunWith(RobolectricTestRunner::class)
class MarketOpenNotificationJobTest {

    private val backend = BackendStub.start(tickMillis = 0)

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun theAlarmAtTheOpeningShowsTheNotification() {
        // the stock trades only on the day after tomorrow, so its market is closed now
        val day = LocalDate.now(ZoneOffset.UTC).plusDays(2).dayOfWeek.name.lowercase().replaceFirstChar { it.titlecase(Locale.ROOT) }
        // The day name is capitalised like Monday and taken from the UTC date two days ahead, with
        // hours covering the whole day; for example, if today in UTC is Monday, the stock trades
        // only on Wednesday.
        backend.state.instruments.getValue("AAPL").schedule = listOf(day to listOf("00:00-23:59"))
        SignedInApp.signIn(backend)
        val main = SignedInApp.openMain()
        InstrumentDetailsActivity.start(main, "AAPL")
        val details = SignedInApp.follow<InstrumentDetailsActivity>(main)
        // Polls until the notify switch is in the layout, because everything below works through
        // it.
        backend.waitFor("the market's opening") { details.findViewById<SwitchCompat>(R.id.notifyMeView) != null }
        val notifyMe = details.findViewById<SwitchCompat>(R.id.notifyMeView)
        // The shadow exposes the alarms scheduled within this test's application.
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager)

        // switched on by mistake and off again: no alarm stays; then on
        notifyMe.performClick()
        notifyMe.performClick()
        // Null here means switching off cancelled the alarm that the first click set.
        assertNull(alarms.nextScheduledAlarm)
        notifyMe.performClick()
        val alarm = alarms.nextScheduledAlarm!!
        // The alarm must fire at midnight UTC on the trading day, given as epoch milliseconds from
        // the same date the schedule uses.
        assertEquals(LocalDate.now(ZoneOffset.UTC).plusDays(2).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(), alarm.triggerAtTime)

        // the alarm fires: the service runs its intent as PushReceiver enqueues it
        val service = Robolectric.buildService(NotificationsIntentService::class.java).create().get()
        // onHandleWork is protected in JobIntentService, so reflection makes it callable; the
        // intent passed is the one saved in the alarm's PendingIntent.
        JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            .invoke(service, shadowOf(alarm.operation).savedIntent)
        // single fails unless exactly one notification was posted.
        val shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals(details.getString(R.string.market_schedule_notification_title), shown.extras.getString("android.title"))
        // The message resource takes the symbol as its argument, so it must match the string
        // filled in with AAPL.
        assertEquals(details.getString(R.string.market_schedule_notification_message, "AAPL"), shown.extras.getCharSequence("android.text").toString())

        // tapped, it opens the terminal on the stock for the account the user picks
        Robolectric.buildActivity(EntryActivity::class.java, shadowOf(shown.contentIntent).savedIntent).setup()
        // EntryActivity is built from the notification's content intent, the same intent a tap on
        // it would start.
        val home = SignedInApp.openMain()
        val picker = home.supportFragmentManager.fragments.filterIsInstance<FilteredAccountsDialog>().single()
        // The first account that is not real is the demo account, found in the picker by its
        // number.
        val demo = backend.state.accounts.values.first { !it.isReal }.number
        // Rows are gathered from every child fragment's list, because the picker keeps its lists
        // in child fragments.
        fun rows() = picker.childFragmentManager.fragments.mapNotNull { it.view?.findViewById<RecyclerView>(R.id.list) }.flatMap { list -> (0 until list.childCount).map(list::getChildAt) }
        backend.waitFor("the demo account in the picker") { rows().any { demo in SignedInApp.texts(it) } }
        rows().first { demo in SignedInApp.texts(it) }.performClick()
        // The picked account leads through TerminalEntryActivity to TerminalActivity, and each
        // screen is followed from the one before it.
        val terminal = SignedInApp.follow<TerminalActivity>(SignedInApp.follow<TerminalEntryActivity>(home))
        // Polls the terminal's symbol context until its symbol is AAPL, the stock the notification
        // named.
        backend.waitFor("the stock in the terminal") { terminal.symbolContext.getValue()?.symbol == "AAPL" }
    }
}
