/*
 * Shows a bottom sheet that asks which navigator app to use. A localized title sits above a row of
 * three equally wide columns, and each column holds a large icon button with its label. Each
 * button calls only the callback the caller passed for it, so the dialog makes no routing choice
 * and holds no state. The three columns are built the same way, so a change to one column's size,
 * margins or text style has to be repeated in the other two to keep them aligned.
 */
package uz.islom.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.BaseImageButton
import uz.islom.ui.view.BaseTextView

class DialogNavigatorMosque(
    context: Context,
    theme: Theme,
    lang: Lang,
    googleAction: () -> Unit,
    yandexAction: () -> Unit,
    wazeAction: () -> Unit
) : BottomSheetDialog(context) {

    init {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(theme.general.headerBgColor)
            // Only the title text comes from lang. The app labels further down are fixed strings
            // and do not change with the language.
            val name = BaseTextView(context).apply {
                id = R.id.idNameView
                gravity = Gravity.CENTER_HORIZONTAL
                setTextColor(theme.general.headerTextColor)
                text = lang.feature.navigatorTitle
                setTextSizeDp(20)
            }
            // The title has side and top margins but no bottom margin, so the row of apps sits
            // directly under it.
            addView(name, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                leftMargin = dp(16)
                rightMargin = dp(16)
                topMargin = dp(24)
            })
            // Each column is added with zero width and weight 1, which splits the row into three
            // equal parts whatever the label lengths are.
            val actionLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                val googleLayout = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    // Unlike the title and labels, the app icons get no colour filter, so they
                    // keep their own drawable colours under any theme.
                    val googleImage = BaseImageButton(context).apply {
                        // The three buttons get distinct ids (idActionView, idActionView2,
                        // idActionView3) so each can be told apart in the view hierarchy.
                        id = R.id.idActionView
                        setButtonPadding(dp(8))
                        setImageResource(R.drawable.ic_google_maps)
                        setOnClickListener { googleAction() }
                    }
                    // Layout gravity centres the square button inside its column. The label below
                    // spans the full column width and centres its own text.
                    addView(googleImage, LinearLayout.LayoutParams(dp(96), dp(96)).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    })
                    val googleTv = BaseTextView(context).apply {
                        gravity = Gravity.CENTER
                        setTextSizeDp(16)
                        setTextColor(theme.general.headerTextColor)
                        text = "Google"
                    }
                    addView(googleTv, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        leftMargin = dp(8)
                        rightMargin = dp(8)
                    })
                }
                addView(googleLayout, LinearLayout.LayoutParams(0, MATCH_PARENT, 1f))
                // The second column repeats the first with a different icon, id, label and
                // callback.
                val yandexLayout = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    val yandexImage = BaseImageButton(context).apply {
                        id = R.id.idActionView2
                        setButtonPadding(dp(8))
                        setImageResource(R.drawable.ic_yandex)
                        setOnClickListener { yandexAction() }
                    }
                    addView(yandexImage, LinearLayout.LayoutParams(dp(96), dp(96)).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    })
                    val yandexTv = BaseTextView(context).apply {
                        gravity = Gravity.CENTER
                        setTextSizeDp(16)
                        setTextColor(theme.general.headerTextColor)
                        text = "Yandex"
                    }
                    addView(yandexTv, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        leftMargin = dp(8)
                        rightMargin = dp(8)
                    })
                }
                addView(yandexLayout, LinearLayout.LayoutParams(0, MATCH_PARENT, 1f))
                // The third column follows the same pattern. It must stay in step with the other
                // two so the icons line up.
                val wazeLayout = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    val wazeImage = BaseImageButton(context).apply {
                        id = R.id.idActionView3
                        setButtonPadding(dp(8))
                        setImageResource(R.drawable.ic_waze)
                        setOnClickListener { wazeAction() }
                    }
                    addView(wazeImage, LinearLayout.LayoutParams(dp(96), dp(96)).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    })
                    val wazeTv = BaseTextView(context).apply {
                        gravity = Gravity.CENTER
                        setTextSizeDp(16)
                        setTextColor(theme.general.headerTextColor)
                        text = "Waze"
                    }
                    addView(wazeTv, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        leftMargin = dp(8)
                        rightMargin = dp(8)
                    })
                }
                addView(wazeLayout, LinearLayout.LayoutParams(0, MATCH_PARENT, 1f))
            }
            // The bottom margin leaves space under the labels before the sheet ends.
            addView(actionLayout, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                bottomMargin = dp(16)
            })
        }
        // The whole vertical layout becomes the sheet content, and nothing appears until the
        // caller calls show() on the dialog.
        setContentView(root)
    }
}
