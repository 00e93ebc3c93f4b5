/*
 * One shared help_center_opened event whose origin is always "help/profile".
 */
package com.miralio.android.pa.analytics

object HelpCenterOpenedFromProfile : HelpCenterOpened("help/profile")
