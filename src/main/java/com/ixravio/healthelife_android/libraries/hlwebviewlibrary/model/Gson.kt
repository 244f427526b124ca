package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import com.google.gson.Gson

/**
 * One shared instance of getGson(): only @Expose fields are read and written.
 */
val gson: Gson = getGson()
