/*
 * A go_real_clicked event whose origin is always fixed to topbar.
 */
package com.miralio.android.pa.analytics

import unnamed.Attraction

class AttractionGoRealTopBarClicked(attraction: Attraction) :
    AttractionGoRealClicked(attraction = attraction, origin = "topbar")
