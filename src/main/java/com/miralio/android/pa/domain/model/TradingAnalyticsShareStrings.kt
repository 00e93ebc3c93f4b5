/*
 * Groups fifteen non-null strings, eleven titles and four descriptions, into one immutable data
 * class value with generated equality and copy.
 */
package com.miralio.android.pa.domain.model

data class TradingAnalyticsShareStrings(
  val alternativeScenarioTitle: String,
  val commentTitle: String,
  val currentTrendTitle: String,
  val description: String,
  val intradayChangeDescription: String,
  val intradayTitle: String,
  val lastTitle: String,
  val mediumTermTitle: String,
  val mtChangeDescription: String,
  val ourPreferenceTitle: String,
  val pivotTitle: String,
  val resistanceTitle: String,
  val shortTermTitle: String,
  val stChangeDescription: String,
  val supportTitle: String,
)
