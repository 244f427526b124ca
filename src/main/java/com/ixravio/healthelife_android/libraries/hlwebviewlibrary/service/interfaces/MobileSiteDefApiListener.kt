/*
 * Callbacks for the mobile site definition request: a general failure, success with a
 * MobileSiteDefNav, or a separate syntax-exception case.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MobileSiteDefNav

interface MobileSiteDefApiListener {
    fun onMobileSiteDefApiCallFailure()
    fun onMobileSiteDefApiCallSuccess(mobileSiteDefNav: MobileSiteDefNav)
    fun onMobileSiteDefApiCallSyntaxException()
}
