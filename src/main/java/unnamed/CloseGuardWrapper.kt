package unnamed

import java.lang.reflect.Method

/**
 * Calls the platform's dalvik.system.CloseGuard through reflection, so callers work whether or not
 * that class is present. The companion get looks up CloseGuard's static get, open(String) and
 * warnIfOpen methods; if any lookup fails, all three stay null. A caller first passes a
 * description of its close call to open, which creates and opens a guard and returns it, or null
 * when lookup or invocation failed. It keeps that object and later passes it to warnIfOpen, which
 * returns true only if the call completed, so a null guard yields false.
 */
class CloseGuardWrapper(private val getMethod: Method?,
                        private val openMethod: Method?,
                        private val warnIfOpenMethod: Method?) {
    fun open(closer: String): Any? {
        var guard: Any? = null
        if (getMethod != null) {
            try {
                guard = getMethod.invoke(null)
                openMethod!!.invoke(guard, closer)
            } catch (ignored: Exception) {
                return null
            }
        }
        return guard
    }

    fun warnIfOpen(closeGuard: Any?): Boolean {
        var warned = false
        if (closeGuard != null) {
            try {
                warnIfOpenMethod!!.invoke(closeGuard)
                warned = true
            } catch (ignored: Exception) {
            }
        }
        return warned
    }

    companion object {
        fun get(): CloseGuardWrapper {
            var getMethod: Method? = null
            var openMethod: Method? = null
            var warnIfOpenMethod: Method? = null
            try {
                val closeGuardClass = Class.forName("dalvik.system.CloseGuard")
                getMethod = closeGuardClass.getMethod("get")
                openMethod = closeGuardClass.getMethod("open", String::class.java)
                warnIfOpenMethod = closeGuardClass.getMethod("warnIfOpen")
            } catch (ignored: Exception) {
                // Any failed lookup leaves all methods unset.
                getMethod = null
                openMethod = null
                warnIfOpenMethod = null
            }
            return CloseGuardWrapper(getMethod, openMethod, warnIfOpenMethod)
        }
    }

}
