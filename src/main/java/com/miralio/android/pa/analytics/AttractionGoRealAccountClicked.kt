/*
 * Passes the attraction and the label "account" to AttractionGoRealClicked.
 */
package com.miralio.android.pa.analytics

import unnamed.Attraction

class AttractionGoRealAccountClicked(attraction: Attraction) : AttractionGoRealClicked(attraction, "account")
