/*
 * Callback pair for the EAF navigation request: a failure, or success with its EAFNav result.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.EAFNav

interface EAFNavApiListener {
    fun onEAFServiceCallFailure()
    fun onEAFServiceCallSuccess(eafNavResponse: EAFNav)
}
