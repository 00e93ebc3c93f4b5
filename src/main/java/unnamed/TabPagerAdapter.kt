package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The pages of the main screen's tabs, one fragment per tab, in the order the tabs are added.
 * Each page's fragment is created once, from its class (a null class gives an empty page).
 */
class TabPagerAdapter(
    private val context: Context,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = mutableListOf<Fragment>()

    fun addFragment(clazz: Class<out Fragment>?) {
        fragments += clazz?.let {
            Fragment.instantiate(context, it.name)
        } ?: Fragment()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
