/*
 * Hands out a lambda that, each time it is invoked, builds the contact-list Call through
 * HLServiceUtil.callContactApi with the given listener, unless the setter replaced it.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.ContactList
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.ContactApiListener
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil
import retrofit2.Call

class ContactApiLambdaManager(
    private val contactApiListener: ContactApiListener
) {
    /**
     * Null only before the first get or set, because the public property cannot hold null.
     */
    private var _contactApiLambda: (() -> Call<ContactList>)? = null

    /**
     * Gets the contact Api call to make, created on first access and cached
     */
    var contactApiLambda: () -> Call<ContactList>
        get() {
            if (_contactApiLambda == null) {
                _contactApiLambda = { HLServiceUtil.callContactApi(contactApiListener) }
            }
            return _contactApiLambda ?: throw AssertionError("Set to null by another thread")
        }
        set(value) {
            // Setting this before the first read means the default lambda is never built.
            _contactApiLambda = value
        }
}
