/*
 * Names the cursor columns that suggestion cursors must provide for SearchCursorAdapter to read
 * each row.
 */
@file:JvmName("SearchCursorAdapterKt")

package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

/**
 * Cursor column names used by [SearchCursorAdapter].
 */
const val CURSOR_COLUMN_ID = "_id"
const val CURSOR_COLUMN_ITEM = "item"
const val CURSOR_COLUMN_DRAWABLE = "drawable"
const val CURSOR_COLUMN_TEXT = "text"
