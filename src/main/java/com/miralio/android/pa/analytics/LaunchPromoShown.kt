/*
 * Defines one shared, parameterless event named "launch_promo_shown".
 */
package com.miralio.android.pa.analytics

object LaunchPromoShown : Event("launch_promo_shown")
