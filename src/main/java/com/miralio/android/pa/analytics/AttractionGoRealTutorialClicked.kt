/*
 * A go_real_clicked event whose origin is always fixed to tutorial.
 */
package com.miralio.android.pa.analytics

import unnamed.Attraction

class AttractionGoRealTutorialClicked(attraction: Attraction) :
    AttractionGoRealClicked(attraction = attraction, origin = "tutorial")
