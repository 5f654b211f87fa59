package uz.islom.ui.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import uz.islom.ext.dp
import uz.islom.model.entity.data.Theme

/**
 * A 1dp line in the theme's divider colour below every row but the last, indented by inset
 * pixels from the left edge.
 */
class ItemDivider(
    context: Context,
    theme: Theme,
    private val inset: Int = 0
) : RecyclerView.ItemDecoration() {

    private val height = context.dp(1)
    private val paint = Paint().apply {
        color = theme.general.dividerColor
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            outRect.set(0, 0, 0, height)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) continue
            val top = child.bottom + child.translationY
            c.drawRect(
                (parent.paddingLeft + inset).toFloat(),
                top,
                (parent.width - parent.paddingRight).toFloat(),
                top + height,
                paint
            )
        }
    }
}
