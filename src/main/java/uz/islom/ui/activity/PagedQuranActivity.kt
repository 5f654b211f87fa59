package uz.islom.ui.activity

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import uz.islom.R
import uz.islom.ui.base.BaseActivity

/**
 * The printed pages as images, one per pager position; the extra "page" (1-based, default 1) is
 * the page it opens on. A tap on a page hides or shows the system bars.
 */
class PagedQuranActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pagedAdapter = PagedQuranAdapter(appTheme.quran)
        setContentView(ViewPager(this).apply {
            // The id lets the framework save and restore the pager's state when the activity is
            // recreated.
            id = R.id.idViewPager
            setBackgroundColor(appTheme.quran.pageBackground)
            adapter = pagedAdapter
            // Set after the adapter, so the position exists. indexOfPage turns the 1-based page
            // number into a pager position.
            currentItem = pagedAdapter.indexOfPage(intent.getIntExtra("page", 1))
        })
    }

    /**
     * Sets or clears the full-screen flags only, so the light status bar flag set by BaseActivity
     * stays; the bars count as hidden while the full-screen flag is on.
     */
    fun toggleSystemUI() {
        val flags = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
        val current = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility =
            if (current and View.SYSTEM_UI_FLAG_FULLSCREEN != 0) current and flags.inv() else current or flags
    }
}
