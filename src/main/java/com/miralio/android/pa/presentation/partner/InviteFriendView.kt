/*
 * A prompt view that inflates its own invite-friends layout. The yes button records an analytics
 * event and opens the invite-sharing flow. The no and close buttons store a "not now" date in the
 * app settings and hide the prompt. Callers set origin to say where the prompt appeared.
 */
package com.miralio.android.pa.presentation.partner

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.analytics.InviteFriendsClickedEvent
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.fragment_invite_friends.view.*
import unnamed.AnalyticsTracker2
import unnamed.hide

class InviteFriendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Sent with the click event. When it is null, an empty string is sent instead.
     */
    var origin: String? = null


    init {
        LayoutInflater.from(context).inflate(R.layout.fragment_invite_friends, this)
        yesBtn.setOnClickListener { inviteFriends() }
        noBtn.setOnClickListener { dismiss() }
        closeButton.setOnClickListener { dismiss() }
    }


    private fun dismiss() {
        // When there is no profile component, no date is saved, but the prompt is still hidden.
        TraderApp.profileComponent?.getAppSettings()?.saveInviteNotNowDate()
        mainView.hide()
    }

    private fun inviteFriends() {
        // The navigator needs an Activity. If the view's context is not one, the tap does nothing,
        // and no event is tracked either.
        if (context is Activity) {
            AnalyticsTracker2.trackEvent(InviteFriendsClickedEvent(origin ?: ""))
            TraderApp.applicationComponent.navigator().shareInviteFriends(context as Activity)
        }
    }
}
