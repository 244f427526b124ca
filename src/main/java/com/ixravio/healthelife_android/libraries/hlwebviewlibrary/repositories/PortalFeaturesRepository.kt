package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.repositories

import android.content.Context
import androidx.annotation.RestrictTo
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.deserializeJsonSafely
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.PortalFeatures
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.clients.PortalFeaturesClient
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.CacheHelper
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.cacheIfSerializable
import java.io.File
import kotlin.jvm.JvmStatic

/**
 * Repository that holds the Portal Features, fetched from a backend and cached on disk.
 */
@Suppress("TooManyFunctions")
object PortalFeaturesRepository {

    // This is initialized to a default.
    var portalFeatures: PortalFeatures = PortalFeatures()
        /**
         * Readers always see a non-null value; it stays the default until initialize or a test
         * setter replaces it.
         */
        private set

    /**
     * Attempts to load the Portal Features from the cache.
     * If an error occurs or there is no cache file, null is returned.
     */
    private suspend fun loadCachedFeatures(context: Context): PortalFeatures? {
        // A missing or unreadable cache yields null here, letting initialize fall through to the
        // in-memory value.
        val cachedJson = CacheHelper.getCachedFile(cacheFile(context), "portalFeatures.json")

        return cachedJson?.let { it.deserializeJsonSafely(PortalFeatures::class.java) }
    }

    /**
     * Attempts to get the Portal Features from a backend, then caches it.
     * If an error occurs, null is returned.
     */
    private suspend fun fetchAndCacheFeatures(context: Context): PortalFeatures? {
        val newFeatures = PortalFeaturesClient.fetchFeatures(context)

        // The fetched value is returned even if it cannot be serialized, so caching is best effort
        // and does not decide the result.
        return newFeatures?.cacheIfSerializable(cacheFile(context), "portalFeatures.json")
    }

    private fun cacheFile(context: Context): File {
        // Fetch, load and the test cache helper must all use this same directory and file name, or
        // they would read and write different files.
        return File(context.cacheDir, "portal")
    }

    /**
     * Allows tests to initialize the class to a specific value.
     */
    @JvmStatic
    @RestrictTo(RestrictTo.Scope.TESTS)
    fun initializeForTesting(portalFeatures: PortalFeatures) {
        this@PortalFeaturesRepository.portalFeatures = portalFeatures
    }

    /**
     * Attempts to get fresh Portal Features, but falls back to cache if an error occurs.
     */
    suspend fun initialize(context: Context) {
        // Order matters: a fresh fetch wins, then the disk copy, and only if both yield null is
        // the current value kept, so a failed fetch never wipes out features already loaded.
        portalFeatures = fetchAndCacheFeatures(context)
            ?: loadCachedFeatures(context)
            ?: portalFeatures
    }

    /**
     * Allows tests to override the cached version of Portal Features.
     */
    @RestrictTo(RestrictTo.Scope.TESTS)
    suspend fun initializeCacheForTesting(context: Context, portalFeaturesToCache: PortalFeatures) {
        // Writes the same file that loadCachedFeatures reads, so a later initialize falls back to
        // this value when the fetch fails.
        portalFeaturesToCache.cacheIfSerializable(cacheFile(context), "portalFeatures.json")
    }
}
