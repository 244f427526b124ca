/*
 * Holds a contact list in LiveData, sorted by name ignoring case, and mirrors it to a cache file
 * named by CACHE_FILE_NAME. getContactList reads the cache first and creates an API call only when
 * the cache yields no contacts. That call is stored in apiCall and is never executed here, so a
 * caller must run it and pass the result to setContactList. Readers either observe through
 * setObserver or read the current value directly, and the direct reads return an empty list before
 * anything has been posted.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.viewmodel

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Contact
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.ContactList
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.cacheContactList
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.getCachedContactList
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.invalidateCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call

class ContactListViewModel : ViewModel() {
    companion object {
        const val CACHE_FILE_NAME = "Contacts-cache"
    }

    private val contactListData: MutableLiveData<List<Contact>> = MutableLiveData()
    /**
     * Set by getContactList, and stays null when the cache supplied the list.
     */
    var apiCall: Call<ContactList>? = null

    private suspend fun cacheContacts(contacts: List<Contact>, context: Context) {
        cacheContactList(contacts, CACHE_FILE_NAME, context)
    }

    /**
     * Caches current contact list, can be waiting on cache to finish
     * @param context
     */
    suspend fun cacheContactList(context: Context) {
        // With no posted value yet, nothing is written to the cache.
        contactListData.value?.let {
            cacheContacts(it, context)
        }
    }

    /**
     * filter the current items
     * @param predicate
     */
    fun filterList(predicate: (Contact) -> Boolean): List<Contact> {
        return contactListData.value?.filter(predicate) ?: emptyList()
    }

    /**
     * Uses the cached contacts if there are any, otherwise creates the API call on the IO dispatcher.
     */
    suspend fun getContactList(context: Context, contactApiLambda: () -> Call<ContactList>) {
        // Any non-empty cached list is used as-is, and no API call is created.
        if (loadCachedContactList(context)) return
        withContext(Dispatchers.IO) {
            // Only the lambda runs on the IO dispatcher, which creates but does not enqueue the
            // call.
            apiCall = contactApiLambda()
        }
    }

    /**
     * Returns immediate list from ViewModel that was cached earlier. doesn't do anything else
     */
    fun getContactListImmediate(): List<Contact> {
        return contactListData.value ?: emptyList()
    }

    suspend fun invalidateCacheFolder(context: Context) {
        invalidateCache(CACHE_FILE_NAME, context)
    }

    suspend fun loadCachedContactList(context: Context): Boolean {
        val cachedContacts: List<Contact>? = getCachedContactList(CACHE_FILE_NAME, context)
        return if (cachedContacts != null) {
            setContactList(cachedContacts, context)
            // An empty cached list is still posted but returns false, so getContactList goes on to
            // create the API call.
            cachedContacts.isNotEmpty()
        } else {
            false
        }
    }

    suspend fun setContactList(contactList: List<Contact>, context: Context) {
        // postValue updates on the main thread later, so getContactListImmediate called right
        // after may still return the old list. Sorting example: "bob", "Alice", "carl" becomes
        // Alice, bob, carl.
        contactListData.postValue(contactList.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { contact -> contact.contactName }))
        // The cache receives the list in its original order, not the sorted one.
        cacheContacts(contactList, context)
    }

    fun setObserver(lifecycleOwner: LifecycleOwner, observer: Observer<List<Contact>>) {
        contactListData.observe(lifecycleOwner, observer)
    }
}
