package unnamed

/**
 * A fragment that handles the back button itself; the hosting activity asks it first.
 */
interface BackPressHandler {
    /** @return true if the back press was consumed */
    fun onBackPressed(): Boolean
}
