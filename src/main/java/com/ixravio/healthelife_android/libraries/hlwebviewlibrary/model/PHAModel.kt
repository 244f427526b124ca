package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

/**
 * Wrapper holding the published PHA response
 */
data class PHAModel(val publishedPhaResponse: PHAResponseModel?)
