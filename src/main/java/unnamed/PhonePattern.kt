/*
 * Singleton built from a Context by injection; its initializer reads Android's stock phone-number
 * Pattern from Patterns.PHONE.
 */
package unnamed

import android.content.Context
import android.util.Patterns
import java.util.regex.Pattern
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PhonePattern @Inject constructor(context: Context) {
    init {
        val pattern: Pattern = Patterns.PHONE
    }
}
