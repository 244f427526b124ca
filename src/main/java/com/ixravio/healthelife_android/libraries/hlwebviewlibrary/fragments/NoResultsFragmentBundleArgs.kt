/*
 * Two keys, MESSAGE and DRAWABLE, for a no-results fragment's arguments.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments

enum class NoResultsFragmentBundleArgs {
    MESSAGE,

    DRAWABLE
}
