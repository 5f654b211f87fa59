/*
 * Builds the TV feature screen in code and binds it to ViewModelTv. getContentView stacks a 56dp
 * header, then a content frame holding the top TV layout, footer, play button and controller, then
 * loading and error overlays that start hidden; everything except the header is offset 56dp down.
 * onViewCreated pushes any title and service already held by the model into onTitle and onState,
 * then observes both streams for later changes. Views are found again only by resource id on the
 * fragment's current view, so those handlers do nothing while no view exists.
 */
package uz.islom.ui.fragment.feature

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.ext.headerSize
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.IslamicService
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.fragment.base.BaseFragmentSwipe
import uz.islom.ui.layout.LayoutError
import uz.islom.ui.layout.LayoutFooter
import uz.islom.ui.layout.LayoutHeader
import uz.islom.ui.layout.LayoutLoading
import uz.islom.ui.layout.LayoutTvController
import uz.islom.ui.layout.TopLayoutRadio
import uz.islom.ui.layout.TopLayoutTv
import uz.islom.ui.view.ButtonPlay
import uz.islom.vm.feature.ViewModelTv

class FragmentTv : BaseFragmentSwipe() {

    /**
     * Created on first access and scoped to this fragment through ViewModelProvider, so it
     * outlives view recreation for as long as the fragment lives.
     */
    private val viewModel by lazy { ViewModelProvider(this)[ViewModelTv::class.java] }

    override fun getContentView(c: Context): View {
        val layout = FrameLayout(c)
        layout.addView(LayoutHeader(layout.context).apply {
            id = R.id.idHeaderLayout
            setTitle(Feature.CREATOR.TV.fullName.getText(appLang))
            setTheme(appTheme)
            setUpBackAction {
                (activity as? ActivityMain)?.navigationManager?.navigateBack(activity)
            }
        }, FrameLayout.LayoutParams(MATCH_PARENT, layout.dp(56)))
        // Children of this frame are drawn in the order they are added, so the button and
        // controller added later sit on top of the top layout and footer.
        layout.addView(FrameLayout(layout.context).apply {
            id = R.id.idContentView
            addView(TopLayoutTv(context).apply {
                id = R.id.idHeaderLayout
                theme = appTheme
            }, FrameLayout.LayoutParams(MATCH_PARENT, c.headerSize()))
            addView(LayoutFooter(context).apply {
                id = R.id.idFooterLayout
                setTheme(appTheme)
            }, FrameLayout.LayoutParams(MATCH_PARENT, dp(96), Gravity.BOTTOM))
            addView(ButtonPlay(context).apply {
                id = R.id.idActionButton
                theme = appTheme
            }, FrameLayout.LayoutParams(dp(80), dp(80), Gravity.CENTER)
                .apply {
                    // With Gravity.CENTER, FrameLayout adds topMargin to the centered position, so
                    // the 80dp button sits headerSize()/2 below the content frame's center.
                    topMargin = c.headerSize() / 2
                })
            addView(LayoutTvController(context).apply {
                id = R.id.idMediaControllerLayout
                theme = appTheme
            }, FrameLayout.LayoutParams(MATCH_PARENT, c.headerSize(), Gravity.BOTTOM))
        }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            topMargin = layout.dp(56)
        })
        // The loading and error overlays cover everything below the header once made visible.
        layout.addView(LayoutLoading(layout.context).apply {
            id = R.id.idLoadingView
            setTheme(appTheme)
            visibility = View.GONE
        }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            topMargin = layout.dp(56)
        })
        layout.addView(LayoutError(layout.context).apply {
            id = R.id.idErrorView
            setTheme(appTheme)
            visibility = View.GONE
        }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            topMargin = layout.dp(56)
        })
        layout.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading value first applies data the model already holds right away; observe also
        // delivers the current value once the owner starts, so onTitle can run twice with the same
        // title.
        viewModel.title.value?.let { onTitle(it) }
        viewModel.title.observe(viewLifecycleOwner) { onTitle(it) }
        viewModel.data.value?.let { onState(it) }
        viewModel.data.observe(viewLifecycleOwner) { onState(it) }
    }

    private fun onTitle(title: String) {
        view?.findViewById<TopLayoutRadio>(R.id.idTopLayout)?.title = title
    }

    /**
     * Each new service replaces the button's click listener, so a tap always uses the most recent
     * service; the message text is resolved with appLang only when the button is tapped.
     */
    private fun onState(data: IslamicService) {
        // The play button only shows the service's message in a dialog
        view?.findViewById<View>(R.id.idActionButton)?.setOnClickListener {
            AlertDialog.Builder(view?.context).setMessage(data.message?.getText(appLang)).show()
        }
    }

    companion object {
        fun newInstance(): FragmentTv {
            return FragmentTv()
        }
    }
}
