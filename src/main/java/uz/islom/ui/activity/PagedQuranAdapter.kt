/*
 * Feeds a ViewPager with one freshly inflated view per page image, for a fixed 604 pages laid out
 * in reverse order. instantiateItem turns a pager position into a page number, shows a progress
 * bar until that page's image has loaded by URL, inverts the image colours when the theme asks for
 * it, and adds the root view to the container. That root view is also the key object returned to
 * the pager, which is why isViewFromObject can compare by equality and destroyItem can cast it
 * back to a View and remove it.
 */
package uz.islom.ui.activity

import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import uz.android.utils.view.gone
import uz.android.utils.view.visible
import uz.islom.databinding.ItemQuranPageBinding
import uz.islom.ext.loadFromUrl
import uz.islom.model.entity.data.Theme

class PagedQuranAdapter(
  val theme: Theme.Quran
) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Holds because instantiateItem returns the inflated root view itself as the page key.
        return view == obj
    }

    override fun getCount(): Int = 604

    // Positions run in reverse page order: position 0 is the last page.
    fun indexOfPage(page: Int) =
        count - page.coerceIn(1, count)

    /**
     * Inverse of indexOfPage: index 0 gives page 604, index 603 gives page 1, and out-of-range
     * indexes clamp to 1..604.
     */
    private fun pageForIndex(index: Int) =
        (count - index).coerceIn(1, count)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pageForIndex(position)
        val binding = ItemQuranPageBinding
            .inflate(LayoutInflater.from(container.context), container, false)
        val pageUrl = ("https://app.pages.example/quran/image/" + page + ".png")
        // Each page view is inflated fresh, so a page only gets the filter when the flag is set
        // and never keeps one from an earlier theme.
        if(theme.invertPageColor) {
            // Inverts the RGB channels and keeps alpha.
            binding.imageView.colorFilter = ColorMatrixColorFilter(
                floatArrayOf(
                    -1.0f, 0.0f, 0.0f, 0.0f, 255.0f,
                    0.0f, -1.0f, 0.0f, 0.0f, 255.0f,
                    0.0f, 0.0f, -1.0f, 0.0f, 255.0f,
                    0.0f, 0.0f, 0.0f, 1.0f, 0.0f
                )
            )
        }
        with(binding) {
            progressBar.visible()
            // The callback runs when loading finishes, and the bar stays visible until then.
            imageView.loadFromUrl(pageUrl) {
                progressBar.gone()
            }
            imageView.setOnClickListener {
                (root.context as? PagedQuranActivity)?.toggleSystemUI()
            }
            pageNumberView.text = page.toString()
        }
        with(binding.root) {
            container.addView(this)
            return this
        }
    }

    /**
     * Relies on obj being the root view returned from instantiateItem.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
