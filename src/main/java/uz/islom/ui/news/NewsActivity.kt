package uz.islom.ui.news

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import org.koin.android.ext.android.getKoinScope
import uz.android.utils.view.gone
import uz.android.utils.view.visible
import uz.islom.R
import uz.islom.databinding.LayoutNewsBinding
import uz.islom.ext.loadFromUrl
import uz.islom.model.entity.data.Feature

/**
 * One news article: its image, its text, and the text size, which the presenter keeps.
 */
class NewsActivity : uz.islom.ui.base.BaseActivity(), NewsView {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { LayoutNewsBinding.inflate(layoutInflater) }

    private val presenter by presenter { getKoinScope().get<NewsPresenter>() }

    private val newsId by lazy { intent.getLongExtra("id", 0) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        title = Feature.NEWS.shortName.getText(appLang)
        setHomeAsUp()
        binding.collapsingLayout.setContentScrimColor(appTheme.general.headerBgColor)
        binding.webView.setBackgroundColor(appTheme.general.bgColor)
        binding.buttonRefresh.setOnClickListener { presenter.onCreate(newsId) }
        presenter.onCreate(newsId)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, R.id.actionChangeFontSize, 0, appLang.common.fontSize)
            .setIcon(R.drawable.ic_font)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionChangeFontSize) {
            presenter.toggleTextSize()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setImage(url: String) {
        binding.headerImageView.loadFromUrl(url)
    }

    override fun setWebContent(content: String) {
        binding.webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
    }

    override fun setTextSizePercent(sizePercent: Int) {
        binding.webView.settings.textZoom = sizePercent
    }

    override fun showProgress() = binding.loadingView.visible()

    override fun hideProgress() = binding.loadingView.gone()

    override fun showRefresh() = binding.buttonRefresh.visible()

    override fun hideRefresh() = binding.buttonRefresh.gone()
}
