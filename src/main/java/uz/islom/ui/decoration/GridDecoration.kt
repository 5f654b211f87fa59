package uz.islom.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a grid of spanCount columns: spacing pixels between columns and between rows, and
 * edgeSpacing above the first row and below the last. The column gaps are shared out so every
 * cell gets the same width.
 */
class GridDecoration(
    private val spacing: Int,
    private val spanCount: Int,
    private val edgeSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position, such as one being removed, gets no offsets.
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        // Example: 7 items in 3 columns gives 6, the first position of the last row.
        val lastRowStart = (state.itemCount - 1) / spanCount * spanCount
        // Example: spacing 12 in 3 columns gives left/right 0/8, 4/4 and 8/0. Every cell loses 8
        // pixels.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        outRect.top = if (position < spanCount) edgeSpacing else spacing
        // Only the last row gets a bottom offset; the other rows are spaced by the next row's top.
        outRect.bottom = if (position >= lastRowStart) edgeSpacing else 0
    }
}
