/*
 * Carries keyed API errors; getFirstVariable returns the first error's first variable, or null.
 */
package unnamed

import com.miralio.android.pa.domain.model.ApiError

class ApiErrorException(val errors: MutableMap<String, ApiError>) : RuntimeException() {

    fun getFirstVariable(): String? =
        errors.values.firstOrNull()?.variables?.firstOrNull()
}
