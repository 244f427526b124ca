/*
 * Reads, writes and deletes named files in a folder on the IO dispatcher, so each call must run
 * inside a coroutine. Writers first delete any existing file or create the missing parent folders,
 * then write the new contents. The reader can treat files older than five minutes as stale: it
 * deletes them and returns null.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CacheHelper {
    suspend fun getCachedFile(folder: File, fileName: String, shouldInvalidateCache : Boolean = true) = withContext(Dispatchers.IO) {
        val file = File(folder, fileName)
        // This is 300,000 ms. A file last modified six minutes ago is deleted and null is
        // returned, while one modified four minutes ago is read.
        val cacheInvalidationThreshold = 5 * 60 * 1000 //5 minutes threshold
        if (file.exists()) {
            if (shouldInvalidateCache &&
                (file.lastModified() < System.currentTimeMillis() - cacheInvalidationThreshold)) {
                file.delete()
            } else {
                // A read failure gives null instead of throwing. With shouldInvalidateCache false,
                // the file is read whatever its age.
                return@withContext runCatching {
                    FileInputStream(file).use {
                        String(it.readBytes(), Charset.defaultCharset())
                    }
                }.getOrNull()
            }
        }

        return@withContext null
    }

    suspend fun cacheFile(folder: File, fileName: String, contents: String?): Unit = withContext(Dispatchers.IO) {
        val file = File(folder, fileName)
        if (file.exists()) {
            file.delete()
        } else {
            file.parentFile?.mkdirs()
        }
        // Null contents leave no file behind, so passing null acts as a delete. Write errors are
        // not caught and reach the caller.
        contents?.let {
            file.createNewFile()
            FileOutputStream(file).use {
                it.write(contents.toByteArray())
            }
        }
    }

    suspend fun cacheStream(folder: File, fileName: String, incomingStream: InputStream): Boolean {
        return withContext(Dispatchers.IO) {
            val file = File(folder, fileName)
            if (file.exists()) {
                file.delete()
            } else {
                file.parentFile?.mkdirs()
            }
            // Returns true once the whole stream is copied and both streams are closed. On any
            // IOException, including failure to open the file, the partial file is removed and
            // false is returned.
            try {
                file.createNewFile()
                val outputStream = FileOutputStream(file)
                incomingStream.use { input ->
                    outputStream.use { fileOutputStream ->
                        input.copyTo(fileOutputStream)
                    }
                }
                return@withContext true
            } catch (e: IOException) {
                if (file.exists()) {
                    // We failed writing to file, let's try and reset cache
                    file.delete()
                }
                return@withContext false
            }
        }
    }

    suspend fun deleteCachedFile(folder: File, fileName: String) {
        withContext(Dispatchers.IO) {
            val file = File(folder, fileName)
            if (file.exists()) {
                file.delete()
            }
        }
    }
}
