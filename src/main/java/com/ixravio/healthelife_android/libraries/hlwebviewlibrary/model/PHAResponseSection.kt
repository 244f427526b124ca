package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

/**
 * Single section of a PHA response with its status
 */
data class PHAResponseSection(val status:String?)
