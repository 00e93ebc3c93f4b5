/*
 * Singleton banner-click event carrying the fixed label premier.
 */
package com.miralio.android.pa.analytics

object PremierBannerClicked : BannerClicked("premier")
