/*
 * Shows search suggestion rows from a Cursor. newView inflates a full-width row with horizontal
 * margins and a branded text colour. bindView then fills that row's text1 with the cursor's text
 * and a start icon. The field textView always holds the row newView created most recently.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cursoradapter.widget.CursorAdapter

import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.libraries.hlcommonslib.util.HLThemingUtil

/**
 * Displays search query suggestions in the [android.widget.SearchView]
 */
class SearchCursorAdapter(context: Context, cursor: Cursor) : CursorAdapter(context, cursor, false) {
    /**
     * Set only by newView; bindView works through its own local of the same name.
     */
    private var textView: TextView? = null

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        // the bound row's own TextView, whichever row was created last
        val textView = view.findViewById<TextView>(android.R.id.text1)
        // Columns are looked up by name on every bind, so the cursor must carry the text and
        // drawable columns named in SearchCursorAdapterKt.
        val text = cursor.getString(cursor.getColumnIndex(CURSOR_COLUMN_TEXT))
        val icon = cursor.getInt(cursor.getColumnIndex(CURSOR_COLUMN_DRAWABLE))
        textView?.text = text
        // The drawable column holds a resource id; 0 leaves the row without a start icon.
        textView?.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        textView?.compoundDrawablePadding = context.resources.getDimensionPixelSize(R.dimen.material_padding_horizontal)
    }

    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.row_search_suggestion, parent, false)

        // These params replace the inflated ones: full width, with equal start and end margins of
        // the horizontal material padding.
        view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            marginStart = context.resources.getDimensionPixelSize(R.dimen.material_padding_horizontal)
            marginEnd = context.resources.getDimensionPixelSize(R.dimen.material_padding_horizontal)
        }

        textView = view.findViewById<View>(android.R.id.text1) as TextView
        textView?.setTextColor(HLThemingUtil.getBrandedPrimaryContrastingColor(context))

        return view
    }
}
