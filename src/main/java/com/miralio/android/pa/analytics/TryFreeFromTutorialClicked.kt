/*
 * Concrete TryFreeClicked subclass with no additions; name and params stay null.
 */
package com.miralio.android.pa.analytics

class TryFreeFromTutorialClicked : TryFreeClicked()
