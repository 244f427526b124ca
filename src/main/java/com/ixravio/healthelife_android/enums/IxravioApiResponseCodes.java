package com.ixravio.healthelife_android.enums;

import com.ixravio.healthelife_android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum for all specific responce code and their message
 */
public enum IxravioApiResponseCodes {

    /**
     * Codes must stay unique, because the lookup map keeps only the last constant for a repeated
     * code. Messages may repeat: 401 and 403 share one, and 500 and 725 share another.
     */
    REQUEST_SUCCESS(200, R.string.WELLNESS_API_CALL_SUCCESS),
    BAD_REQUEST(400, R.string.TRY_AGAIN_SYSTEM_ERROR_MESSAGE),
    UNAUTHORIZED(401, R.string.DEEP_LINK_FAILURE_ERROR_TEXT),
    FORBIDDEN(403, R.string.DEEP_LINK_FAILURE_ERROR_TEXT),
    NOT_FOUND_ERROR(404, R.string.WELLNESS_404_ERROR),
    INTERNAL_SERVER_ERROR(500, R.string.WELLNESS_SYSTEM_ERROR_MESSAGE),
    NETWORK(725, R.string.WELLNESS_SYSTEM_ERROR_MESSAGE);

    /**
     * Response code
     */
    private final int errorCode;


    /**
     * Response String
     */
    private final int errorStringResId;

    /**
     * Static mapping of error code to its enum constant
     */
    private static final Map<Integer, IxravioApiResponseCodes> errorCodeMap = new HashMap<>();

    static {
        // Enum constants are built before this static block runs, so values() already holds every
        // constant here.
        final IxravioApiResponseCodes[] errorCodes = values();
        for (final IxravioApiResponseCodes errorCodeEnum : errorCodes) {
            errorCodeMap.put(errorCodeEnum.getErrorCode(), errorCodeEnum);
        }
    }

    /**
     * Creates a response code with the resource id of its message
     */
    @SuppressWarnings({"UnnecessaryEnumModifier", "FieldCanBeLocal"})
    private IxravioApiResponseCodes(final int aErrorCode, final int aErrorStringResId) {
        errorCode = aErrorCode;
        errorStringResId = aErrorStringResId;
    }

    /**
     * Returns the error code enum for any given error code
     *
     * @param aErrorCode int
     * @return the error code enum
     */
    public static IxravioApiResponseCodes getErrorCode(final int aErrorCode) {
        // Returns null for any code not listed, such as 302 or 502, so callers must handle a null
        // result.
        return errorCodeMap.get(aErrorCode);
    }

    /**
     * Get the error code
     *
     * @return the integer error code
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Get the resource id of the string used for the error message
     *
     * @return the resource id of the string table
     */
    public int getErrorStringResId() {
        return errorStringResId;
    }
}
