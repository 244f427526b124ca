/*
 * Hosts the messaging screens in one container: the list fragment for one box, found by tag, plus
 * the message view and compose fragments pushed on the back stack. The box comes from saved state
 * or the intent and defaults to the inbox. Back stack depth drives the toolbar: only at depth zero
 * are the bottom navigation and the compose button shown. Move and delete requests run in a
 * main-thread scope cancelled in onDestroy. Their results come back through subscriptions made in
 * onCreate, which invalidate every box's cache and then return to the list or reload it. Search
 * runs through a SearchView added to the toolbar in code, with suggestions built from the list
 * fragment's search results.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter

import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.databinding.ActivityMessagingListBinding
import com.ixravio.healthelife_android.databinding.BottomSheetMessageFiltersBinding
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters.CURSOR_COLUMN_DRAWABLE
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters.CURSOR_COLUMN_ID
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters.CURSOR_COLUMN_ITEM
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters.CURSOR_COLUMN_TEXT
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters.SearchCursorAdapter
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.initializeElements
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments.ComposeFragment
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments.MessageViewFragment
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments.MessagingListFragment
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.ComposeTypes
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.MessageFilterType
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.MessageListType
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Message
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Proxies
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.CompletionStatus
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.clients.MoveMessageClient
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.session.NativeKeepAlive
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.session.NativeSessionMonitor
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.deleteCachedAttachments
import com.ixravio.healthelife_android.util.getSerializableCompat
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The native messaging screen the web client opens for the portal's messaging pages: the list of
 * one box in the child fragment, search and filters from the bottom navigation, the message view
 * and the compose screen on the back stack.
 */
class MessagingListActivity : AppCompatActivity() {

    companion object {
        /**
         * The same key holds the box in the launch intent and in saved state.
         */
        const val EXTRA_MESSAGE_LIST_TYPE = "messageListType"
        private const val TAG_LIST = "messageList"

        @JvmStatic
        fun start(context: Context, messageListType: MessageListType) {
            // The box is passed as a Serializable extra and read back with getSerializableCompat.
            context.startActivity(
                Intent(context, MessagingListActivity::class.java).putExtra(EXTRA_MESSAGE_LIST_TYPE, messageListType)
            )
        }
    }

    lateinit var binding: ActivityMessagingListBinding
    lateinit var messageListType: MessageListType
        private set
    private lateinit var searchView: SearchView
    /**
     * Cancelled in onDestroy, so a move still running when the activity is destroyed is cancelled
     * with it.
     */
    private val scope = MainScope()

    private val listFragment: MessagingListFragment?
        get() = supportFragmentManager.findFragmentByTag(TAG_LIST) as? MessagingListFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessagingListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The callback is finish, so the session monitor can close this screen.
        NativeSessionMonitor.notifyNativeActivityStarted(this) { finish() }

        // Saved state is read first, so a box chosen later through showList survives recreation;
        // with neither saved state nor the extra, the inbox is shown.
        messageListType = (savedInstanceState ?: intent.extras)
            ?.getSerializableCompat(EXTRA_MESSAGE_LIST_TYPE, MessageListType::class.java) ?: MessageListType.INBOX
        Proxies.getAllProxies(HLSharePreference.getMobileSiteDefTenantKey(this), applicationContext)

        // All three operations share the same success and failure handlers.
        MoveMessageClient.subscribeToMoveInboxMessageToTrashResults(this, ::onMessageMoved, ::onMessageNotMoved)
        MoveMessageClient.subscribeToMoveTrashMessageToInboxResults(this, ::onMessageMoved, ::onMessageNotMoved)
        MoveMessageClient.subscribeToDeleteMessageResults(this, ::onMessageMoved, ::onMessageNotMoved)

        initSearchView()
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.messaging_search -> toggleSearch()
                R.id.messaging_filter -> showFilters()
            }
            // Returning false keeps the tapped item from being marked selected; the items act as
            // buttons.
            false
        }
        binding.fab.setOnClickListener { showCompose(ComposeTypes.CREATE, null) }
        // Every push or pop, including those from the back key, updates the chrome.
        supportFragmentManager.addOnBackStackChangedListener { updateChrome() }
        // On recreation the fragment manager restores the fragments, so only the chrome needs
        // updating.
        if (savedInstanceState == null) showList(messageListType) else updateChrome()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(EXTRA_MESSAGE_LIST_TYPE, messageListType)
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /** Shows the list of the given box, leaving any message or compose screen. */
    fun showList(type: MessageListType) {
        messageListType = type
        searchView.setQuery("", false)
        searchView.visibility = View.GONE
        // The menu is cleared first because inflateMenu adds to the existing items instead of
        // replacing them.
        binding.bottomNavigation.menu.clear()
        binding.bottomNavigation.inflateMenu(type.getBottomNavMenu())
        // A null name with the inclusive flag pops the whole back stack at once, so the new list
        // replaces whatever was showing.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction()
            .replace(R.id.child_fragment, MessagingListFragment.newInstance(type), TAG_LIST)
            .commitNow()
        updateChrome()
    }

    fun showMessage(message: Message) {
        showOnBackStack(MessageViewFragment.newInstance(message, messageListType))
    }

    fun showCompose(composeType: ComposeTypes, message: Message?) {
        showOnBackStack(ComposeFragment.newInstance(composeType, message))
    }

    private fun showOnBackStack(fragment: androidx.fragment.app.Fragment) {
        // This commit is asynchronous; the back stack listener updates the chrome once it applies.
        supportFragmentManager.beginTransaction()
            .replace(R.id.child_fragment, fragment)
            .addToBackStack(null)
            .commit()
    }

    /** The title names the box or the applied filter; search, filters and compose belong to the list only. */
    fun updateChrome() {
        // A depth of zero means the list itself is showing.
        val onList = supportFragmentManager.backStackEntryCount == 0
        binding.bottomNavigation.visibility = if (onList) View.VISIBLE else View.GONE
        binding.fab.visibility = if (onList) View.VISIBLE else View.GONE
        // An applied filter's title wins, for example the unread filter's title over the box name;
        // with no filter or no list fragment, the box title is used.
        title = listFragment?.filter?.let { getString(it.getTitleResource()) } ?: messageListType.getTitle(this)
    }

    fun setLoading(loading: Boolean) {
        binding.toolbarProgressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Inbox and sent messages go to the trash; in the trash a message is restored or deleted for
     * good. The result arrives through the subscriptions made in onCreate.
     */
    fun moveMessage(message: Message, restore: Boolean = false) {
        // The first matching branch wins: restore comes first; then, if the current box's
        // canDelete() is true, the message is deleted for good; otherwise it goes to the trash.
        scope.launch {
            when {
                restore -> MoveMessageClient.moveTrashMessageToInbox(applicationContext, message)
                messageListType.canDelete() -> {
                    MoveMessageClient.permanentlyDeleteMessage(applicationContext, message)
                    // Locally cached attachments are removed only in the permanent-delete branch.
                    deleteCachedAttachments(message, applicationContext)
                }
                else -> MoveMessageClient.moveInboxMessageToTrash(applicationContext, message)
            }
        }
    }

    /** A move changes two boxes, so no cached list is kept; the list is loaded again. */
    private fun onMessageMoved() {
        scope.launch {
            // Every box's cache is invalidated because a move changes two boxes, for example inbox
            // and trash.
            MessageListType.values().forEach { it.invalidateCacheFolder(applicationContext) }
            // If a message view is open, it is popped back to the list; if the list is showing, it
            // is refreshed in place.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                listFragment?.refresh()
            }
        }
    }

    private fun onMessageNotMoved(status: CompletionStatus) {
        // An expired session is handed to the keep-alive, with no toast and no refresh.
        if (status == CompletionStatus.SESSION_EXPIRED) {
            NativeKeepAlive.notifySessionExpired()
            return
        }
        Toast.makeText(this, R.string.Unable_to_complete_action_text, Toast.LENGTH_LONG).show()
        // Reloads the list so it matches the server after the failed action.
        listFragment?.refresh()
    }

    private fun initSearchView() {
        // Added to the toolbar in code and hidden until the search item is tapped.
        searchView = SearchView(this)
        binding.toolbar.addView(searchView)
        searchView.visibility = View.GONE
        val suggestions = SearchCursorAdapter(this, suggestionCursor(emptyList()))
        searchView.suggestionsAdapter = suggestions
        searchView.initializeElements(1, object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submitting only filters the list; the returned matches are not used here.
                listFragment?.search(query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Each keystroke runs the list search and rebuilds the suggestion rows from its
                // results; without a list fragment, the suggestions are empty.
                suggestions.changeCursor(suggestionCursor(listFragment?.search(newText) ?: emptyList()))
                return true
            }
        })
        searchView.setOnSuggestionListener(object : SearchView.OnSuggestionListener {
            override fun onSuggestionSelect(position: Int) = false

            override fun onSuggestionClick(position: Int): Boolean {
                // The row position is used as an index into shownMessages, so suggestion rows must
                // follow that list's order; an out-of-range position does nothing.
                listFragment?.shownMessages?.getOrNull(position)?.let { showMessage(it) }
                return true
            }
        })
    }

    private fun suggestionCursor(messages: List<Message>): MatrixCursor {
        val cursor = MatrixCursor(arrayOf(CURSOR_COLUMN_ID, CURSOR_COLUMN_ITEM, CURSOR_COLUMN_DRAWABLE, CURSOR_COLUMN_TEXT))
        messages.forEachIndexed { index, message ->
            cursor.addRow(arrayOf<Any?>(index, message.messageId, R.drawable.mail, message.subject))
        }
        return cursor
    }

    private fun toggleSearch() {
        // Hiding clears the query and calls search with null before hiding the view.
        if (searchView.visibility == View.VISIBLE) {
            searchView.setQuery("", false)
            listFragment?.search(null)
            searchView.visibility = View.GONE
        } else {
            searchView.visibility = View.VISIBLE
            searchView.requestFocus()
        }
    }

    private fun showFilters() {
        // A new dialog is built on each tap.
        val dialog = BottomSheetDialog(this)
        val filters = BottomSheetMessageFiltersBinding.inflate(layoutInflater)
        // Every option goes through this one action: it applies the filter, retitles the screen
        // and closes the sheet; null, from the close button, clears the filter.
        val choose = { filter: MessageFilterType? ->
            listFragment?.applyFilter(filter)
            updateChrome()
            dialog.dismiss()
        }
        filters.filterOptionUnread.setOnClickListener { choose(MessageFilterType.UNREAD) }
        filters.filterOptionAttachments.setOnClickListener { choose(MessageFilterType.ATTACHMENTS) }
        filters.filterClose.setOnClickListener { choose(null) }
        dialog.setContentView(filters.root)
        dialog.show()
    }
}
