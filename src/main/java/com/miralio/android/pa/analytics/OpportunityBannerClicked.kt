/*
 * Singleton banner-click event carrying the fixed label opportunity.
 */
package com.miralio.android.pa.analytics

object OpportunityBannerClicked : BannerClicked("opportunity")
