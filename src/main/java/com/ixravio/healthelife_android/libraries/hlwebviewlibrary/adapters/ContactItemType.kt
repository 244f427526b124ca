/*
 * Row kinds; ContactViewAdapter uses each ordinal as its view type.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

enum class ContactItemType {
    CONTACT,
    EMPTY_LIST,
    FIRST_LOAD
}
