/*
 * Rewrites analytics events so that a search term, stored once for the whole process through the
 * companion's updateTerm, is attached to each converted event as the attribute "analytics_term".
 */
package unnamed

import com.miralio.android.pa.analytics.Event

class Analytics : EventConverter {
    // Copies the event and adds the stored term, if any, as an attribute.
    override fun convert(event: Event): Event {
        var essentialPart: String = event.name
        val attrs = event.attrs
        val params = attrs.toMutableMap()
        val phrase: String? = term;
        if (phrase != null) {
            // A term of length zero is skipped just like null, so the attributes come back
            // unchanged.
            if (phrase.length > 0) {
                params.put("analytics_term", phrase);
            }
        }
        return Event(essentialPart,  params)
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by every Analytics instance and one updateTerm
         * call affects all later conversions.
         */
        private var term: String? = null
            public fun updateTerm(term: String?) {
                this.term = term;
            }
    }
}
