/*
 * Shows a sorted list of Ayah items in one of two modes chosen by type. Mode 0 builds CellBookmark
 * rows that have a bookmark action, and any other value builds CellReaden rows that can only be
 * opened. Setting data stores a copy sorted by surah and then ayah number, and each setter redraws
 * every row. onCreateViewHolder and Holder.bindItem both read the current type, so a row's cell
 * class and the fields written to it follow the same mode.
 */
package uz.islom.ui.adapter.quran

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import kotlin.comparisons.compareBy
import uz.islom.ext.dp
import uz.islom.ext.toAyahNumber
import uz.islom.model.entity.data.Ayah
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Theme
import uz.islom.ui.cell.quran.CellBookmark
import uz.islom.ui.cell.quran.CellReaden

class ListAdapterBookmark(
    private val onClickOpen: (Ayah) -> Unit,
    private val onClickBookmark: (Ayah) -> Unit,
) : RecyclerView.Adapter<ListAdapterBookmark.Holder>() {
    /**
     * Any value other than 0 selects the CellReaden mode.
     */
    var type: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var data : List<Ayah> = ArrayList()
        set(value) {
            // Items (3:5), (2:10), (2:4) are stored as (2:4), (2:10), (3:5), sorted by surah
            // number first and then by ayah number.
            field = value.sortedWith(compareBy({it.surah.number}, {it.number}))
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
    // Ячейки разных режимов не должны переиспользоваться друг вместо друга.
    override fun getItemViewType(position: Int): Int = type
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // The cell class follows the adapter's current type rather than the viewType argument,
        // and both match only because getItemViewType returns type.
        return if(type == 0) {
            Holder(
                CellBookmark(parent.context).apply {
                    // Row height is fixed at 56 dp in both modes.
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        dp(56)
                    )
                }
            )
        } else {
            Holder(
                CellReaden(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        dp(56)
                    )
                }
            )
        }
    }
    override fun getItemCount(): Int = data.size
    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A position outside data binds nothing.
        val item = data.getOrNull(position) ?: return
        holder.bindItem(item)
    }
    inner class Holder(view: View): RecyclerView.ViewHolder(view) {
        fun bindItem(
            ayah: Ayah,
        ) {
            // The as? cast gives null when itemView is not the class for the current type, and
            // then nothing is written to the row.
            if(type == 0) {
                (itemView as? CellBookmark)?.apply {
                    appTheme = theme
                    number = ayah.number.toAyahNumber()
                    title = ayah.surah.name.getText(lang)
                    // bookmarkInfoFormat is filled with the juz number first and the font page
                    // second.
                    description = String.format(lang.quran.bookmarkInfoFormat, ayah.juzNumber, ayah.font.page)
                    setBookmarkAction {
                        onClickBookmark(ayah)
                    }
                    setOnClickListener {
                        onClickOpen(ayah)
                    }
                }
            } else {
                (itemView as? CellReaden)?.apply {
                    appTheme = theme
                    number = ayah.number.toAyahNumber()
                    title = ayah.surah.name.getText(lang)
                    description = String.format(lang.quran.bookmarkInfoFormat, ayah.juzNumber, ayah.font.page)
                    // This mode sets only the open action and no bookmark action.
                    setOnClickListener {
                        onClickOpen(ayah)
                    }
                }
            }
        }
    }
}
