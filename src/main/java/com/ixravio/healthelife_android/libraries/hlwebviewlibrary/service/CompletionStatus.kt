package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service

import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.UnknownHostException

/**
 * Status that represents completion of a service call.
 */
@Suppress("MagicNumber")
enum class CompletionStatus {
    /**
     * Completion was a success
     */
    SUCCESS,

    /**
     * The service was not available.
     */
    SERVICE_NOT_AVAILABLE,

    /**
     * An unexpected service error has occurred. This usually implies a 400 level response.
     */
    UNEXPECTED_SERVICE_ERROR,

    /**
     * A network error occurred. This usually implies a connection was not established.
     */
    NETWORK_ERROR,

    /**
     * An unexpected exception occurred. This implies that some other exception occurred.
     */
    UNEXPECTED_EXCEPTION,

    /**
     * A service call was successful, but a response was not in the expected format
     */
    UNEXPECTED_SERVICE_RESPONSE,

    /**
     * A server Session has expired and cannot be used to make calls anymore
     */
    SESSION_EXPIRED;

    companion object {
        private const val HTTP_503_SERVICE_UNAVAILABLE = 503

        /**
         * Inclusive range, so 200 and 299 both count as success.
         */
        private val HTTP_2XX = 200..299

        /**
         * Only 503 maps to SERVICE_NOT_AVAILABLE; any other non-2xx code, including 500 or 3xx,
         * becomes UNEXPECTED_SERVICE_ERROR.
         */
        fun fromHttpStatus(httpStatus: Int) =
            when (httpStatus) {
                in HTTP_2XX -> SUCCESS
                HTTP_503_SERVICE_UNAVAILABLE -> SERVICE_NOT_AVAILABLE
                else -> UNEXPECTED_SERVICE_ERROR
            }

        /**
         * Only failures to reach the host count as NETWORK_ERROR; timeouts and other IO exceptions
         * fall to UNEXPECTED_EXCEPTION.
         */
        fun fromNetworkThrowable(t: Throwable) =
            when (t) {
                is ConnectException,
                is UnknownHostException,
                is NoRouteToHostException,
                -> NETWORK_ERROR
                else -> UNEXPECTED_EXCEPTION
            }
    }
}
