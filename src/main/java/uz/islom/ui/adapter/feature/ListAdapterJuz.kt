/*
 * Lists juz entries sorted by number in 72dp CellJuz rows, and setting data, lang or theme rebinds
 * all rows. Each row's title and subtitle are built from format strings in lang.quran. A click on
 * a row passes its Juz to the constructor callback.
 */
package uz.islom.ui.adapter.feature

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.recyclerview.widget.RecyclerView
import uz.islom.ext.dp
import uz.islom.model.entity.data.Juz
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Theme
import uz.islom.ui.cell.quran.CellJuz

@SuppressLint("NotifyDataSetChanged")
class ListAdapterJuz(private val onItemClickedAction: (Juz) -> Unit) :
    RecyclerView.Adapter<ListAdapterJuz.JuzHolder>() {

    var data: List<Juz> = mutableListOf()
        set(value) {
            // Sorting by number keeps adapter positions in juz order, which matters because
            // bindItem numbers the title from the position.
            field = value.sortedBy { it.number }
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

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): JuzHolder {
        return JuzHolder(CellJuz(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                MATCH_PARENT,
                dp(72)
            )
        })
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: JuzHolder, position: Int) {
        val item = data.getOrNull(position) ?: return
        holder.bindItem(position, item)
    }

    inner class JuzHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindItem(position: Int, juz: Juz) {
            (itemView as? CellJuz)?.apply {
                appTheme = theme
                // The number shown comes from the position, not from juz.number: position 0 shows
                // 1 and position 29 shows 30.
                title = lang.quran.juzNameFormat.format(position + 1)
                // The subtitle takes two arguments, the start surah's name in the current language
                // and then the start's number.
                subtitle = lang.quran.juzInfoFormat.format(
                    juz.start.surah.name.getText(lang),
                    juz.start.number
                )
                // The listener is set on the whole cell and captures this juz.
                setOnClickListener {
                    onItemClickedAction.invoke(juz)
                }
            }
        }
    }
}
