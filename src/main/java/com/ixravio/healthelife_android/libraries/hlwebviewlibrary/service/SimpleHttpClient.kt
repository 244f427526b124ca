package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service

import android.content.Context
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLCookieUtil
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.NRLogger
import com.newrelic.agent.android.instrumentation.Instrumented
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.util.UUID
import java.util.Vector

@Instrumented
object SimpleHttpClient {
    /**
     * All requests share this client; the loopback setters replace it for the whole process, and
     * nothing shown restores the default client afterwards.
     */
    private var httpClient: OkHttpClient = createHttpClient()

    class HttpResult(val completionStatus: CompletionStatus, val response: Response?)

    /**
     * Sets the http client to one that returns responses provided by the passed-in list, and optionally captures
     * requests executed by the client in the passed in requests list.
     * @param responses List of responses the client should return for requests.
     * @param requests If requests passed in, HTTP Requests received by the loopback client are captured in the
     *  vector for analysis.
     */
    fun setLoopbackClient(responses: List<Response>, requests: Vector<Request>?) {
        // The loopback client has only the interceptor and none of the 60 second timeouts of the
        // default client.
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(LoopbackInterceptor(responses, requests))
        httpClient = builder.build()
    }

    /**
     * Sets the http client to one that fails with the given exception.
     */
    fun setLoopbackClient(exception: Exception) {
        val builder = OkHttpClient.Builder()
        builder.addInterceptor((LoopbackInterceptor(exception)))
        httpClient = builder.build()
    }

    /**
     * Sets the http client to one that returns a 200 OK response with an empty text/plain body for the given url.
     */
    fun setLoopbackClient(url: String, requests: Vector<Request>? = null) {
        // The request is attached only because a Response must carry one; the loopback does not
        // check it against the requests it receives.
        val request: Request = Request.Builder()
            .url(url)
            .build()

        val mediaType = "text/plain"
        val responseBody = "".toResponseBody(mediaType.toMediaTypeOrNull())
        setLoopbackClient(
            listOf(Response.Builder()
                .protocol(Protocol.HTTP_1_1)
                .request(request)
                .code(200)
                .message("OK")
                .body(responseBody)
                .build()
            ),
            requests
        )
    }

    private fun createHttpClient(): OkHttpClient {
        // Connect, read and write each time out after 60 seconds, so a stalled request can block
        // its calling thread for up to a minute per phase.
        return OkHttpClient.Builder()
            .connectTimeout(60, java.util.concurrent.TimeUnit.SECONDS)
            .readTimeout(60, java.util.concurrent.TimeUnit.SECONDS)
            .writeTimeout(60, java.util.concurrent.TimeUnit.SECONDS)
            .build()
    }

    private fun withCorrelationHeader(context: Context, headers: Map<String, String>): Map<String, String> {
        // The correlation id header is only added when a non-empty support id is stored
        HLSharePreference.getSupportId(context)?.let {
            if (it.isNotEmpty()) {
                return headers.plus("Ixravio-Correlation-Id" to it)
            }
        }
        return headers
    }

    /**
     * Executes the HTTP request. If a session cookie exists, a session check request is sent, and the actual HTTP
     * request is sent only if the session is still valid. The response is only returned on success.
     */
    private fun executeRequest(context: Context, request: Request, stringToRedactFromLogging: String?): HttpResult {
        var response: Response? = null
        val completionStatus: CompletionStatus = try {
            // A session check runs before every request, so each GET or POST costs two round trips
            // when a cookie exists; with no cookie the real request is never sent.
            var status: CompletionStatus = checkSessionCookie(context)
            if (status == CompletionStatus.SUCCESS) {
                val httpResponse = httpClient.newCall(request).execute()
                status = CompletionStatus.fromHttpStatus(httpResponse.code)
                // Only successful responses are handed back; for any other status the response is
                // closed and the caller gets a null response with that status.
                if (status == CompletionStatus.SUCCESS) {
                    response = httpResponse
                } else {
                    httpResponse.close()
                }
                // Logging happens for every response the call returns, success or not, and runs
                // after the status is decided, so a logging failure would be caught below and
                // reported as a network error.
                NRLogger.log(httpResponse, stringToRedactFromLogging)
            }
            status
        } catch (e: Throwable) {
            val status = CompletionStatus.fromNetworkThrowable(e)
            NRLogger.log(request, e, stringToRedactFromLogging)
            status
        }
        return HttpResult(completionStatus, response)
    }

    /**
     * Uses an HTTP get request to verify that the session cookie (the override, or else the one stored in shared
     * preferences) is still valid.
     * @return CompletionStatus.SUCCESS if cookie is valid. CompletionStatus.NETWORK_ERROR on a network error.
     * CompletionStatus.SESSION_EXPIRED in every other case, including a missing cookie.
     */
    fun checkSessionCookie(context: Context, sessionCookieOverride: String? = null): CompletionStatus {
        var sessionCookie = sessionCookieOverride

        return try {
            // An explicit override wins; shared preferences are read only when no override is
            // passed, while an empty override still counts as a missing cookie.
            if (sessionCookie == null) {
                sessionCookie = HLSharePreference.getSessionCookie(context)
            }

            if (sessionCookie != null && sessionCookie.isNotEmpty()) {
                // The session check URL is read from the cookie value itself rather than from a
                // fixed endpoint.
                val cookieUrl: String = HLCookieUtil.getCookieValue(sessionCookie)

                val request: Request = Request.Builder()
                    .url(cookieUrl)
                    .build()
                val response = httpClient.newCall(request).execute()

                // The server's correlation id is stored for later requests; without one a fresh
                // random UUID is stored instead, so the support id is replaced on every check.
                var supportId: String = response.headers["Ixravio-Correlation-Id"] ?: ""
                supportId = when (supportId.isNotEmpty()) {
                    true -> supportId
                    false -> UUID.randomUUID().toString()
                }

                HLSharePreference.setSupportId(supportId, context)
                response.close()
                CompletionStatus.fromHttpStatus(response.code)
            } else {
                CompletionStatus.SESSION_EXPIRED
            }
        } catch (throwable: Throwable) {
            CompletionStatus.fromNetworkThrowable(throwable)
        }.let {
            // Any status other than SUCCESS or NETWORK_ERROR collapses to SESSION_EXPIRED, so a
            // 500 from the check URL is reported the same as an expired cookie.
            if (it == CompletionStatus.SUCCESS || it == CompletionStatus.NETWORK_ERROR) {
                it
            } else {
                CompletionStatus.SESSION_EXPIRED
            }
        }
    }

    /**
     * Executes a GET request with the given url and headers, after checking that the session cookie is still valid.
     * @return CompletionStatus.SUCCESS and an OkHttp response if session cookie is valid and the request completes
     * successfully. CompletionStatus.SESSION_EXPIRED if cookie is expired/invalid, or no cookie is present in shared
     * preferences. Otherwise the status derived from the HTTP code or the thrown error.
     */
    fun sendGet(
        context: Context,
        url: String,
        headers: Map<String, String>? = null,
        stringToRedactFromLogging: String? = null
    ): HttpResult {
        val builder = Request.Builder()
            .url(url)
            .get()

        // When headers is null no correlation header is added either, so a GET without headers
        // carries no correlation id.
        if (headers != null) {
            val mergedHeaders = withCorrelationHeader(context, headers)
            builder.headers(mergedHeaders.toHeaders())
        }

        return executeRequest(context, builder.build(), stringToRedactFromLogging)
    }

    /**
     * Executes a POST request with the given url, headers and body, after checking that the session cookie is still
     * valid.
     * @return CompletionStatus.SUCCESS and an OkHttp response if session cookie is valid and the request completes
     * successfully. CompletionStatus.SESSION_EXPIRED if cookie is expired/invalid, or no cookie is present in shared
     * preferences. Otherwise the status derived from the HTTP code or the thrown error.
     */
    fun sendPost(
        context: Context,
        url: String,
        headers: Map<String, String>,
        body: RequestBody,
        stringToRedactFromLogging: String? = null
    ): HttpResult {
        val request: Request = Request.Builder()
            .url(url)
            .headers(withCorrelationHeader(context, headers).toHeaders())
            .post(body)
            .build()

        return executeRequest(context, request, stringToRedactFromLogging)
    }

    /**
     * Sets the loopback client to return a list of responses based on the url http code pairs passed to this function.
     * @param responseInfoList List of pairs where first represents the url and second represents http codes.
     * @param requests List of requests received by the loopback client, used for verification.
     */
    fun setLoopbackClientFromUrlHttpCodePairs(responseInfoList: List<Pair<String, Int>>, requests: Vector<Request>? = null) {
        val mediaType = "text/plain"
        // Responses are built in list order, so the nth pair answers the nth request the client
        // executes, including session checks.
        val responses = responseInfoList.map { responseInfo ->
            val request: Request = Request.Builder()
                .url(responseInfo.first)
                .build()
            val responseBody = "".toResponseBody(mediaType.toMediaTypeOrNull())
            Response.Builder()
                .protocol(Protocol.HTTP_1_1)
                .request(request)
                .code(responseInfo.second)
                .message("OK")
                .body(responseBody)
                .build()
        }
        setLoopbackClient(responses, requests)
    }

    /**
     * Sets the loopback client to return a list of success responses based on the urls passed to this function.
     * @param urls List of urls used to construct response.
     * @param requests List of requests received by the loopback client, used for verification.
     */
    fun setLoopbackClientFromUrls(urls: List<String>, requests: Vector<Request>? = null) {
        val mediaType = "text/plain"
        val responses = urls.map { url ->
            val request: Request = Request.Builder()
                .url(url)
                .build()
            val responseBody = "".toResponseBody(mediaType.toMediaTypeOrNull())
            Response.Builder()
                .protocol(Protocol.HTTP_1_1)
                .request(request)
                .code(200)
                .message("OK")
                .body(responseBody)
                .build()
        }
        setLoopbackClient(responses, requests)
    }

    /**
     * Sets the loopback client to return a list of responses based on the responseInfoList passed to this function.
     * @param responseInfoList List of triples where first represents the media type, second represents body and
     * <br>third represents http code.
     * @param requests List of requests received by the loopback client, used for verification.
     */
    fun setLoopbackClientWithResponseBodies(
        responseInfoList: List<Triple<String, String, Int>>,
        requests: Vector<Request>? = null
    ) {
        val responses = responseInfoList.map { responseInfo ->
            val request: Request = Request.Builder()
                .url("https://dontcare.com")
                .build()
            val responseBody = responseInfo.second.toResponseBody(responseInfo.first.toMediaTypeOrNull())
            Response.Builder()
                .protocol(Protocol.HTTP_1_1)
                .request(request)
                .code(responseInfo.third)
                .message("OK")
                .body(responseBody)
                .build()
        }
        setLoopbackClient(responses, requests)
    }
}
