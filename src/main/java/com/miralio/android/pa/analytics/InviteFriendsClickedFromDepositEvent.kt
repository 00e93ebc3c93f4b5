/*
 * One shared object passing "deposit" to InviteFriendsClickedEvent as its only argument.
 */
package com.miralio.android.pa.analytics

object InviteFriendsClickedFromDepositEvent : InviteFriendsClickedEvent("deposit")
