/*
 * Name-only singleton event; Event receives just tutorial_ff.
 */
package com.miralio.android.pa.analytics

object TutorialFastForward : Event("tutorial_ff")
