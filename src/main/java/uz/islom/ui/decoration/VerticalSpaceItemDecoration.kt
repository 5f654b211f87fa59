package uz.islom.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical spacing around list rows, in pixels: the first row gets topOfFirstItem above it instead
 * of topOfItem, the last row bottomOfLastItem below it instead of bottomOfItem.
 */
class VerticalSpaceItemDecoration(
    private val topOfFirstItem: Int,
    private val topOfItem: Int,
    private val bottomOfLastItem: Int,
    private val bottomOfItem: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.top = if (position == 0) topOfFirstItem else topOfItem
        outRect.bottom = if (position == state.itemCount - 1) bottomOfLastItem else bottomOfItem
    }
}
