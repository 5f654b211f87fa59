/*
 * Builds the radio screen and ties its views to playback state. The layout stacks a header, a
 * radio top layout and a footer, plus a centre area that shows exactly one of three views: play
 * button, loading view or error message. Three LiveData streams drive the views: the view model's
 * data state picks the centre view, its message fills the error text, and the shared radio state
 * from UpdatesCenter updates the button and top layout. A play tap gives the media source one
 * "radio" item, then asks the dispatcher to play that same media id.
 */
package uz.islom.ui.fragment.feature

import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber
import uz.islom.MediaBinder
import uz.islom.R
import uz.islom.UpdatesCenter
import uz.islom.ext.dp
import uz.islom.ext.headerSize
import uz.islom.media.MediaDispatcher
import uz.islom.media.common.MediaServiceConnection
import uz.islom.media.library.MainMediaSource
import uz.islom.model.entity.data.Content
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.RadioState
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.fragment.base.BaseFragmentSwipe
import uz.islom.ui.layout.LayoutErrorMessage
import uz.islom.ui.layout.LayoutFooter
import uz.islom.ui.layout.LayoutHeader
import uz.islom.ui.layout.LayoutLoading
import uz.islom.ui.layout.TopLayoutRadio
import uz.islom.ui.view.ButtonPlay
import uz.islom.vm.feature.ViewModelRadio

class FragmentRadio : BaseFragmentSwipe(), KoinComponent {

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Scoped to this fragment and created on first access, which happens in onViewCreated or on a
     * play tap.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(ViewModelRadio::class.java) }

    /**
     * These getters search the view tree on every access and return null while no view exists, so
     * updates that arrive then change nothing.
     */
    private val playButton: ButtonPlay? get() = view?.findViewById(R.id.idActionButton)
    private val topLayout: TopLayoutRadio? get() = view?.findViewById(R.id.idTopLayout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        firebaseAnalytics = Firebase.analytics
        // Logged on every fragment creation, tagged with the radio feature's id and a "feature"
        // content type; a null English short name is sent as an empty string.
        firebaseAnalytics.logEvent("app_open") {
            param(FirebaseAnalytics.Param.ITEM_ID, Feature.RADIO.id)
            param(FirebaseAnalytics.Param.ITEM_NAME, Feature.RADIO.shortName.en ?: "")
            param(FirebaseAnalytics.Param.CONTENT_TYPE, "feature")
        }

        // Instantiate the media connection and binder eagerly
        get<MediaServiceConnection>()
        // Both return values are dropped, and onCreate runs before the view exists, so this lookup
        // comes before any play tap is possible.
        get<MediaBinder>()
    }

    override fun getContentView(c: Context): View {
        return FrameLayout(c).apply {

            addView(
                LayoutHeader(context).apply {
                    id = R.id.idHeaderLayout
                    setTitle(Feature.RADIO.fullName.getText(appLang))
                    setTheme(appTheme)
                    setUpBackAction {
                        (activity as? ActivityMain)?.navigationManager?.navigateBack(activity)
                    }
                },
                FrameLayout.LayoutParams(MATCH_PARENT, dp(56))
            )

            addView(
                TopLayoutRadio(context).apply {
                    id = R.id.idTopLayout
                    theme = appTheme
                },
                FrameLayout.LayoutParams(MATCH_PARENT, c.headerSize()).apply { topMargin = dp(56) }
            )

            addView(
                LayoutFooter(context).apply {
                    id = R.id.idFooterLayout
                    setTheme(appTheme)
                },
                FrameLayout.LayoutParams(MATCH_PARENT, dp(96), Gravity.BOTTOM)
            )

            // The centre frame is added last, so it is drawn above the footer where the two
            // overlap.
            addView(
                FrameLayout(context).apply {

                    addView(
                        ButtonPlay(context).apply {
                            id = R.id.idActionButton
                            theme = appTheme
                            setOnClickListener { onPlayClick() }
                        },
                        FrameLayout.LayoutParams(dp(80), dp(80), Gravity.CENTER)
                    )

                    addView(
                        LayoutLoading(context).apply {
                            id = R.id.idLoadingView
                            setTheme(appTheme)
                            // Loading and error start hidden, so the play button shows until the
                            // first state arrives.
                            visibility = View.GONE
                        },
                        FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER)
                    )

                    addView(
                        LayoutErrorMessage(context).apply {
                            id = R.id.idErrorView
                            theme = appTheme
                            visibility = View.GONE
                        },
                        FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER)
                    )
                },
                FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                    // The centre area starts below the header and the top layout together. For
                    // example, at a density of 3 with headerSize() returning 200px, the margin is
                    // 168 + 200 = 368px.
                    topMargin = dp(56) + c.headerSize()
                }
            )

            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.state.apply {
            // The current value is applied at once, then changes are observed; onState only sets
            // visibility, so getting the same state twice does no harm.
            value?.let { onState(it) }
            observe(viewLifecycleOwner, Observer { onState(it) })
        }

        viewModel.message.apply {
            value?.let { onMessage(it) }
            observe(viewLifecycleOwner, Observer { onMessage(it) })
        }

        UpdatesCenter.radioState.apply {
            value?.let {
                Timber.e("Current Radio State $it")
                // A stored state is applied at once only while playing, and without animation, so
                // the screen opens already showing playback; states that arrive through the
                // observer below are animated.
                if (it.isPlaying) onRadioState(it, false)
            }
            observe(viewLifecycleOwner, Observer { state ->
                Timber.e("On radio state $state")
                onRadioState(state, true)
            })
        }

    }

    /**
     * Each branch hides two centre views and shows the third; any state other than ERROR or
     * LOADING shows the play button.
     */
    private fun onState(state: DataState) = when (state) {
        DataState.ERROR -> {
            view?.findViewById<View>(R.id.idLoadingView)?.visibility = View.GONE
            view?.findViewById<View>(R.id.idActionButton)?.visibility = View.GONE
            view?.findViewById<View>(R.id.idErrorView)?.visibility = View.VISIBLE
        }
        DataState.LOADING -> {
            view?.findViewById<View>(R.id.idActionButton)?.visibility = View.GONE
            view?.findViewById<View>(R.id.idErrorView)?.visibility = View.GONE
            view?.findViewById<View>(R.id.idLoadingView)?.visibility = View.VISIBLE
        }
        else -> {
            view?.findViewById<View>(R.id.idLoadingView)?.visibility = View.GONE
            view?.findViewById<View>(R.id.idErrorView)?.visibility = View.GONE
            view?.findViewById<View>(R.id.idActionButton)?.visibility = View.VISIBLE
        }
    }

    private fun onRadioState(radioState: RadioState, withAnimation: Boolean) {
        playButton?.isPlaying = radioState.isPlaying
        // Only the top layout gets the animation flag; the play button is set directly.
        topLayout?.setIsPlaying(radioState.isPlaying, withAnimation)
        topLayout?.title = radioState.title
        topLayout?.artist = radioState.subTitle
    }

    private fun onMessage(message: Content) {
        // The text is resolved in the current appLang when the message arrives.
        view?.findViewById<LayoutErrorMessage>(R.id.idErrorView)?.message = message.getText(appLang)
    }

    private fun onPlayClick() {
        // This replaces the media source's data with a single item whose URI is whatever the view
        // model's url holds at the moment of the tap.
        get<MainMediaSource>().setData(
            listOf(
                MediaMetadataCompat.Builder().apply {
                    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "radio")
                    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, viewModel.url.value)
                    // The custom type key is set alongside the standard keys and marks the item as
                    // radio.
                    putString("uz.islom.media.METADATA_KEY_TYPE", "radio")
                }.build()
            )
        )
        // This id must match the METADATA_KEY_MEDIA_ID set above, because playback is requested by
        // id, not by item.
        get<MediaDispatcher>().playMediaId("radio")
    }

    companion object {
        fun newInstance() = FragmentRadio()
    }
}
