/*
 * Shows a card that asks whether the user enjoys the app and records the answer. Inflating the
 * layout and then setting the GENERAL state fills in the title. The close button only hides the
 * card. Yes hides it, opens the store rating and runs its callback. No hides it and runs its
 * callback. Both callbacks mark the user as asked to rate, unless the profile component is null,
 * and then log their own analytics event.
 */
package com.miralio.android.pa.presentation.rate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.analytics.EnjoyAnswerNoEvent
import com.miralio.android.pa.analytics.EnjoyAnswerYesEvent
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.view_rate_me.view.*
import unnamed.AnalyticsTracker2
import unnamed.hide
import unnamed.rateApp

class RateMeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var onYesCallback: () -> Unit = {
        TraderApp.profileComponent?.getAppSettings()?.markAskedToRate()
        AnalyticsTracker2.trackEvent(EnjoyAnswerYesEvent)
    }
    private var onNoCallback: () -> Unit = {
        TraderApp.profileComponent?.getAppSettings()?.markAskedToRate()
        AnalyticsTracker2.trackEvent(EnjoyAnswerNoEvent)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_rate_me, this)

        // Runs after inflation because showTitle writes into titleView from the inflated layout.
        setState(RateMeState.GENERAL)

        findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            // Closing records no answer: nothing is marked as asked and no event is tracked.
            hideCard()
        }
        findViewById<Button>(R.id.yesBtn).setOnClickListener{
            hideCard()
            // The store is opened before the yes callback, so the user is marked as asked and the
            // event is tracked only after rateApp returns.
            openStore()
            onYesCallback.invoke()
        }
        findViewById<Button>(R.id.noBtn).setOnClickListener {
            hideCard()
            onNoCallback.invoke()
        }
    }

    private fun hideCard() {
        mainView.hide()
    }

    private fun showTitle() {
        titleView.setText(R.string.rate_me_view_label_enjoy_miralio_trader)
    }

    private fun openStore() {
        context.rateApp()
    }

    fun setState(state: RateMeState) {
        when (state) {
            RateMeState.GENERAL -> showTitle()
        }
    }

    enum class RateMeState {
        GENERAL
    }
}
