/*
 * Lists surahs as fixed-height CellSurah rows, ordered by surah number. Each row shows the Arabic
 * body, a localized name and a formatted description. Changing data, theme or lang rebinds all
 * rows. Tapping a row hands its Surah to onItemClickedAction.
 */
package uz.islom.ui.adapter.quran

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import uz.islom.ext.dp
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Surah
import uz.islom.model.entity.data.Theme
import uz.islom.ui.cell.quran.CellSurah

class ListAdapterSurah(private val onItemClickedAction: (Surah) -> Unit) : RecyclerView.Adapter<ListAdapterSurah.SurahHolder>() {
    var data: List<Surah> = arrayListOf()
        set(value) {
            // Positions follow surah number, whatever order the caller supplied.
            field = value.sortedBy { it.number }
            notifyDataSetChanged()
        }

    var theme: Theme = Theme.GREEN
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var lang: Lang = Lang.UZ
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class SurahHolder(view: View): RecyclerView.ViewHolder(view) {
        fun bindItem(item: Surah) {
            (itemView as? CellSurah)?.run {
                appTheme = theme

                order = item.number
                nameArabic = item.body
                // The localized name depends on lang, which is why changing lang triggers a full
                // rebind.
                nameLocal = item.name.getText(lang)

                // surahInfoFormat receives two arguments: the Makkah or Madina string picked by
                // isMakkah, then item.size.
                val description = String.format(
                    lang.quran.surahInfoFormat,
                    if (item.isMakkah) lang.quran.surahMakkaFormat
                    else lang.quran.surahMadinaFormat,
                    item.size
                )
                this.description = description
                // The listener is replaced on every bind, so a recycled cell reports the surah it
                // currently shows.
                setOnClickListener { onItemClickedAction.invoke(item) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): SurahHolder {
        val cell = CellSurah(parent.context)
        // Rows have a fixed height of 72dp, converted to pixels by dp, and span the full width.
        cell.layoutParams = ViewGroup.LayoutParams(-1, cell.dp(72))
        return SurahHolder(cell)
    }

    override fun getItemCount(): Int = data.size
    override fun onBindViewHolder(holder: SurahHolder, position: Int) {
        data.getOrNull(position)?.let { holder.bindItem(it) }
    }
}
