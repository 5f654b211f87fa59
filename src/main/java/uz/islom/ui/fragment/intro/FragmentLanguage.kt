/*
 * Builds the intro page where the user picks the app language. It lays out a scrollable column
 * with a greeting, an image, a title and a language list, and pins a "next" button to the bottom
 * of a frame. The list is filled from ViewModelLanguage's data: any value already present is
 * applied when the view is created, and later values are observed while the view lives. Tapping a
 * row hands the Lang to IslomUzApp.instance.setLang. onLangChanged re-texts the labels and calls
 * viewModel.update. The button asks a FragmentIntro parent to advance.
 */
package uz.islom.ui.fragment.intro

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import timber.log.Timber

import uz.islom.IslomUzApp
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Lang
import uz.islom.ui.adapter.settings.ListAdapterLanguage
import uz.islom.ui.decoration.ItemDivider
import uz.islom.ui.fragment.base.BaseFragmentTab
import uz.islom.ui.view.BaseTextView
import uz.islom.ui.view.ButtonAction
import uz.islom.vm.ViewModelLanguage

class FragmentLanguage : BaseFragmentTab() {

    /**
     * Scoped to this fragment through ViewModelProvider, so the same instance is returned for the
     * fragment's lifetime and is created on first access.
     */
    private val viewModel by lazy { ViewModelProvider(this)[ViewModelLanguage::class.java] }

    /**
     * Built on first use, which is inside getContentView, so the theme it gets is whatever
     * appTheme held at that moment.
     */
    private val listAdapter by lazy {
        ListAdapterLanguage {
            // The list is not touched here; refreshing it after a language change happens in
            // onLangChanged through viewModel.update.
            IslomUzApp.instance.setLang(it)
        }.apply { theme = appTheme }
    }

    override fun getContentView(c: Context): View {
        return FrameLayout(c).apply {
            addView(NestedScrollView(context).apply {
                addView(LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER_HORIZONTAL
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    addView(BaseTextView(context).apply {
                        // The id lets onLangChanged find this view later to replace its text.
                        id = R.id.idTextView
                        text = appLang.intro.salam
                        setTypeface(Typeface.DEFAULT_BOLD)
                        gravity = Gravity.CENTER
                        setTextSizeDp(22)
                        setTextColor(appTheme.intro.titleTextColor)
                    }, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = dp(16)
                    })
                    addView(AppCompatImageView(context).apply {
                        id = R.id.idImageView
                        setPadding(dp(16), dp(16), dp(16), dp(16))
                        setImageResource(R.drawable.ic_globus)
                        setColorFilter(appTheme.intro.imageColor)
                    }, LinearLayout.LayoutParams(
                        dp(128),
                        dp(128)
                    ).apply { topMargin = dp(16) })
                    addView(BaseTextView(context).apply {
                        id = R.id.idTitleView
                        text = appLang.intro.langTitle
                        setTypeface(Typeface.DEFAULT_BOLD)
                        gravity = Gravity.CENTER_HORIZONTAL
                        setTextSizeDp(18)
                        setTextColor(appTheme.intro.subtitleTextColor)
                    }, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = dp(16)
                    })
                    // The adapter and divider come from the lazy listAdapter and the current
                    // appTheme; the divider's last argument is passed as 0.
                    addView(RecyclerView(context).apply {
                        id = R.id.idRecyclerView
                        layoutManager = LinearLayoutManager(context)
                        overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                        adapter = listAdapter
                        addItemDecoration(ItemDivider(context, appTheme, 0))
                    }, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0,
                        1f
                    ).apply {
                        topMargin = dp(16)
                        bottomMargin = dp(16)
                    })
                }, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ))
            }, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                // Keeps the scrolling content clear of the button: 44dp button height plus its
                // 16dp bottom margin is 60dp, leaving a 16dp gap for 76dp.
                bottomMargin = dp(76)
            })
            addView(ButtonAction(context).apply {
                id = R.id.idActionView
                theme = appTheme
                text = appLang.intro.next
                // The safe cast makes the click do nothing when the parent fragment is not a
                // FragmentIntro or there is no parent.
                setOnClickListener {
                    (parentFragment as? FragmentIntro)?.goToNext()
                }
            }, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp(44),
                Gravity.BOTTOM
            ).apply {
                setMargins(dp(32), 0, dp(32), dp(16))
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies a list the view model already holds before observing; the observer is bound to
        // viewLifecycleOwner, so it stops when the view is destroyed.
        viewModel.data.value?.run { onData(this) }
        viewModel.data.observe(viewLifecycleOwner, Observer { onData(it) })
    }

    private fun onData(data: List<Lang>) {
        listAdapter.data = data
    }

    override fun onLangChanged(lang: Lang) {
        super.onLangChanged(lang)
        timber.log.Timber.e("lang changed ${lang.name}")
        // Each lookup is null-safe, so these lines do nothing when the fragment has no view yet.
        view?.findViewById<TextView>(R.id.idTextView)?.text = lang.intro.salam
        view?.findViewById<TextView>(R.id.idTitleView)?.text = lang.intro.langTitle
        view?.findViewById<ButtonAction>(R.id.idActionView)?.text = appLang.intro.next
        // Any new list the view model posts reaches the adapter through the observer registered in
        // onViewCreated.
        viewModel.update()
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs no Bundle to be built.
         */
        fun newInstance(): FragmentLanguage {
            return FragmentLanguage()
        }
    }
}
