/*
 * One shared object passing "partner_account" to InviteFriendsClickedEvent as its only argument.
 */
package com.miralio.android.pa.analytics

object InviteFriendsClickedFromAccountEvent : InviteFriendsClickedEvent("partner_account")
