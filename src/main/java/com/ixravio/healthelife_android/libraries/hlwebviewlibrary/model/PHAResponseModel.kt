package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

/**
 * PHA response made up of its sections
 */
data class PHAResponseModel(val phaResponseSections: List<PHAResponseSection>?)
