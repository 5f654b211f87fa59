/*
 * Shows one article from a site: the site and article ids come from intent extras and go to the
 * presenter, which calls back through the SiteArticleView methods to fill in the title, header
 * image, HTML body, share URL, font size, bookmark state and social links, or to switch to YouTube
 * video mode. Those callbacks store state in fields and call invalidateOptionsMenu, so
 * onPrepareOptionsMenu rebuilds item visibility and icons from that state. Links tapped inside the
 * WebView open outside it, and fullscreen web video is shown by a chrome client that attaches the
 * video view to the window's decor view.
 */
package uz.islom.ui.article

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.annotation.RequiresApi

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

import org.koin.android.ext.android.getKoinScope

import uz.android.utils.view.gone
import uz.android.utils.view.visibilityBoolean
import uz.android.utils.view.visible
import uz.islom.R
import uz.islom.databinding.ActivitySiteArticleBinding
import uz.islom.ext.drawable
import uz.islom.ext.loadFromUrl
import uz.islom.model.entity.data.Site
import uz.islom.ui.base.BaseActivity

class SiteArticleActivity : BaseActivity(), SiteArticleView {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivitySiteArticleBinding.inflate(layoutInflater) }
    private val presenter by presenter { getKoinScope().get<SiteArticlePresenter>() }

    /**
     * These fields hold state pushed by the presenter; onPrepareOptionsMenu and the share action
     * read them.
     */
    private var shareUrl = ""
    private var showMenuItems = false
    private var isBookmarked = false
    private var articleTitleText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        // A single space keeps the toolbar text blank; the article title is shown in titleView
        // instead.
        title = " "
        setHomeAsUp()

        // Theming and WebView setup run before presenter.onCreate, so content delivered by the
        // presenter lands in views that are already styled and configured.
        setupTheme()
        initWebView()

        binding.buttonRefresh.setOnClickListener {
            presenter.loadData()
        }

        // A missing extra becomes id 0 and is passed to the presenter as is.
        val siteId = intent.getLongExtra("site_id", 0)
        val articleId = intent.getLongExtra("article_id", 0)

        presenter.onCreate(siteId, articleId)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_site_article, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Runs again after every invalidateOptionsMenu call. All three items stay hidden until
     * setWebContent sets showMenuItems, and share also needs a non-blank shareUrl. The bookmark
     * icon is filled or outlined according to isBookmarked.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val changeFontSize = menu?.findItem(R.id.actionChangeFontSize)
        val bookmark = menu?.findItem(R.id.actionBookmark)
        val share = menu?.findItem(R.id.actionShare)

        changeFontSize?.isVisible = showMenuItems
        bookmark?.isVisible = showMenuItems
        share?.isVisible = showMenuItems && shareUrl.isNotBlank()


        if (showMenuItems) {
            changeFontSize?.icon = drawable(R.drawable.ic_font, appTheme.general.headerTextColor)
            bookmark?.icon = if (isBookmarked) {
                drawable(R.drawable.ic_bookmark, appTheme.general.headerTextColor)
            } else {
                drawable(R.drawable.ic_bookmark_outline, appTheme.general.headerTextColor)
            }
            share?.icon = drawable(R.drawable.ic_share, appTheme.general.headerTextColor)
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionChangeFontSize -> {
                presenter.toggleFontSize()
                return true
            }
            R.id.actionBookmark -> {
                // Only the inverted value is sent to the presenter; the local flag and icon change
                // only when the presenter calls setBookmarked.
                presenter.changeBookmarked(!isBookmarked)
                return true
            }
            R.id.actionShare -> {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                // The shared text is the title and the URL on two lines. An empty title leaves
                // only a newline before the URL.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "$articleTitleText\n$shareUrl")
                startActivity(Intent.createChooser(shareIntent, appLang.settings.shareTitle))
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initWebView() = binding.webView.run {
        settings?.javaScriptEnabled = true
        settings?.loadsImagesAutomatically = true
        settings?.domStorageEnabled = true
        settings?.javaScriptCanOpenWindowsAutomatically = true

        // Both overloads send every navigation to an ACTION_VIEW intent and return true, so the
        // WebView never loads the link itself. Any exception, such as having no app to handle the
        // URI, is swallowed and the navigation is still consumed. The request-based overload
        // applies from API 24; the string overload serves older versions.
        webViewClient = object : WebViewClient() {
            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    true
                } catch (e: Exception) {
                    true
                }
            }

            @RequiresApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return try {
                    startActivity(Intent(Intent.ACTION_VIEW, request?.url))
                    true
                } catch (e: Exception) {
                    true
                }
            }
        }

        webChromeClient = object : WebChromeClient() {
            private var mCustomView: View? = null
            private var mCustomViewCallback: CustomViewCallback? = null
            private var mOriginalOrientation: Int = 0
            private var mOriginalSystemUiVisibility: Int = 0
            // These flags hide the status and navigation bars and let the layout extend under
            // them, in immersive mode.
            private val FULL_SCREEN_SETTING: Int = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE

            // Returns a small blank bitmap in place of the platform's default poster for video
            // elements.
            override fun getDefaultVideoPoster(): Bitmap? {
                return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
            }

            // Undoes onShowCustomView: it removes the view and restores the saved UI flags and
            // orientation, then notifies the callback. It expects a prior onShowCustomView,
            // because the callback is dereferenced with !!.
            override fun onHideCustomView() {
                (window.decorView as? FrameLayout)?.removeView(this.mCustomView)
                this.mCustomView = null
                window.decorView.systemUiVisibility = this.mOriginalSystemUiVisibility
                requestedOrientation = this.mOriginalOrientation
                this.mCustomViewCallback!!.onCustomViewHidden()
                this.mCustomViewCallback = null
                requestedOrientation = 2
            }

            override fun onShowCustomView(paramView: View?, paramCustomViewCallback: CustomViewCallback?) {
                // If a view is already shown, this call only hides it and the new view is not
                // attached.
                if (this.mCustomView != null) {
                    this.onHideCustomView()
                    return
                }
                this.mCustomView = paramView
                // The current UI flags and orientation are saved before they are changed, so
                // onHideCustomView can restore them.
                this.mOriginalSystemUiVisibility = window.decorView.systemUiVisibility
                this.mOriginalOrientation = requestedOrientation
                this.mCustomViewCallback = paramCustomViewCallback
                (window.decorView as FrameLayout).addView(this.mCustomView, FrameLayout.LayoutParams(-1, -1))
                window.decorView.systemUiVisibility = this.FULL_SCREEN_SETTING
                requestedOrientation = 2
                // When the system bars reappear, for example after a swipe, updateControls
                // restores full size and fullscreen flags.
                this.mCustomView?.setOnSystemUiVisibilityChangeListener {
                    updateControls()
                }
            }

            private fun updateControls() {
                val params = mCustomView!!.layoutParams as FrameLayout.LayoutParams
                params.bottomMargin = 0
                params.topMargin = 0
                params.leftMargin = 0
                params.rightMargin = 0
                params.height = FrameLayout.LayoutParams.MATCH_PARENT
                params.width = FrameLayout.LayoutParams.MATCH_PARENT
                mCustomView!!.layoutParams = params
                window.decorView.systemUiVisibility = FULL_SCREEN_SETTING
            }
        }
    }

    /**
     * Applies colours and drawables from appTheme. The header starts with the theme's placeholder
     * image until setHeaderImage replaces it.
     */
    private fun setupTheme() {
        binding.collapsingLayout.setContentScrimColor(appTheme.general.headerBgColor)

        binding.headerImageView.setImageResource(appTheme.post.nonImage)

        binding.toolbar.navigationIcon = drawable(R.drawable.ic_header_back, appTheme.general.headerTextColor)

        binding.root.setBackgroundColor(appTheme.general.bgColor)

        binding.webView.setBackgroundColor(appTheme.general.bgColor)

        binding.progressBar.setTheme(appTheme)

        binding.buttonRefresh.background = drawable(R.drawable.ic_refresh, appTheme.general.textColor)

        binding.titleView.setTextColor(appTheme.general.textColor)
    }

    /**
     * SiteArticleView implementation
     */

    override fun setArticleTitle(title: String?) {
        // Stored for the share text; a null title becomes an empty string.
        articleTitleText = title.orEmpty()
        binding.titleView.text = title
        // Derives a bold face from the view's current typeface.
        binding.titleView.typeface = Typeface.create(binding.titleView.typeface, Typeface.BOLD)
    }

    override fun setHeaderImage(imageUrl: String?) {
        binding.headerImageView.loadFromUrl(imageUrl.orEmpty(), appTheme.post.nonImage)
    }

    override fun setWebContent(baseUrl: String?, content: String?) {
        binding.coordinatorLayout.visible()
        // The base URL lets relative links and resources in the HTML resolve against the site.
        binding.webView.loadDataWithBaseURL(baseUrl, content, "text/html", "UTF-8", null)
        // Content is now shown, so the menu items can appear.
        showMenuItems = true
        invalidateOptionsMenu()
    }

    override fun setShareUrl(shareUrl: String) {
        this.shareUrl = shareUrl
        invalidateOptionsMenu()
    }

    override fun setFontSize(size: Int) {
        // size 0 gives an 18sp title and 100% text zoom; size 2 gives 22sp and 140%.
        binding.titleView.textSize = ((size * 2) + 18).toFloat()
        binding.webView.settings.textZoom = (size * 20) + 100
    }

    override fun setBookmarked(isBookmarked: Boolean) {
        this.isBookmarked = isBookmarked
        invalidateOptionsMenu()
    }

    override val progressView: View get() = binding.progressBar
    override val refreshView: View get() = binding.buttonRefresh

    /**
     * Hides the article layout and plays the given video from 0 seconds once the player is ready.
     * Each call adds another listener.
     */
    override fun setVideoMode(url: String) {
        binding.coordinatorLayout.gone()
        binding.youtubePlayer.visible()
        binding.youtubePlayer.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                super.onReady(youTubePlayer)
                youTubePlayer.loadVideo(url, 0f)
            }
        })
    }


    override fun setSocials(site: Site) {
        // linkedMapOf keeps the buttons in this fixed order while they are set up.
        val map = linkedMapOf(
                binding.buttonTelegram to site.telegram,
                binding.buttonFacebook to site.facebook,
                binding.buttonTwitter to site.twitter,
                binding.buttonInstagram to site.instagram
        )

        binding.socialButtons.visible()

        for ((button, link) in map) {
            // A button stays visible only when its link is non-blank. Its click opens the link in
            // another app, and failures are ignored.
            button.visibilityBoolean(link.isNotBlank())
            button.setOnClickListener {
                try {
                    startActivity(
                            Intent(Intent.ACTION_VIEW).setData(Uri.parse(link))
                    )
                } catch (e: Exception) {
                    // do nothing
                }
            }
        }
    }
}
