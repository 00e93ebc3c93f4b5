/*
 * Hosts one settings screen chosen by the caller. start puts a Screen value into the intent. On
 * first creation, onActivityReady reads it back and swaps the matching fragment into the
 * container, setting the title. Back presses close the activity once at most one back stack entry
 * remains.
 */
package com.miralio.android.pa.presentation.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import unnamed.LanguageSettingFragment
import unnamed.NotificationSettingsFragment
import unnamed.TerminalSettingsFragment

class SettingsActivity : DaggerWatchListActivity() {


    companion object {
        /**
         * Intent key under which start stores the Screen and onActivityReady reads it.
         */
        private const val EXTRA_SCREEN = "EXTRA_SCREEN"

        fun start(context: Activity, screen: Screen) {
            val intent = Intent(context, SettingsActivity::class.java)
                    .putExtra(EXTRA_SCREEN, screen)
            context.startActivity(intent)
        }

        /**
         * Passed as a Serializable extra, which Kotlin enums support through java.lang.Enum.
         */
        enum class Screen {
            Terminal, Notification, Language
        }
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.activity_settings)

        setupToolbar()

        // After recreation, the fragment manager restores the existing fragment itself. Skipping
        // this avoids stacking a second copy on top.
        if (savedInstanceState == null) {
            // A missing or unrecognised extra becomes null through the safe cast, and the else
            // branch leaves the container empty.
            when (intent.getSerializableExtra(EXTRA_SCREEN) as? Screen) {
                Screen.Terminal -> showTerminalSettings()
                Screen.Notification -> showNotificationSettings()
                Screen.Language -> showLanguageSettings()
                else -> {}
            }
        }
    }

    override fun onBackPressed() {
        // The transactions here add no back stack entries, so the count stays 0 unless a fragment
        // pushes its own. With one entry left, finishing avoids popping back to a blank container.
        if (supportFragmentManager.backStackEntryCount <= 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbarView))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun showNotificationSettings() {
        supportFragmentManager.beginTransaction()
                .replace(R.id.containerView, NotificationSettingsFragment())
                .commit()
        setTitle(R.string.notification_settings_view_title)
    }

    private fun showTerminalSettings() {
        supportFragmentManager.beginTransaction()
                .replace(R.id.containerView, TerminalSettingsFragment())
                .commit()
        setTitle(R.string.terminal_settings_view_title)
    }

    private fun showLanguageSettings() {
        supportFragmentManager.beginTransaction()
                .replace(R.id.containerView, LanguageSettingFragment())
                .commit()
        setTitle(R.string.language_settings_view_title)
    }

}
