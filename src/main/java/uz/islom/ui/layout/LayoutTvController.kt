/*
 * Builds a TV playback control panel from two rounded cards stacked vertically. The upper card
 * holds a two-way source toggle (tasixButton and worldButton), and the lower card holds four
 * resolution buttons from 360p to 1080p. A button click only assigns isWorld or quality. Those
 * property setters then mark the chosen button and clear its siblings, so each card acts as a
 * radio group. The theme and lang setters push colors and texts into views that are already built.
 */
package uz.islom.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.google.android.material.card.MaterialCardView

import uz.islom.ext.dp
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Theme
import uz.islom.ui.view.ButtonTvOption

class LayoutTvController @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attributes, defStyle) {

    /**
     * Kotlin does not run the setter for this initializer, so the buttons and cards keep their own
     * default colors until a caller assigns theme. Assigning it after construction works because
     * every view the setter touches has been initialized by then.
     */
    var theme: Theme = Theme.GREEN
        get() {
            return field
        }
        set(value) {
            worldButton.appTheme = value
            tasixButton.appTheme = value
            smallButton.appTheme = value
            lowButton.appTheme = value
            mediumButton.appTheme = value
            highButton.appTheme = value
            topLayout.setCardBackgroundColor(value.tv.actionBgColor)
            bottomLayout.setCardBackgroundColor(value.tv.actionBgColor)
            field = value
        }

    /**
     * Setting this marks exactly one of worldButton and tasixButton as chosen. The default false
     * matches the starting isChosen flags on the buttons below, because the initializer does not
     * run the setter.
     */
    var isWorld: Boolean = false
        get() {
            return field
        }
        set(value) {
            worldButton.isChosen = value
            tasixButton.isChosen = value.not()
            field = value
        }

    /**
     * lang is declared before the buttons, so their initializers can read lang.feature for their
     * starting texts. Later assignments relabel only the two source buttons, since the resolution
     * labels are fixed strings.
     */
    var lang: Lang = Lang.UZ
        get() {
            return field
        }
        set(value) {
            tasixButton.text = value.feature.tvUz
            worldButton.text = value.feature.tvWorld
            field = value
        }

    /**
     * Holds one of the QUALITY_* constants. For example, assigning QUALITY_720P (2) marks
     * mediumButton and clears the other three. A value outside 0..3 matches no branch, so the
     * button states stay unchanged while the field still stores that value.
     */
    var quality: Int = QUALITY_480P
        get() {
            return field
        }
        set(value) {

            when (value) {
                QUALITY_360P -> {
                    smallButton.isChosen = true
                    lowButton.isChosen = false
                    mediumButton.isChosen = false
                    highButton.isChosen = false
                }

                QUALITY_480P -> {
                    smallButton.isChosen = false
                    lowButton.isChosen = true
                    mediumButton.isChosen = false
                    highButton.isChosen = false
                }

                QUALITY_720P -> {
                    smallButton.isChosen = false
                    lowButton.isChosen = false
                    mediumButton.isChosen = true
                    highButton.isChosen = false
                }

                QUALITY_1080P -> {
                    smallButton.isChosen = false
                    lowButton.isChosen = false
                    mediumButton.isChosen = false
                    highButton.isChosen = true
                }
            }
            field = value
        }

    private val tasixButton = ButtonTvOption(context).apply {
        text = lang.feature.tvUz
        isChosen = true
        // The click goes through the isWorld setter instead of toggling this button directly, so
        // the sibling button is cleared in the same step.
        setOnClickListener {
            isWorld = false
        }
    }

    private val worldButton = ButtonTvOption(context).apply {
        text = lang.feature.tvWorld
        isChosen = false
        setOnClickListener {
            isWorld = true
        }
    }

    private val smallButton = ButtonTvOption(context).apply {
        text = "360p"
        isChosen = false
        setOnClickListener {
            quality = QUALITY_360P
        }
    }

    private val lowButton = ButtonTvOption(context).apply {
        text = "480p"
        // Starts chosen to agree with the default quality QUALITY_480P.
        isChosen = true
        setOnClickListener {
            quality = QUALITY_480P
        }
    }

    private val mediumButton = ButtonTvOption(context).apply {
        text = "720p"
        isChosen = false
        setOnClickListener {
            quality = QUALITY_720P
        }
    }

    private val highButton = ButtonTvOption(context).apply {
        text = "1080p"
        isChosen = false
        setOnClickListener {
            quality = QUALITY_1080P
        }
    }

    private val topLayout = MaterialCardView(context).apply {
        radius = dp(8).toFloat()
        setContentPadding(dp(8), dp(4), dp(8), dp(4))
        addView(LinearLayout(context).apply {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_HORIZONTAL
            // This 2dp right margin plus the 2dp left margin on worldButton leaves a 4dp gap
            // between the two buttons.
            addView(tasixButton, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                rightMargin = dp(2)
            })
            addView(worldButton, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                leftMargin = dp(2)
            })
        }, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
    }

    private val bottomLayout = MaterialCardView(context).apply {
        radius = dp(8).toFloat()
        setContentPadding(dp(8), dp(4), dp(8), dp(4))
        addView(LinearLayout(context).apply {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(smallButton, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
                rightMargin = dp(2)
            })
            addView(lowButton, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
                leftMargin = dp(2)
                // Each middle button takes 2dp on both sides, so every adjacent pair is 4dp apart,
                // while the outer edges rely on the card's content padding.
                rightMargin = dp(2)
            })
            addView(mediumButton, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
                leftMargin = dp(2)
                rightMargin = dp(2)
            })
            addView(highButton, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
                leftMargin = dp(2)
            })
        }, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
    }

    /**
     * Centers the source card above the resolution card. The 16dp top and bottom margins on the
     * lower card separate it from the upper card and from whatever follows.
     */
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(topLayout, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        addView(bottomLayout, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            topMargin = dp(16)
            bottomMargin = dp(16)
        })
    }

    /**
     * The quality codes are consecutive indices with the lowest resolution first, and they are the
     * values the quality setter recognizes.
     */
    companion object {

        const val QUALITY_360P = 0

        const val QUALITY_480P = 1

        const val QUALITY_720P = 2

        const val QUALITY_1080P = 3

    }
}
