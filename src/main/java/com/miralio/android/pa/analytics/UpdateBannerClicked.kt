/*
 * Singleton banner click event that passes apk_update to BannerClicked.
 */
package com.miralio.android.pa.analytics

object UpdateBannerClicked : BannerClicked("apk_update")
