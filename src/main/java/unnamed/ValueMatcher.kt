/*
 * Exposes matches as a Java static method that delegates to ValueType.matches.
 */
package unnamed

import kotlin.jvm.JvmStatic

class ValueMatcher {
    companion object {
        @JvmStatic
        fun matches(value: ValueType, other: ValueType): Boolean {
            return value.matches(other)
        }
    }
}
