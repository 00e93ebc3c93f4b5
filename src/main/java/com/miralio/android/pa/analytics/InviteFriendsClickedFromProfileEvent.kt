/*
 * One shared object passing "profile" to InviteFriendsClickedEvent as its only argument.
 */
package com.miralio.android.pa.analytics

object InviteFriendsClickedFromProfileEvent : InviteFriendsClickedEvent("profile")
