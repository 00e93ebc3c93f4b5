/*
 * Singleton banner click event that passes tutorial to BannerClicked.
 */
package com.miralio.android.pa.analytics

object TutorialBannerClicked : BannerClicked("tutorial")
