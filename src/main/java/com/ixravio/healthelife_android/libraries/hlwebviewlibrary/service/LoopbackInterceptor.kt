/*
 * Serves canned OkHttp responses in list order, or throws a preset failure on every call, while
 * optionally recording each intercepted request into the supplied vector.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service

import java.util.Vector
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/** An [Interceptor] that supplies [Response] objects on demand.
 *
 * Also remembers [Request] objects that pass through.
 */
class LoopbackInterceptor(
    responses: List<Response>,
    private val requests: Vector<Request>? = null
) : Interceptor {
    private val responses = responses.iterator()

    constructor(
        throwable: Throwable
    ) : this(
        emptyList(),
        null
    ) {
        failure = throwable
    }

    /**
     * Set only by the throwable constructor, where the response list is empty.
     */
    private var failure: Throwable? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        requests?.add(chain.request())

        if (failure != null) throw failure ?: Exception("Throwable inexplicably null")

        // Each call consumes one response; once the list runs out, further calls throw.
        if (!responses.hasNext()) throw Exception("Not enough Responses supplied")

        return responses.next()
    }
}
