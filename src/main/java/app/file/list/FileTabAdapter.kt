/*
 * Supplies the two tab pages of a ViewPager2 from factories keyed by position, so each call builds
 * a new fragment. The page count follows the map size, and any position outside the map throws.
 */
package app.file.list

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dalnedex.iasreader.document.fragment.LastFileFragment
import com.dalnedex.iasreader.document.fragment.LocalFileFragment

class FileTabAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val factories: Map<Int, () -> Fragment> = mapOf(
        0 to { LastFileFragment() },
        1 to { LocalFileFragment() }
    )

    override fun getItemCount() = factories.size

    override fun createFragment(position: Int) =
        factories[position]?.invoke() ?: throw IndexOutOfBoundsException()
}
