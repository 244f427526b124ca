/*
 * Loads a downscaled Bitmap from a content Uri on the IO dispatcher. It reads the bounds first,
 * then decodes with a power-of-two sample size. It returns null when the Uri cannot be opened or
 * its bounds cannot be read.
 */
@file:JvmName("UriExtension")

package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun Uri.readLocalThumbnail(context: Context, size: Int): Bitmap? =
    withContext(Dispatchers.IO) {
        var bitmap: Bitmap? = null
        BitmapFactory.Options().run {
            inJustDecodeBounds = true
            context.contentResolver.openFileDescriptor(this@readLocalThumbnail, "r")?.use {
                val fd = it.fileDescriptor
                // First pass only reads the image bounds
                BitmapFactoryInstrumentation.decodeFileDescriptor(fd, null, this)
                if (outWidth != -1 && outHeight != -1) {
                    // Example: a 4000x3000 image with size 500 gives scale min(8, 6) = 6, and the
                    // loop below doubles ratio up to 8.
                    val scale = minOf(outWidth.toFloat() / size, outHeight.toFloat() / size)
                    var ratio = 1
                    while (ratio < scale) {
                        ratio *= 2
                    }
                    inSampleSize = ratio
                    inJustDecodeBounds = false

                    bitmap = BitmapFactoryInstrumentation.decodeFileDescriptor(fd, null, this)
                }
            }
        }
        bitmap
    }
