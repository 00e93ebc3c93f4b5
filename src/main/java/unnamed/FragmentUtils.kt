package unnamed

import androidx.fragment.app.Fragment

/**
 * Fragment helpers under the name the terminal screens call, `FragmentUtils.x(fragment)`.
 */
object FragmentUtils {
    fun isLandscapeOrientation(fragment: Fragment): Boolean = fragment.isLandscapeOrientation()
}
