/*
 * Hosts the notification list screen: it inflates its layout and turns the layout's toolbar into
 * the action bar with an up arrow.
 */
package com.miralio.android.pa.presentation.notification.list

import android.os.Bundle
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_notification_list.*
import unnamed.Navigator

class NotificationListActivity : DaggerWatchListActivity() {

    @Inject
    lateinit var navigator: Navigator

    override fun onActivityReady(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_notification_list)
        setupToolbar()
    }

    /**
     * Must run after setContentView, because toolbarView comes from that layout; the null-safe
     * calls skip configuration if no action bar was set.
     */
    fun setupToolbar() {
        setSupportActionBar(toolbarView)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }
}
