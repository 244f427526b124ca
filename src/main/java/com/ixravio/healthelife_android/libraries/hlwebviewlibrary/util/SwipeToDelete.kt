/*
 * An ItemTouchHelper callback that lets RecyclerView rows be swiped left only, with dragging
 * disabled. While a row slides, it paints a coloured strip in the uncovered space with a tinted
 * delete icon centred vertically at the right edge. ItemTouchHelper treats a swipe as complete
 * past 70% of the row width. onSwiped has an empty body here, and since the class is open a
 * subclass can override it to act on a finished swipe.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.ContextExtension

open class SwipeToDelete(var mContext: Context) : ItemTouchHelper.Callback() {

    /**
     * A default Paint, used only for the zero-width rect drawn when the row is at rest.
     */
    private val paint = Paint()
    private val background = ColorDrawable()
    /**
     * These are resource IDs, resolved to colours on every draw through the item's context.
     */
    private val backgroundColor = R.color.swipeDeleteBackground
    private val foregroundColor = R.color.swipeDeleteForeground
    private val deleteIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_delete)
    /**
     * If the drawable can't be loaded, the icon size falls back to material_icon_size and the icon
     * calls are skipped by the null checks.
     */
    private val iconWidth = deleteIcon?.intrinsicWidth
        ?: ContextExtension.getDimensionPixelSize(mContext, R.dimen.material_icon_size)
    private val iconHeight = deleteIcon?.intrinsicHeight
        ?: ContextExtension.getDimensionPixelSize(mContext, R.dimen.material_icon_size)

    private fun drawBackgroundRect(c: Canvas, left: Float, top: Float, right: Float, bottom: Float) {
        c.drawRect(left, top, right, bottom, paint)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // No drag directions, and left as the only swipe direction.
        return makeMovementFlags(0, ItemTouchHelper.LEFT)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Returning false means no item move is ever accepted.
        return false
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return 0.7f
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        val item = viewHolder.itemView
        val height = item.height

        // item not swiped and not active: only draw the plain rect behind it
        if (dX == 0f && !isCurrentlyActive) {
            // With dX at 0, left equals item.right, so this rect has zero width.
            drawBackgroundRect(c, item.right + dX, item.top.toFloat(), item.right.toFloat(), item.bottom.toFloat())
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            return
        }

        // swiping to the left
        background.color = item.context.getColor(backgroundColor)
        // dX is negative when swiping left, so the strip grows from the right edge. For example,
        // right 1080 and dX -300 give a strip from 780 to 1080.
        background.setBounds(item.right + dX.toInt(), item.top, item.right, item.bottom)
        background.draw(c)

        // draw icon
        val deleteIconTop = item.top + (height - iconHeight) / 2
        // The right margin equals the vertical gap, so the icon sits as far from the right edge as
        // from the top. For example, height 120 and icon 48 give margin 36, with the icon spanning
        // right-84 to right-36 and top+36 to top+84.
        val deleteIconMargin = (height - iconHeight) / 2
        val deleteIconLeft = item.right - deleteIconMargin - iconWidth
        val deleteIconRight = item.right - deleteIconMargin
        val deleteIconBottom = deleteIconTop + iconHeight

        // The tint is applied on every frame from the foreground colour resource.
        deleteIcon?.setTint(item.context.getColor(foregroundColor))

        deleteIcon?.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom)
        deleteIcon?.draw(c)

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
