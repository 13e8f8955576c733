/*
 * Serves pages to a ViewPager from fragments registered through addFragment, resuming only the
 * current page's fragment. The page count is the number of registered fragments. Whatever fragment
 * instantiateItem returns is kept as a weak reference under its position, and destroyItem removes
 * that entry, so cachedFragments maps positions to fragments that currently exist.
 */
package app.preview

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.lang.ref.WeakReference

class PreviewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    /**
     * Weak references let a cached entry stay without keeping a destroyed fragment in memory, so a
     * lookup can return null.
     */
    val cachedFragments = SparseArray<WeakReference<Fragment>>()

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int): CharSequence? {
        return super.getPageTitle(position)
    }




    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The superclass may return a fragment the FragmentManager already holds instead of the
        // one from getItem, so the cache stores the instance that is actually attached.
        val fragment = super.instantiateItem(container, position) as Fragment
        cachedFragments.put(position, WeakReference(fragment))
        return fragment
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }


    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        cachedFragments.remove(position);
        super.destroyItem(container, position, obj);
    }

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }
}
