/*
 * Describes a color scheme as one value that cannot be changed and can be serialized, built from
 * one palette per named section, and supplies two ready-made instances in its companion. Each
 * nested class groups the colors for a single section, and Theme holds exactly one of each, so a
 * caller reads a color as theme.section.field. The two built-in instances are told apart by id, 1
 * for GREEN and -1 for DARK. The sign of the id drives isDark, and negating it moves between the
 * pair. getThemeById maps a stored id back to one of these two shared instances and falls back to
 * GREEN for any id other than DARK's.
 */
package uz.islom.model.entity.data

import android.graphics.Color
import java.io.Serializable
import uz.islom.R

/**
 * Holds an id, an isLight flag and one palette per section. Being a data class, equals and
 * hashCode compare every palette field by field, and copy can derive a variant that changes one
 * section while keeping the rest. Java serialization of a Theme, such as putting it in a Bundle as
 * a Serializable extra, works only because every nested palette also implements Serializable. Any
 * new section type must do the same, or writing the Theme throws NotSerializableException.
 */
data class Theme(
    val id: Int,
    val isLight: Boolean,
    val intro: Intro,
    val general: General,
    val main: Main,
    val home: Home,
    val post: Post,
    val profile: Profile,
    val quran: Quran,
    val zikr: Zikr,
    val radio: Radio,
    val tv: Tv,
    val holiday: Holiday,
    val asma: Asma,
    val loading: Loading,
    val error: Error,
    val widget: Widget
) : Serializable {

    /**
     * Derived from the sign of id alone and never reads isLight, so changing isLight does not
     * change this value. DARK's -1 gives true, GREEN's 1 gives false, and an id of 0 also gives
     * false.
     */
    val isDark: Boolean
        get() = id < 0

    /**
     * Negating the id yields the other built-in theme's id: GREEN's 1 becomes -1, which is
     * DARK.id, and DARK's -1 becomes 1, GREEN's id. Passing the result to getThemeById therefore
     * switches between the two. An id of 0 stays 0, which getThemeById maps to GREEN.
     * Int.MIN_VALUE negates to itself because of two's-complement overflow.
     */
    val negativeId: Int
        get() = -id

    /**
     * Colors for the section named Intro. Items and indicators each have separate selected and
     * unselected colors, so the caller picks the pair by selection state. In both built-in themes
     * every field is built with Color.parseColor, so each one holds a packed ARGB int, not a
     * resource id.
     */
    data class Intro(
        val bgColor: Int,
        val imageColor: Int,
        val titleTextColor: Int,
        val subtitleTextColor: Int,
        val itemBgColorUnSelected: Int,
        val itemBgColorSelected: Int,
        val itemTextColorSelected: Int,
        val itemTextColorUnSelected: Int,
        val actionBgColor: Int,
        val actionTextColor: Int,
        val indicatorSelectedColor: Int,
        val indicatorUnSelectedColor: Int
    ) : Serializable

    /**
     * Colors named General for header, body, item, footer, action, divider and hint. GREEN gives
     * the header a different background from the body, #0D4704 against #F6F6F6. DARK gives both
     * the same #1D2733, so only the other fields set them apart there.
     */
    data class General(
        val headerBgColor: Int,
        val headerTextColor: Int,
        val bgColor: Int,
        val textColor: Int,
        val itemBgColor: Int,
        val footerColor: Int,
        val actionColor: Int,
        val dividerColor: Int,
        val hintColor: Int
    ) : Serializable

    /**
     * Colors for the section named Main, including status bar and navigation colors in selected,
     * unselected and background forms. statusBarColor is stored separately from
     * General.headerBgColor, yet both built-in themes give them the same value. Keeping them
     * matched means editing both fields.
     */
    data class Main(
        val bgColor: Int,
        val statusBarColor: Int,
        val titleColor: Int,
        val actionColor: Int,
        val navigationSelectedColor: Int,
        val navigationUnSelectedColor: Int,
        val navigationBackgroundColor: Int,
        val dividerColor: Int
    ) : Serializable

    /**
     * Three gradient stops plus seek bar, interval, button, text and function colors for the
     * section named Home. The shadow fields use the eight-digit #AARRGGBB form. GREEN's
     * seekBarShadowColor "#AADEF28E" reuses seekBarProgressColor's RGB DEF28E with alpha 0xAA,
     * which is 170 of 255 or about 67% opacity. DARK follows the same pattern with "#AA3A8549"
     * against 3A8549.
     */
    data class Home(
        val gradientStartColor: Int,
        val gradientMiddleColor: Int,
        val gradientEndColor: Int,
        val seekBarProgressColor: Int,
        val seekBarFillColor: Int,
        val seekBarShadowColor: Int,
        val intervalDotColor: Int,
        val intervalLineColor: Int,
        val intervalShadowColor: Int,
        val buttonColor: Int,
        val buttonBgColor: Int,
        val textColorLight: Int,
        val textColorDark: Int,
        val functionBgColor: Int,
        val functionImageColor: Int,
        val functionTextColor: Int,
        val dividerColor: Int
    ) : Serializable

    /**
     * nonImage is a drawable resource id taken from R, not a color, so it must go to a drawable
     * loader rather than be drawn as a color. GREEN points at the light drawable and DARK at the
     * dark one. The other two fields are color ints.
     */
    data class Post(
        val nonImage: Int,
        val subtitleColor: Int,
        val textColor: Int
    ) : Serializable

    /**
     * Gradient, top text, option and action colors for the section named Profile. Both built-in
     * themes reuse Home's three gradient stops here, so changing one section's gradient does not
     * change the other's. Both also give actionColorEnabled and actionColorDisabled the same
     * value, so the enabled state makes no visible difference to those colors.
     */
    data class Profile(
        val gradientStartColor: Int,
        val gradientMiddleColor: Int,
        val gradientEndColor: Int,
        val topTextColor: Int,
        val optionIconColor: Int,
        val optionTextColor: Int,
        val actionColorEnabled: Int,
        val actionColorDisabled: Int,
        val dividerColor: Int
    ) : Serializable

    /**
     * Colors for the section named Quran, with separate normal and playing colors for items and
     * ayah text. itemBgColorOdd and itemBgColorEven are two distinct fields; GREEN sets them to
     * #FFFFFF and #F6F6F6 and DARK to #161D27 and #1D2733. invertPageColor is the only non-color
     * field in any palette: GREEN sets it to false and DARK to true.
     */
    data class Quran(
        val bgColor: Int,
        val itemBgColorOdd: Int,
        val itemBgColorEven: Int,
        val itemBgColorPlaying: Int,
        val surahArabicTextColor: Int,
        val surahNameTextColor: Int,
        val surahInfoTextColor: Int,
        val surahNumberTextColor: Int,
        val ayahArabicTextColor: Int,
        val ayahMeaningTextColor: Int,
        val ayahArabicPlayingTextColor: Int,
        val ayahMeaningPlayingTextColor: Int,
        val actionColorEnabled: Int,
        val actionColorDisabled: Int,
        val pageBackground: Int,
        val invertPageColor: Boolean,
        val mediaControllerBg: Int,
        val mediaPopupBg: Int
    ) : Serializable

    /**
     * Seek bar, top area and action colors for the section named Zikr. As in Home,
     * seekBarShadowColor uses an #AARRGGBB string whose RGB repeats seekBarProgressColor:
     * "#AADEF28E" in GREEN and "#AA3A8549" in DARK. The alpha 0xAA gives about 67% opacity over
     * the same hue.
     */
    data class Zikr(
        val seekBarProgressColor: Int,
        val seekBarFillColor: Int,
        val seekBarShadowColor: Int,
        val topBgColor: Int,
        val topImageColor: Int,
        val topActionColor: Int,
        val topProgressTextColor: Int,
        val topAllTextColor: Int,
        val actionBgColor: Int,
        val actionLineColor: Int,
        val actionTextColor: Int,
        val dividerColor: Int
    ) : Serializable

    /**
     * Six colors for the section named Radio. buttonColor and buttonBgColor form a foreground and
     * background pair. GREEN draws white on #18820E, while DARK draws #1D2733 on #3A8549.
     */
    data class Radio(
        val topBgColor: Int,
        val topActionColor: Int,
        val topTextColor: Int,
        val buttonColor: Int,
        val buttonBgColor: Int,
        val dividerColor: Int
    ) : Serializable

    /**
     * image is a drawable resource id, not a color. GREEN and DARK name different drawables, so
     * switching themes swaps the picture as well as the colors. The other fields are color ints,
     * with enabled and disabled pairs for action and text.
     */
    data class Tv(
        val image: Int,
        val gradientStartColor: Int,
        val gradientMiddleColor: Int,
        val gradientEndColor: Int,
        val buttonColor: Int,
        val buttonBgColor: Int,
        val actionBgColor: Int,
        val actionColorEnabled: Int,
        val actionColorDisabled: Int,
        val textColorEnabled: Int,
        val textColorDisabled: Int,
        val dividerColor: Int
    ) : Serializable

    /**
     * Colors for the section named Holiday, where today's date has its own background and text
     * pair. In GREEN that pair is the reverse of the other dates: today is #18820E text on
     * #FFFFFF, and other dates are #FFFFFF text on #18820E. DARK keeps dividerColor at GREEN's
     * #D1DCE2 instead of its usual #1E5230.
     */
    data class Holiday(
        val todayDateBgColor: Int,
        val todayDateTextColor: Int,
        val dateBgColor: Int,
        val dateTextColor: Int,
        val titleTextColor: Int,
        val infoTextColor: Int,
        val actionColorEnabled: Int,
        val actionColorDisabled: Int,
        val lineColor: Int,
        val dividerColor: Int
    ) : Serializable

    /**
     * Two colors for the section named Asma. Both built-in themes share imageColor #55802C and
     * differ only in textColor.
     */
    data class Asma(
        val imageColor: Int,
        val textColor: Int
    ) : Serializable

    /**
     * Image, progress text and action colors for the section named Loading. GREEN and DARK give
     * every field the same value, so switching themes does not change this section.
     */
    data class Loading(
        val imageColor: Int,
        val progressTextColor: Int,
        val actionColorEnabled: Int,
        val actionColorDisabled: Int
    ) : Serializable

    /**
     * Inside Theme, the simple name Error refers to this class and hides kotlin.Error. Code in
     * this scope that needs the standard class must write kotlin.Error. Its single color is
     * #FFFFFF in both built-in themes.
     */
    data class Error(
        val imageColor: Int
    ) : Serializable

    /**
     * Colors for the section named Widget, laid out as background and text pairs for info, salah
     * and action. Each pair is set together, so changing a background usually means checking its
     * text color for contrast.
     */
    data class Widget(
        val infoBgColor: Int,
        val infoTextColor: Int,
        val salahBgColor: Int,
        val salahTextColor: Int,
        val actionBgColor: Int,
        val actionTextColor: Int
    ) : Serializable

    /**
     * GREEN and DARK are created once, on first access to the companion, and every caller shares
     * them. They cannot be changed after creation, so a caller needing a variant must use copy.
     * Color.parseColor throws IllegalArgumentException on a malformed string, and any such error
     * here would fail the companion's initialization on first access.
     */
    companion object {

        /**
         * id 1 is positive, so isDark is false and negativeId gives -1, DARK's id. Named arguments
         * make every value independent of the constructor's parameter order. Color.parseColor
         * packs each string into a signed ARGB Int, so opaque colors come out negative: "#FFFFFF"
         * becomes 0xFFFFFFFF, which is -1 as an Int. A negative color value is therefore normal
         * and not an error.
         */
        val GREEN = Theme(
            id = 1,
            isLight = false,
            intro = Intro(
                bgColor = Color.parseColor("#FFFFFF"),
                imageColor = Color.parseColor("#18820E"),
                titleTextColor = Color.parseColor("#000000"),
                subtitleTextColor = Color.parseColor("#222222"),
                itemBgColorUnSelected = Color.parseColor("#F6F6F6"),
                itemBgColorSelected = Color.parseColor("#18820E"),
                itemTextColorSelected = Color.parseColor("#FFFFFF"),
                itemTextColorUnSelected = Color.parseColor("#222222"),
                actionBgColor = Color.parseColor("#FECC00"),
                actionTextColor = Color.parseColor("#222222"),
                indicatorSelectedColor = Color.parseColor("#18820E"),
                indicatorUnSelectedColor = Color.parseColor("#898989")
            ),
            general = General(
                headerBgColor = Color.parseColor("#0D4704"),
                headerTextColor = Color.parseColor("#FFFFFF"),
                bgColor = Color.parseColor("#F6F6F6"),
                textColor = Color.parseColor("#222222"),
                itemBgColor = Color.parseColor("#FFFFFF"),
                footerColor = Color.parseColor("#D8E4EB"),
                actionColor = Color.parseColor("#18820E"),
                dividerColor = Color.parseColor("#D1DCE2"),
                hintColor = Color.parseColor("#898989")
            ),
            main = Main(
                bgColor = Color.parseColor("#EBF1F5"),
                statusBarColor = Color.parseColor("#0D4704"),
                titleColor = Color.parseColor("#FFFFFF"),
                actionColor = Color.parseColor("#FECC00"),
                navigationSelectedColor = Color.parseColor("#18820E"),
                navigationUnSelectedColor = Color.parseColor("#5F6B7F"),
                navigationBackgroundColor = Color.parseColor("#FFFFFF"),
                dividerColor = Color.parseColor("#D1DCE2")
            ),
            home = Home(
                gradientStartColor = Color.parseColor("#0D4704"),
                gradientMiddleColor = Color.parseColor("#0B660E"),
                gradientEndColor = Color.parseColor("#39B050"),
                seekBarProgressColor = Color.parseColor("#DEF28E"),
                seekBarFillColor = Color.parseColor("#4A9642"),
                seekBarShadowColor = Color.parseColor("#AADEF28E"),
                intervalDotColor = Color.parseColor("#6A9E65"),
                intervalLineColor = Color.parseColor("#437238"),
                intervalShadowColor = Color.parseColor("#AA6A9E65"),
                buttonColor = Color.parseColor("#DEF28E"),
                buttonBgColor = Color.parseColor("#297021"),
                textColorLight = Color.parseColor("#FFFFFF"),
                textColorDark = Color.parseColor("#7BC473"),
                functionBgColor = Color.parseColor("#FFFFFF"),
                functionImageColor = Color.parseColor("#18820E"),
                functionTextColor = Color.parseColor("#5F6B7F"),
                dividerColor = Color.parseColor("#D1DCE2")
            ),
            post = Post(
                nonImage = R.drawable.img_article_none_light,
                subtitleColor = Color.parseColor("#727271"),
                textColor = Color.parseColor("#222222")
            ),
            profile = Profile(
                gradientStartColor = Color.parseColor("#0D4704"),
                gradientMiddleColor = Color.parseColor("#0B660E"),
                gradientEndColor = Color.parseColor("#39B050"),
                topTextColor = Color.parseColor("#FFFFFF"),
                optionIconColor = Color.parseColor("#9799AC"),
                optionTextColor = Color.parseColor("#525252"),
                actionColorEnabled = Color.parseColor("#525252"),
                actionColorDisabled = Color.parseColor("#525252"),
                dividerColor = Color.parseColor("#D1DCE2")
            ),
            quran = Quran(
                bgColor = Color.parseColor("#FCFBF2"),
                itemBgColorOdd = Color.parseColor("#FFFFFF"),
                itemBgColorEven = Color.parseColor("#F6F6F6"),
                itemBgColorPlaying = Color.parseColor("#DEF28E"),
                surahArabicTextColor = Color.parseColor("#222222"),
                surahNameTextColor = Color.parseColor("#222222"),
                surahInfoTextColor = Color.parseColor("#222222"),
                surahNumberTextColor = Color.parseColor("#222222"),
                ayahArabicTextColor = Color.parseColor("#222222"),
                ayahMeaningTextColor = Color.parseColor("#222222"),
                ayahArabicPlayingTextColor = Color.parseColor("#222222"),
                ayahMeaningPlayingTextColor = Color.parseColor("#222222"),
                actionColorEnabled = Color.parseColor("#4A9642"),
                actionColorDisabled = Color.parseColor("#898989"),
                pageBackground = Color.parseColor("#FEFCDA"),
                invertPageColor = false,
                mediaControllerBg = Color.parseColor("#0D4704"),
                mediaPopupBg = Color.parseColor("#0D4704")
            ),
            zikr = Zikr(
                seekBarProgressColor = Color.parseColor("#DEF28E"),
                seekBarFillColor = Color.parseColor("#457544"),
                seekBarShadowColor = Color.parseColor("#AADEF28E"),
                topBgColor = Color.parseColor("#0D4704"),
                topImageColor = Color.parseColor("#0C4004"),
                topActionColor = Color.parseColor("#DEF28E"),
                topProgressTextColor = Color.parseColor("#DEF28E"),
                topAllTextColor = Color.parseColor("#FFFFFF"),
                actionBgColor = Color.parseColor("#0D4704"),
                actionLineColor = Color.parseColor("#F6F6F6"),
                actionTextColor = Color.parseColor("#DEF28E"),
                dividerColor = Color.parseColor("#D1DCE2")
            ),
            radio = Radio(
                topBgColor = Color.parseColor("#18820E"),
                topActionColor = Color.parseColor("#3FBF34"),
                topTextColor = Color.parseColor("#FFFFFF"),
                buttonColor = Color.parseColor("#FFFFFF"),
                buttonBgColor = Color.parseColor("#18820E"),
                dividerColor = Color.parseColor("#D1DCE2")
            ),
            tv = Tv(
                image = R.drawable.ic_hilol_tv,
                gradientStartColor = Color.parseColor("#0D4704"),
                gradientMiddleColor = Color.parseColor("#0B660E"),
                gradientEndColor = Color.parseColor("#39B050"),
                buttonColor = Color.parseColor("#FFFFFF"),
                buttonBgColor = Color.parseColor("#9799AC"),
                actionBgColor = Color.parseColor("#18820E"),
                actionColorEnabled = Color.parseColor("#DEF28E"),
                actionColorDisabled = Color.parseColor("#18820E"),
                textColorEnabled = Color.parseColor("#1D2733"),
                textColorDisabled = Color.parseColor("#FFFFFF"),
                dividerColor = Color.parseColor("#D1DCE2")
            ),
            holiday = Holiday(
                todayDateBgColor = Color.parseColor("#FFFFFF"),
                todayDateTextColor = Color.parseColor("#18820E"),
                dateBgColor = Color.parseColor("#18820E"),
                dateTextColor = Color.parseColor("#FFFFFF"),
                titleTextColor = Color.parseColor("#18820E"),
                infoTextColor = Color.parseColor("#5F6B7F"),
                actionColorEnabled = Color.parseColor("#18820E"),
                actionColorDisabled = Color.parseColor("#18820E"),
                lineColor = Color.parseColor("#18820E"),
                dividerColor = Color.parseColor("#D1DCE2")
            ),
            asma = Asma(
                imageColor = Color.parseColor("#55802C"),
                textColor = Color.parseColor("#18820E")
            ),
            loading = Loading(
                imageColor = Color.parseColor("#18820E"),
                progressTextColor = Color.parseColor("#18820E"),
                actionColorEnabled = Color.parseColor("#4A9642"),
                actionColorDisabled = Color.parseColor("#898989")
            ),
            error = Error(
                imageColor = Color.parseColor("#FFFFFF")
            ),
            widget = Widget(
                infoBgColor = Color.parseColor("#0D4704"),
                infoTextColor = Color.parseColor("#FFFFFF"),
                salahBgColor = Color.parseColor("#18820E"),
                salahTextColor = Color.parseColor("#FFFFFF"),
                actionBgColor = Color.parseColor("#FECC00"),
                actionTextColor = Color.parseColor("#222222")
            )
        )

        /**
         * id -1 is what getThemeById checks for, and it makes isDark true. The drawable fields
         * point at the dark and night resources, and Quran.invertPageColor is true. Loading, Error
         * and Asma.imageColor repeat GREEN's values exactly, so edits meant for both themes must
         * be made in both places.
         */
        val DARK = Theme(
            id = -1,
            isLight = false,
            intro = Intro(
                bgColor = Color.parseColor("#F6F6F6"),
                imageColor = Color.parseColor("#18820E"),
                titleTextColor = Color.parseColor("#000000"),
                subtitleTextColor = Color.parseColor("#222222"),
                itemBgColorUnSelected = Color.parseColor("#898989"),
                itemBgColorSelected = Color.parseColor("#18820E"),
                itemTextColorSelected = Color.parseColor("#525252"),
                itemTextColorUnSelected = Color.parseColor("#525252"),
                actionBgColor = Color.parseColor("#FECC00"),
                actionTextColor = Color.parseColor("#222222"),
                indicatorSelectedColor = Color.parseColor("#525252"),
                indicatorUnSelectedColor = Color.parseColor("#525252")
            ),
            general = General(
                headerBgColor = Color.parseColor("#1D2733"),
                headerTextColor = Color.parseColor("#D9DADA"),
                bgColor = Color.parseColor("#1D2733"),
                textColor = Color.parseColor("#D9DADA"),
                itemBgColor = Color.parseColor("#161D27"),
                footerColor = Color.parseColor("#161D27"),
                actionColor = Color.parseColor("#3A8549"),
                dividerColor = Color.parseColor("#1E5230"),
                hintColor = Color.parseColor("#aaaaaa")
            ),
            main = Main(
                bgColor = Color.parseColor("#1D2733"),
                statusBarColor = Color.parseColor("#1D2733"),
                titleColor = Color.parseColor("#D9DADA"),
                actionColor = Color.parseColor("#FECC00"),
                navigationSelectedColor = Color.parseColor("#3A8549"),
                navigationUnSelectedColor = Color.parseColor("#D9DADA"),
                navigationBackgroundColor = Color.parseColor("#161D27"),
                dividerColor = Color.parseColor("#1E5230")
            ),
            home = Home(
                gradientStartColor = Color.parseColor("#161D27"),
                gradientMiddleColor = Color.parseColor("#161D27"),
                gradientEndColor = Color.parseColor("#161D27"),
                seekBarProgressColor = Color.parseColor("#3A8549"),
                seekBarFillColor = Color.parseColor("#1E5230"),
                seekBarShadowColor = Color.parseColor("#AA3A8549"),
                intervalDotColor = Color.parseColor("#1E5230"),
                intervalLineColor = Color.parseColor("#1E5230"),
                intervalShadowColor = Color.parseColor("#AA1E5230"),
                buttonColor = Color.parseColor("#D9DADA"),
                buttonBgColor = Color.parseColor("#1E5230"),
                textColorLight = Color.parseColor("#D9DADA"),
                textColorDark = Color.parseColor("#3A8549"),
                functionBgColor = Color.parseColor("#161D27"),
                functionImageColor = Color.parseColor("#3A8549"),
                functionTextColor = Color.parseColor("#D9DADA"),
                dividerColor = Color.parseColor("#1E5230")
            ),
            post = Post(
                nonImage = R.drawable.img_article_none_dark,
                subtitleColor = Color.parseColor("#727271"),
                textColor = Color.parseColor("#D9DADA")
            ),
            profile = Profile(
                gradientStartColor = Color.parseColor("#161D27"),
                gradientMiddleColor = Color.parseColor("#161D27"),
                gradientEndColor = Color.parseColor("#161D27"),
                topTextColor = Color.parseColor("#D9DADA"),
                optionIconColor = Color.parseColor("#3A8549"),
                optionTextColor = Color.parseColor("#D9DADA"),
                actionColorEnabled = Color.parseColor("#525252"),
                actionColorDisabled = Color.parseColor("#525252"),
                dividerColor = Color.parseColor("#1E5230")
            ),
            quran = Quran(
                bgColor = Color.parseColor("#1D2733"),
                itemBgColorOdd = Color.parseColor("#161D27"),
                itemBgColorEven = Color.parseColor("#1D2733"),
                itemBgColorPlaying = Color.parseColor("#3A8549"),
                surahArabicTextColor = Color.parseColor("#D9DADA"),
                surahNameTextColor = Color.parseColor("#D9DADA"),
                surahInfoTextColor = Color.parseColor("#3A8549"),
                surahNumberTextColor = Color.parseColor("#D9DADA"),
                ayahArabicTextColor = Color.parseColor("#D9DADA"),
                ayahMeaningTextColor = Color.parseColor("#D9DADA"),
                ayahArabicPlayingTextColor = Color.parseColor("#D9DADA"),
                ayahMeaningPlayingTextColor = Color.parseColor("#D9DADA"),
                actionColorEnabled = Color.parseColor("#3A8549"),
                actionColorDisabled = Color.parseColor("#3A8549"),
                pageBackground = Color.parseColor("#161D27"),
                invertPageColor = true,
                mediaControllerBg = Color.parseColor("#1E5230"),
                mediaPopupBg = Color.parseColor("#1E5230")
            ),
            zikr = Zikr(
                seekBarProgressColor = Color.parseColor("#3A8549"),
                seekBarFillColor = Color.parseColor("#1E5230"),
                seekBarShadowColor = Color.parseColor("#AA3A8549"),
                topBgColor = Color.parseColor("#161D27"),
                topImageColor = Color.parseColor("#1D2733"),
                topActionColor = Color.parseColor("#3A8549"),
                topProgressTextColor = Color.parseColor("#3A8549"),
                topAllTextColor = Color.parseColor("#D9DADA"),
                actionBgColor = Color.parseColor("#3A8549"),
                actionLineColor = Color.parseColor("#1D2733"),
                actionTextColor = Color.parseColor("#D9DADA"),
                dividerColor = Color.parseColor("#1E5230")
            ),
            radio = Radio(
                topBgColor = Color.parseColor("#161D27"),
                topActionColor = Color.parseColor("#3A8549"),
                topTextColor = Color.parseColor("#FFFFFF"),
                buttonColor = Color.parseColor("#1D2733"),
                buttonBgColor = Color.parseColor("#3A8549"),
                dividerColor = Color.parseColor("#1E5230")
            ),
            tv = Tv(
                image = R.drawable.ic_hilol_tv_night,
                gradientStartColor = Color.parseColor("#161D27"),
                gradientMiddleColor = Color.parseColor("#161D27"),
                gradientEndColor = Color.parseColor("#161D27"),
                buttonColor = Color.parseColor("#1D2733"),
                buttonBgColor = Color.parseColor("#3A8549"),
                actionBgColor = Color.parseColor("#3A8549"),
                actionColorEnabled = Color.parseColor("#D9DADA"),
                actionColorDisabled = Color.parseColor("#3A8549"),
                textColorEnabled = Color.parseColor("#1D2733"),
                textColorDisabled = Color.parseColor("#FFFFFF"),
                dividerColor = Color.parseColor("#1E5230")
            ),
            holiday = Holiday(
                todayDateBgColor = Color.parseColor("#D9DADA"),
                todayDateTextColor = Color.parseColor("#3A8549"),
                dateBgColor = Color.parseColor("#3A8549"),
                dateTextColor = Color.parseColor("#D9DADA"),
                titleTextColor = Color.parseColor("#3A8549"),
                infoTextColor = Color.parseColor("#D9DADA"),
                actionColorEnabled = Color.parseColor("#3A8549"),
                actionColorDisabled = Color.parseColor("#3A8549"),
                lineColor = Color.parseColor("#3A8549"),
                dividerColor = Color.parseColor("#D1DCE2")
            ),
            asma = Asma(
                imageColor = Color.parseColor("#55802C"),
                textColor = Color.parseColor("#FFFFFF")
            ),
            loading = Loading(
                imageColor = Color.parseColor("#18820E"),
                progressTextColor = Color.parseColor("#18820E"),
                actionColorEnabled = Color.parseColor("#4A9642"),
                actionColorDisabled = Color.parseColor("#898989")
            ),
            error = Error(
                imageColor = Color.parseColor("#FFFFFF")
            ),
            widget = Widget(
                infoBgColor = Color.parseColor("#161D27"),
                infoTextColor = Color.parseColor("#FFFFFF"),
                salahBgColor = Color.parseColor("#1D2733"),
                salahTextColor = Color.parseColor("#FFFFFF"),
                actionBgColor = Color.parseColor("#18820E"),
                actionTextColor = Color.parseColor("#FFFFFF")
            )
        )

        /**
         * Returns one of the two shared instances and never builds a new Theme, so callers can
         * compare results with GREEN or DARK by identity. Only DARK.id is matched, so 1, 0,
         * unknown ids and other negative ids such as -2 all return GREEN, even though isDark would
         * call -2 dark. getThemeById(theme.negativeId) switches GREEN to DARK and back.
         */
        fun getThemeById(id: Int): Theme {
            // The check reads DARK.id rather than a literal, so it stays correct if DARK's id
            // changes. GREEN's id is never consulted, which keeps GREEN the fallback for every
            // other value.
            return if (id == DARK.id) DARK else GREEN
        }
    }
}
