package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service

import android.content.ContentResolver
import android.net.Uri
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

/**
 * Custom [RequestBody] for retrieving the actual data of a [Uri] that maps to a file path, such as a URI given to
 * us by the OS.
 */
class ContentUriRequestBody(
    private val contentResolver: ContentResolver,
    private val contentUri: Uri
)  : RequestBody() {

    /**
     * Null when the resolver reports no type or the type string cannot be parsed.
     */
    override fun contentType(): MediaType? = contentResolver.getType(contentUri)?.toMediaTypeOrNull()

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // openInputStream may return null, which is turned into an exception so the upload fails
        // instead of sending an empty body.
        val inputStream = contentResolver.openInputStream(contentUri)
            ?: throw IllegalStateException("Couldn't open content URI for reading: $contentUri")
        // use closes the source after copying, even when writeAll throws.
        inputStream.source().use {
            sink.writeAll(it)
        }
    }
}
