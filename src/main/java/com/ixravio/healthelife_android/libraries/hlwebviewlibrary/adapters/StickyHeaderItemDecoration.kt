/*
 * Draws a copy of the current section's header over the top of a RecyclerView and pushes it up
 * when the next header arrives. onDrawOver starts from the first visible child and walks back to
 * its header. getHeaderView builds, binds and lays out a detached holder for that header and keeps
 * it in cachedHeader. Full data changes and every layout change clear the cache. A touch listener
 * consumes presses that land on the drawn header.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import android.graphics.Canvas
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixravio.healthelife_android.R

/**
 * Draws the header of the first visible section on top of a [RecyclerView].
 */
internal class StickyHeaderItemDecoration(
    parent: RecyclerView,
    private val isHeader: (itemPosition: Int) -> Boolean
) : RecyclerView.ItemDecoration() {

    /**
     * Reused only while both the header position and the view type still match.
     */
    private var cachedHeader: Pair<Int, RecyclerView.ViewHolder>? = null

    interface CheckRecyclerViewAdapterList {
        fun isListEmpty(): Boolean
    }

    init {
        parent.adapter?.apply {
            // Only onChanged clears the cache; range notifications leave it in place.
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    cachedHeader = null
                }
            })
        }

        // must clear cache on layout change to ensure views render responsively to dynamic elements such as font sizes (largeText)
        parent.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            cachedHeader = null
        }

        parent.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent): Boolean {
                // Presses at or above the cached header's bottom are intercepted, so the row
                // beneath gets no tap. With no cache the bound is 0.
                return if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    motionEvent.y <= (cachedHeader?.second?.itemView?.bottom ?: 0)
                } else {
                    false
                }
            }
        })
    }

    private fun drawHeader(canvas: Canvas, header: View) {
        canvas.save()
        canvas.translate(0f, 0f)
        header.draw(canvas)
        canvas.restore()
    }

    /**
     * The header is never attached to the list, so it is measured and laid out by hand at 0,0. Its
     * width is limited to the list width minus horizontal padding, and its height is unbounded
     * unless its params give one.
     */
    private fun layoutHeader(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.paddingLeft + parent.paddingRight,
            view.layoutParams.width
        )

        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.paddingTop + parent.paddingBottom,
            view.layoutParams.height
        )

        view.apply {
            measure(childWidthSpec, childHeightSpec)
            layout(0, 0, measuredWidth, measuredHeight)
        }
    }

    /**
     * Returns the first child whose decorated bounds span y, meaning top <= y < bottom. For
     * example, bounds 100..160 contain 100 but not 160.
     */
    private fun findChildAtContactPoint(parent: RecyclerView, contactPoint: Int): View? {
        for (i in 0 until parent.childCount) {
            parent.getChildAt(i).let { child ->
                val childBounds = Rect()
                parent.getDecoratedBoundsWithMargins(child, childBounds)

                if (childBounds.bottom > contactPoint) {
                    if (childBounds.top <= contactPoint) {
                        return child
                    }
                }
            }
        }
        return null
    }

    /**
     * Walks backward until isHeader holds and falls back to 0. With headers at 0 and 5, item 8
     * gives 5; with no headers, item 3 gives 0.
     */
    private fun findHeaderPosition(itemPosition: Int): Int {
        var position = itemPosition
        while (true) {
            if (isHeader(position)) {
                break
            }
            if (--position < 0) {
                position = 0
                break
            }
        }
        return position
    }

    private fun getHeaderView(itemPosition: Int, parent: RecyclerView): View? {
        // if the list is empty or the adapter is null, don't draw a header
        val adapter = parent.adapter ?: return null
        // Only ContactViewAdapter is checked for emptiness.
        if (adapter is ContactViewAdapter && adapter.isListEmpty()) return null

        val headerPosition = findHeaderPosition(itemPosition)
        val viewType = parent.adapter?.getItemViewType(headerPosition) ?: return null

        cachedHeader?.let {
            if (it.first == headerPosition && it.second.itemViewType == viewType) {
                return it.second.itemView
            }
        }

        // The holder is created and bound through the adapter but stays detached. If the row has a
        // headerContainer, only that child is laid out and returned.
        return parent.adapter?.createViewHolder(parent, viewType)?.let { viewHolder ->
            val headerView = viewHolder.itemView.findViewById<View>(R.id.headerContainer)
            parent.adapter?.onBindViewHolder(viewHolder, headerPosition)

            // if viewHolder has a headerContainer, use it instead of the viewHolder
            layoutHeader(parent, headerView ?: viewHolder.itemView)
            cachedHeader = Pair(headerPosition, viewHolder)
            headerView ?: viewHolder.itemView // return headerContainer or just the viewHolder
        }
    }

    /**
     * Moves the header so its bottom meets the next header's top. With height 60 and next top 40,
     * it shifts by -20.
     */
    private fun drawPushedHeader(canvas: Canvas, currentHeader: View, nextHeader: View) {
        canvas.save()
        canvas.translate(0f, (nextHeader.top - currentHeader.height).toFloat())
        currentHeader.draw(canvas)
        canvas.restore()
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        // get the first item visible to the user and make sure it's valid
        val child = parent.getChildAt(0) ?: return
        val itemPosition = parent.getChildAdapterPosition(child)
        // NO_POSITION means the child has no known adapter position, so this frame draws no
        // header.
        if (itemPosition == RecyclerView.NO_POSITION) return

        getHeaderView(itemPosition, parent)?.let { header ->
            val contactPoint = header.bottom
            // The header is drawn only if some child covers its bottom edge.
            findChildAtContactPoint(parent, contactPoint)?.let { childInContact ->
                if (isHeader(parent.getChildAdapterPosition(childInContact))) {
                    // if the next view is a header, push the current header up
                    drawPushedHeader(canvas, header, childInContact)
                } else {
                    // otherwise, just draw the header
                    drawHeader(canvas, header)
                }
            }
        }
    }
}
