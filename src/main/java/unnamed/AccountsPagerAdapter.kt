/*
 * Serves a fixed list of pages to a view pager, taking each tab's title and fragment from the
 * matching Page.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class AccountsPagerAdapter(
    fm: FragmentManager,
    private val pages: List<Page>
) :
    FragmentPagerAdapter(fm, 1) {

    override fun getCount(): Int = pages.size

    override fun getPageTitle(position: Int): CharSequence = pages[position].title

    override fun getItem(position: Int): Fragment {
        // Runs the page's creator lambda, so each call yields whatever fragment that lambda
        // builds.
        return pages[position].creator.invoke()
    }
}
