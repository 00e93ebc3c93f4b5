/*
 * One shared object passing "partner_account_details" to InviteFriendsClickedEvent as its only
 * argument.
 */
package com.miralio.android.pa.analytics

object InviteFriendsClickedFromAccountDetailsEvent : InviteFriendsClickedEvent("partner_account_details")
