/*
 * Plays a channel by loading a small black full-page HTML document into a WebView whose only
 * content is an iframe pointing at the "url" extra. JavaScript, DOM storage and automatic window
 * opening are turned on so that an embedded player can run. A WebChromeClient handles the player's
 * fullscreen requests. onShowCustomView saves the system UI flags, the orientation and the
 * callback, lays the video view over the whole decor view and forces landscape. onHideCustomView
 * removes that view and restores the saved state.
 */
package uz.islom.ui.tv

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import uz.islom.databinding.ActivityTvPlayerBinding
import uz.islom.ui.base.BaseActivity

class TvPlayerActivity : BaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityTvPlayerBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The url is HTML-escaped so that quotes or angle brackets in it cannot close the src
        // attribute. The min-height of 56vw keeps the frame close to 16:9; on a viewport 360px
        // wide, for example, the frame is at least about 202px tall.
        val mData = """
            <html>
            <head>
            <style>
            html, body {
                margin: 0;
                width: 100%;
                height: 100%;
                box-sizing: border-box;
                background-color: black;
            }
            
            .container {
                display: flex;
                flex-direction: column;
                justify-content: center;
                position: absolute;
                top: 0;
                left: 0;
                right: 0;
                bottom: 0;
            }
            
            iframe {
                width: 100%;
                height: auto;
                min-height: 56vw;
            }
            
            </style>
            </head>
            
            <body>
                <div class="container">
            <iframe src="${intent.getStringExtra("url")?.let { TextUtils.htmlEncode(it) }}" frameborder="0" allow="autoplay" allowfullscreen></iframe>
            </div>
            </body>
              """.trimIndent()
        // The settings and the chrome client are set before loadData so that the first page load
        // already has JavaScript and can ask for fullscreen.
        initWebView()
        binding.webView.loadData(mData, "text/html", "UTF-8")
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        binding.webView.apply {
            settings?.javaScriptEnabled = true
            settings?.loadsImagesAutomatically = true
            settings?.domStorageEnabled = true
            settings?.javaScriptCanOpenWindowsAutomatically = true
            webChromeClient = object : WebChromeClient() {
                // Immersive sticky full screen with hidden navigation and status bars
                private val FULL_SCREEN_SETTING = 3846

                // mCustomView is non-null exactly while a fullscreen view is attached. The three
                // fields below it hold the state to restore, or to notify, when that view is
                // hidden.
                private var mCustomView: View? = null
                private var mOriginalOrientation: Int = 0
                private var mOriginalSystemUiVisibility: Int = 0
                private var mCustomViewCallback: CustomViewCallback? = null
                override fun onHideCustomView() {
                    val decorView = window.decorView
                    (decorView as? FrameLayout)?.removeView(mCustomView)
                    mCustomView = null
                    // Puts back the system UI flags that were saved when fullscreen began.
                    decorView.setSystemUiVisibility(mOriginalSystemUiVisibility)
                    this@TvPlayerActivity.setRequestedOrientation(
                        mOriginalOrientation
                    )
                    // Tells the WebView that fullscreen has ended, so the player can go back to
                    // showing inline.
                    mCustomViewCallback!!.onCustomViewHidden()
                    mCustomViewCallback = null
                    // This second orientation request overrides the restored one, so the screen
                    // always ends up under user-controlled rotation.
                    this@TvPlayerActivity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER)
                }

                override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                    // If a view is already shown, another show request dismisses it instead of
                    // stacking a second view on top.
                    if (mCustomView != null) {
                        onHideCustomView()
                        return
                    }
                    val decorView = window.decorView
                    mCustomView = view
                    mOriginalSystemUiVisibility = decorView.systemUiVisibility
                    mOriginalOrientation =
                        this@TvPlayerActivity.requestedOrientation
                    mCustomViewCallback = callback
                    val decor = decorView as FrameLayout
                    decor.addView(
                        mCustomView,
                        FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
                    // Hides the system bars using the flag value described on FULL_SCREEN_SETTING.
                    decorView.setSystemUiVisibility(FULL_SCREEN_SETTING)
                    this@TvPlayerActivity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    // When the bars come back, for example after a swipe, updateControls stretches
                    // the view to full size again and hides the bars once more.
                    mCustomView?.setOnSystemUiVisibilityChangeListener {
                        updateControls()
                    }
                }

                override fun getDefaultVideoPoster(): Bitmap? {
                    // Supplies a blank 10x10 bitmap as the poster shown before playback starts; a
                    // newly created ARGB_8888 bitmap is fully transparent.
                    return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
                }

                private fun updateControls() {
                    val decorView = window.decorView
                    // Clears all margins and sets both dimensions to MATCH_PARENT, so the video
                    // fills the decor view again.
                    val params = mCustomView!!.layoutParams as FrameLayout.LayoutParams
                    params.bottomMargin = 0
                    params.topMargin = 0
                    params.leftMargin = 0
                    params.rightMargin = 0
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    mCustomView!!.layoutParams = params
                    decorView.systemUiVisibility = FULL_SCREEN_SETTING
                }
            }
        }
    }
}
