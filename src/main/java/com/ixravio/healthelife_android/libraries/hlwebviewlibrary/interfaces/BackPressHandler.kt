package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces

/**
 * Allow implementing classes to intercept backpress
 */
interface BackPressHandler{
    /**
     * Handle a backpress event
     *
     * @return Whether the backpress event was consumed
     */
    fun onBackPressed(): Boolean
}
