/*
 * Shows a list of notification types as fixed-height cells, each bound from a Notification plus
 * the adapter's current theme and lang. Replacing data, theme or lang rebinds all rows, so the
 * three can be set in any order. A tap on a row goes to onItemClickAction, and the cell's play
 * control goes to onItemPlayAction; both receive the bound Notification.
 */
package uz.islom.ui.adapter.settings

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import uz.islom.ext.dp
import uz.islom.ext.drawable
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Notification
import uz.islom.model.entity.data.Theme
import uz.islom.ui.cell.settings.CellNotificationType

class ListAdapterNotification(
    val onItemClickAction: (Notification) -> Unit,
    val onItemPlayAction: (Notification) -> Unit,
) : RecyclerView.Adapter<ListAdapterNotification.Holder>() {

    var data: List<Notification> = emptyList()
        set(value) {
            field = value
            // Full refresh without diffing: every visible row is rebound, and the theme and lang
            // setters below do the same.
            notifyDataSetChanged()
        }
    var theme = Theme.GREEN
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var lang = Lang.UZ
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = CellNotificationType(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            view.dp(56)
        )
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // With getOrNull, a position past the end of data binds nothing instead of throwing.
        data.getOrNull(position)?.let {
            holder.bindItem(it)
        }
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindItem(item: Notification) {
            (itemView as? CellNotificationType)?.apply {
                appTheme = this@ListAdapterNotification.theme
                name = item.name.getText(this@ListAdapterNotification.lang)
                icon = context.drawable(item.image)
                isNotificationSelected = item.isSelected
                // Play is offered only for a nonzero audio value, so audio 0 gives canPlay false.
                canPlay = item.audio != 0
                isPlaying = item.isPlaying
                setPlayAction { onItemPlayAction(item) }
                setOnClickListener {
                    onItemClickAction(item)
                }
            }
        }
    }

}
