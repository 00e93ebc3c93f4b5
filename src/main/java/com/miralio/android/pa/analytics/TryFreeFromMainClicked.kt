/*
 * Concrete TryFreeClicked subclass that adds nothing, so its name and params stay null.
 */
package com.miralio.android.pa.analytics

class TryFreeFromMainClicked : TryFreeClicked()
