/*
 * Builds the intro page where the user picks a Method: a column with a title, an image and a list
 * of Method items, above a "start" button pinned to the bottom of a frame. The list comes from
 * ViewModelMethod's data, applied once when the view is created and then observed for the view's
 * lifetime. Tapping a row stores the Method with IslomUzApp.instance.setMethod and then calls
 * viewModel.update. The button calls viewModel.initialized before asking a FragmentIntro parent to
 * go to the main screen. onLangChanged hands the new Lang to the adapter and re-texts the title
 * and button.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import uz.islom.IslomUzApp
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Method
import uz.islom.ui.adapter.settings.ListAdapterMethod
import uz.islom.ui.decoration.ItemDivider
import uz.islom.ui.fragment.base.BaseFragmentTab
import uz.islom.ui.view.BaseTextView
import uz.islom.ui.view.ButtonAction
import uz.islom.vm.salah.ViewModelMethod

class FragmentMethod : BaseFragmentTab() {

    /**
     * Internal rather than private, so other code in the module can reach this fragment's view
     * model; created lazily and scoped to the fragment.
     */
    internal val viewModel by lazy { ViewModelProvider(this)[ViewModelMethod::class.java] }

    private val listAdapter by lazy {
        // Storing the method comes before update, so the update is requested only after the app
        // holds the new choice.
        ListAdapterMethod {
            IslomUzApp.instance.setMethod(it)
            viewModel.update()
        }.apply {
            theme = appTheme
            // The adapter starts with the language current at creation; onLangChanged replaces it
            // when the language changes.
            lang = appLang
        }
    }

    override fun getContentView(c: Context): View {
        return FrameLayout(c).apply {
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                addView(BaseTextView(context).apply {
                    // The id is how onLangChanged finds this title to replace its text.
                    id = R.id.idTitleView
                    text = appLang.intro.methodTitle
                    setTypeface(Typeface.DEFAULT_BOLD)
                    gravity = Gravity.CENTER
                    setTextSizeDp(22)
                }, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = dp(16)
                })
                addView(AppCompatImageView(context).apply {
                    id = R.id.idImageView
                    setPadding(dp(16), dp(16), dp(16), dp(16))
                    setImageResource(R.drawable.ic_salat_method)
                }, LinearLayout.LayoutParams(
                    dp(128),
                    dp(128)
                ).apply { topMargin = dp(16) })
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
            }, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                // Leaves room for the button: 44dp height plus 16dp bottom margin is 60dp, and the
                // remaining 18dp is a gap, giving 78dp.
                bottomMargin = dp(78)
            })
            addView(ButtonAction(context).apply {
                id = R.id.idActionView
                theme = appTheme
                text = appLang.intro.start
                setOnClickListener {
                    // initialized runs even when the parent is not a FragmentIntro; in that case
                    // the navigation call is skipped by the safe cast.
                    viewModel.initialized()
                    (parentFragment as? FragmentIntro)?.goToMain()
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

        // Shows a list the view model already has before observing; the observer ends with
        // viewLifecycleOwner.
        viewModel.data.value?.run { onData(this) }
        viewModel.data.observe(viewLifecycleOwner, Observer { onData(it) })
    }


    private fun onData(data: List<Method>) {
        listAdapter.data = data
    }

    override fun onLangChanged(lang: Lang) {
        super.onLangChanged(lang)
        // Rows bound after this use the new language's texts.
        listAdapter.lang = lang
        // Null-safe lookups, so nothing happens when the view does not exist.
        view?.findViewById<TextView>(R.id.idTitleView)?.text = lang.intro.methodTitle
        view?.findViewById<ButtonAction>(R.id.idActionView)?.text = appLang.intro.start
    }

    companion object {
        /**
         * Takes no arguments, so no Bundle is needed to create the fragment.
         */
        fun newInstance(): FragmentMethod {
            return FragmentMethod()
        }
    }

}
