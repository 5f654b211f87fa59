/*
 * Shows the surahs of one Quran page as a vertical list, one CellPage per PageSurah, with ayahs
 * rendered as clickable spans. Setting data, theme or calling playAyah rebinds every row. A tap on
 * an ayah span is passed to onClickPlay unchanged.
 */
package uz.islom.ui.adapter.quran

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import uz.islom.ext.toSpan
import uz.islom.model.entity.data.Ayah
import uz.islom.model.entity.data.PageSurah
import uz.islom.model.entity.data.Theme
import uz.islom.ui.cell.quran.CellPage

class ListAdapterPage(private val onClickPlay: (Ayah) -> Unit) : RecyclerView.Adapter<ListAdapterPage.AyahHolder>() {
    var data: List<PageSurah> = arrayListOf()
        set(value) {
            // Sorting by order here makes adapter positions follow surah order on the page rather
            // than the caller's list order.
            field = value.sortedBy { it.order }
            notifyDataSetChanged()
        }

    var theme: Theme = Theme.GREEN
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Rebinds every row so that toSpan runs again and picks playing or unplaying colors per ayah.
     * The adapter stores no playing state of its own.
     */
    fun playAyah() {
        notifyDataSetChanged()
    }

    inner class AyahHolder(view: View): RecyclerView.ViewHolder(view) {
        fun bindItem(pageSurah: PageSurah) {
            (itemView as? CellPage)?.run {
                appTheme = theme
                surahText = pageSurah.surah?.body
                // Ayahs are re-sorted by number on every bind, so the caller may pass them in any
                // order.
                ayahText = (
                    pageSurah.ayahs.sortedBy { it.number }.toSpan(
                        unPlayingTextColor = theme.quran.ayahMeaningTextColor,
                        playingTextColor = theme.quran.ayahMeaningPlayingTextColor,
                        unPlayingBgColor = theme.quran.bgColor,
                        playingBgColor = theme.quran.itemBgColorPlaying,
                        clickAction = onClickPlay,
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): AyahHolder {
        val cell = CellPage(parent.context)
        // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height, so each row
        // grows to fit its ayah text.
        cell.layoutParams = ViewGroup.LayoutParams(-1, -2)
        return AyahHolder(cell)
    }

    override fun getItemCount(): Int = data.size
    override fun onBindViewHolder(holder: AyahHolder, position: Int) {
        // getOrNull skips binding if position is past the end of data.
        data.getOrNull(position)?.let { holder.bindItem(it) }
    }
}
