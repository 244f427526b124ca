/*
 * Source-only annotation restricting Int values to Snackbar's long or short duration constants.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces

import androidx.annotation.IntDef
import com.google.android.material.snackbar.Snackbar

@Retention(AnnotationRetention.SOURCE)
@IntDef(Snackbar.LENGTH_LONG, Snackbar.LENGTH_SHORT)
annotation class SnackbarDuration
