/*
 * Sets up an AppCompat SearchView once: hint, plain text input, the search IME action, full
 * display width, always expanded, and the query listener. It then finds the inner views by
 * AppCompat ids and tints them with the branded contrasting colour, using a faded copy for hints.
 * It also zeroes the side margins of the edit frame and magnifier icon.
 */
@file:JvmName("SearchViewExtension")

package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions

import android.content.res.ColorStateList
import android.text.InputType
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView

import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.libraries.hlcommonslib.util.HLThemingUtil

/**
 * Hint opacity as a fraction; withAlpha takes an integer alpha, so it goes through
 * scaledToColorRange first.
 */
const val HINT_ALPHA = 0.61f

fun SearchView.initializeElements(threshold: Int, listener: SearchView.OnQueryTextListener) {
    queryHint = context.getString(R.string.search)
    inputType = InputType.TYPE_CLASS_TEXT
    imeOptions = EditorInfo.IME_ACTION_SEARCH

    // Display width as the cap so the field can span the whole screen.
    maxWidth = resources.displayMetrics.widthPixels

    // Keeps the field open rather than collapsed to an icon.
    setIconifiedByDefault(false)

    setOnQueryTextListener(listener)

    val contrastColor = ColorStateList.valueOf(
        HLThemingUtil.getBrandedPrimaryContrastingColor(context)
    )
    val hintColor = contrastColor.withAlpha(HINT_ALPHA.scaledToColorRange())

    val searchText = findViewById<AutoCompleteTextView>(R.id.search_src_text)
    searchText.setTextColor(contrastColor)
    searchText.setHintTextColor(hintColor)
    // Characters needed before the autocomplete field shows suggestions.
    searchText.threshold = threshold

    val searchEditFrame = findViewById<LinearLayout>(R.id.search_edit_frame)
    // The cast assumes margin layout params from the parent and throws ClassCastException
    // otherwise; the params are edited in place.
    val searchEditFrameLayoutParams = searchEditFrame.layoutParams as ViewGroup.MarginLayoutParams
    searchEditFrameLayoutParams.leftMargin = 0
    searchEditFrameLayoutParams.rightMargin = 0

    val searchMagnifierIcon = findViewById<ImageView>(R.id.search_mag_icon)
    searchMagnifierIcon.imageTintList = contrastColor
    val searchMagnifierIconParams = searchMagnifierIcon.layoutParams as ViewGroup.MarginLayoutParams
    searchMagnifierIconParams.leftMargin = 0
    searchMagnifierIconParams.rightMargin = 0

    val badgeView = findViewById<TextView>(R.id.search_badge)
    badgeView.setTextColor(contrastColor)
    badgeView.setHintTextColor(hintColor)
    badgeView.compoundDrawableTintList = contrastColor

    // Search, close, go and voice buttons get the same tint so every icon matches the text.
    findViewById<ImageView>(R.id.search_button).imageTintList = contrastColor
    findViewById<ImageView>(R.id.search_close_btn).imageTintList = contrastColor
    findViewById<ImageView>(R.id.search_go_btn).imageTintList = contrastColor
    findViewById<ImageView>(R.id.search_voice_btn).imageTintList = contrastColor
}
