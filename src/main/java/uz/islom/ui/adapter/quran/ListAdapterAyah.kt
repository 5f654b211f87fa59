/*
 * Turns a list of Ayah items into CellAyah rows for a RecyclerView. Each property setter stores
 * its value and redraws every row, and updateItem redraws one row. getItemViewType works out from
 * neighbouring items whether a row gets a surah header. Holder.bindItem copies the ayah into the
 * cell and connects the share, bookmark and click actions to the constructor callbacks.
 */
package uz.islom.ui.adapter.quran

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import uz.islom.model.entity.data.Ayah
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Theme
import uz.islom.ui.cell.quran.CellAyah

/**
 * Рееализация адаптера для списка аятов.
 * @property data список аятов.
 * @property lang язык приложения.
 * @property theme тема приложения.
 * @property isSurah является ли содержхание рагмента полной сурой.
 */
class ListAdapterAyah(
        private val onClickPlay: (Ayah) -> Unit,
        private val onClickBookmark: (Ayah) -> Unit,
        private val onClickShare: (Ayah) -> Unit,
) : RecyclerView.Adapter<ListAdapterAyah.Holder>() {
    /**
     * The redraw is skipped while data is empty, because there are no rows to refresh.
     */
    var arabicExtraSize: Int = 0
        set(value) {
            field = value
            if(data.isNotEmpty()) notifyDataSetChanged()
        }
    var meaningExtraSize: Int = 0
        set(value) {
            field = value
            if(data.isNotEmpty()) notifyDataSetChanged()
        }
    var data : List<Ayah> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var lang: Lang = Lang.UZ
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var theme: Theme = Theme.GREEN
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var isSurah: Boolean = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    fun updateItem(
            ayah: Ayah
    ) {
        // indexOf uses Ayah equality and finds only the first match; an ayah that is not in data
        // changes nothing.
        val index = data.indexOf(ayah)
        if (index != -1) notifyItemChanged(index)
    }
    // 1 — аят с заголовком суры, 0 — без заголовка.
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> {
                if(isSurah) 0 else 1
            }
            // A header also appears where the surah changes: for rows from surah 2 followed by
            // surah 3, the first surah-3 row gets type 1. Reading position - 1 is valid because
            // position 0 is handled above.
            data[position].surah.number != data[position - 1].surah.number -> 1
            else -> 0
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): Holder {
        // The type argument is not used; both row types share CellAyah and differ only in what
        // bindItem sets.
        return Holder(
                CellAyah(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
        )
    }
    override fun getItemCount(): Int = data.size
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data.getOrNull(position) ?: return
        // position % 2 != 0 is passed as isEven, so position 0 ends with isOdd true and position 1
        // with isOdd false.
        holder.bindItem(item, getItemViewType(position) == 1, position % 2 != 0, arabicExtraSize, meaningExtraSize)
    }
    inner class Holder(view: View): RecyclerView.ViewHolder(view) {
        fun bindItem(
                ayah: Ayah,
                hasHeader: Boolean,
                isEven: Boolean,
                arabicTextExtraSize: Int,
                meaningTextExtraSize: Int
        ) {
            (itemView as? CellAyah)?.apply {
                appTheme = theme
                ayahTypeface = Typeface.createFromFile(ayah.font.file)
                ayahCode = ayah.code
                ayahMeaning = ayah.meaning.getText(lang)
                isBookmarked = ayah.isBookmarked
                isPlaying = ayah.playing
                isOdd = !isEven
                // isBig is true only for font pages -1, 0, 1 and 2.
                isBig = ayah.font.page == -1 || ayah.font.page == 0 || ayah.font.page == 1 || ayah.font.page == 2
                // Marking and sharing are turned on only for ayah numbers above zero.
                canMark = ayah.number > 0
                canShare = ayah.number > 0
                if(hasHeader) {
                    surahArabic = ayah.surah.body
                    surahMeaning = String.format(lang.quran.surahNameFormat, ayah.surah.name.getText(lang))
                }
                // invalidateTextSizes runs after both extra sizes are assigned, so it reads the
                // values set just above.
                this.arabicTextExtraSize = arabicTextExtraSize
                this.meaningTextExtraSize = meaningTextExtraSize
                invalidateTextSizes()
                // Actions are attached again on every bind, so a recycled cell reports the ayah it
                // shows now.
                setShareAction {
                    onClickShare(ayah)
                }
                setMarkAction {
                    onClickBookmark(ayah)
                }
                setOnClickListener {
                    onClickPlay(ayah)
                }
            }
        }
    }
}
