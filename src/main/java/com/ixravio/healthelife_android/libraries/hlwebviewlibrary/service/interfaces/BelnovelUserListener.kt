package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.BelnovelUser

/**
 * Callback pair for the Belnovel user request, with no Context required.
 */
interface BelnovelUserListener {
    fun onBelnovelUserServiceCallFailure()
    fun onBelnovelUserServiceCallSuccess(belnovelUserResponse: BelnovelUser)
}
