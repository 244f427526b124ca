/*
 * Keeps the draft in fields (recipients, sender, authorized users, attachments) that are saved and
 * restored with the instance state. Each section is redrawn by a show method that returns quietly
 * when there is no view. Portal data arrives asynchronously on a MainScope: features and reply-all
 * data after PortalFeaturesRepository initializes, contacts through ContactListViewModel, and
 * sender changes through SetSenderClient's result callbacks. The restored flag keeps a re-created
 * screen from re-applying defaults taken from the quoted message.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.databinding.DialogConfirmSensitiveMessageBinding
import com.ixravio.healthelife_android.databinding.FragmentComposeBinding
import com.ixravio.healthelife_android.databinding.MessageViewAttachmentBinding
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters.ContactClickListener
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters.ContactViewAdapter
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters.StickyHeaderItemDecoration
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.fromHtml
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.isHeaderItem
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.parseCopy
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.searchContactList
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.setVisibilityByTest
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.sizeToFormattedString
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.toggleVisibility
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.ComposeTypes
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.ContactApiLambdaManager
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.AuthorizedUser
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.ComposeAttachment
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Contact
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.ContactList
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Message
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Proxies
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Proxy
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.RecipientDetails
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.repositories.PortalFeaturesRepository
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.CompletionStatus
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.clients.AuthorizedUserClient
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.clients.GetReplyAllDataClient
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.clients.SetSenderClient
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.ContactApiListener
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.session.NativeKeepAlive
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.viewmodel.ContactListViewModel
import com.ixravio.healthelife_android.util.getSerializableCompat
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The compose screen, filled with what the portal gives: the sender among the user's proxies
 * (set on the portal), recipients from the contacts (or, for a reply, the message's), the
 * authorized users who may view the message, the subject and quoted copy of a reply or forward,
 * and attachments where the portal allows them. There is no send call.
 */
class ComposeFragment : Fragment(), ContactApiListener {

    companion object {
        private const val ARG_COMPOSE_TYPE = "composeType"
        private const val ARG_MESSAGE = "message"
        private const val STATE_RECIPIENTS = "recipients"
        private const val STATE_SENDER = "sender"
        private const val STATE_AUTHORIZED_USERS = "authorizedUsers"
        private const val STATE_ATTACHMENTS = "attachments"

        /**
         * When a message is given it is quoted, and it seeds the subject and sender; the compose
         * type chooses the reply or forward subject.
         */
        fun newInstance(composeType: ComposeTypes, message: Message?) = ComposeFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_COMPOSE_TYPE, composeType)
                putParcelable(ARG_MESSAGE, message)
            }
        }
    }

    /**
     * Null between onDestroyView and the next onCreateView. View updates read it through a local
     * or a safe call, because async results can arrive with no view.
     */
    private var binding: FragmentComposeBinding? = null
    /**
     * Application context captured in onAttach, used by the network calls, preferences and toasts
     * below.
     */
    private lateinit var appContext: Context
    private lateinit var composeType: ComposeTypes
    private var message: Message? = null
    private lateinit var contactViewModel: ContactListViewModel
    private val contactApiLambdaManager = ContactApiLambdaManager(this)
    /**
     * Cancelled in onDestroy, not onDestroyView, so a load started for one view can finish after
     * that view is gone; its view updates then find binding null.
     */
    private val scope = MainScope()
    /**
     * True when the fragment was re-created from saved state. It suppresses the quoted message's
     * subject and sender defaults and the reply-all load.
     */
    private var restored = false

    private val recipients = arrayListOf<RecipientDetails>()
    private var sender: Proxy? = null
    /**
     * Person id of a sender change awaiting the portal's answer. Null means none is outstanding,
     * so results not started here are ignored.
     */
    private var pendingSenderId: String? = null
    private var authorizedUsers = arrayListOf<AuthorizedUser>()
    private val attachments = arrayListOf<ComposeAttachment>()
    /**
     * Only ever switched on: features and reply-all data can each enable it, and no later result
     * turns it off.
     */
    private var sensitiveMessagingEnabled = false

    /**
     * Set once contacts have arrived or failed; until then the picker's adapter is not filled.
     */
    private var contactsLoaded = false
    /**
     * The picker's current search text, or null for none. It is cleared when the picker closes.
     */
    private var contactQuery: String? = null
    /**
     * The contacts as last shown, header items included; the sticky-header decoration reads it by
     * position.
     */
    private var shownContacts: List<Contact> = emptyList()
    /**
     * Non-null only while the picker dialog is open.
     */
    private var contactAdapter: ContactViewAdapter? = null

    /**
     * A cancelled pick gives a null uri and adds nothing.
     */
    private val pickAttachment = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { addAttachment(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context.applicationContext
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null assertion holds because newInstance always stores a compose type.
        composeType = requireArguments().getSerializableCompat(ARG_COMPOSE_TYPE, ComposeTypes::class.java)!!
        message = requireArguments().getParcelable(ARG_MESSAGE)
        contactViewModel = ViewModelProvider(requireActivity()).get(ContactListViewModel::class.java)
        // On re-creation, the draft comes from saved state instead of from the quoted message.
        savedInstanceState?.let { state ->
            restored = true
            state.getParcelableArrayList<RecipientDetails>(STATE_RECIPIENTS)?.let { recipients.addAll(it) }
            sender = state.getParcelable(STATE_SENDER)
            // Replaced rather than appended to, so restored users keep their saved selected flags.
            state.getParcelableArrayList<AuthorizedUser>(STATE_AUTHORIZED_USERS)?.let { authorizedUsers = it }
            state.getParcelableArrayList<ComposeAttachment>(STATE_ATTACHMENTS)?.let { attachments.addAll(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentComposeBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding ?: return
        SetSenderClient.subscribeToSetSenderResults(viewLifecycleOwner, ::onSenderSet, ::onSenderNotSet)
        binding.selectProxyButton.setOnClickListener { chooseSender() }
        binding.addRecipientButton.setOnClickListener { showContactPicker() }
        binding.selectAuthorizedUsersButton.setOnClickListener { chooseAuthorizedUsers() }
        // Any MIME type may be picked; the result goes to addAttachment.
        binding.addAttachmentButton.setOnClickListener { pickAttachment.launch("*/*") }
        binding.attachmentRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.attachmentRecyclerView.adapter = AttachmentAdapter()

        val quoted = message
        // The quoted copy folds away on its own; the group holds its label and toggle.
        binding.previousMessageGroup.referencedIds = intArrayOf(
            R.id.dividerPreviousMessage, R.id.previousMessageLabel, R.id.togglePreviousMessageButton
        )
        // Without a quoted message, the group and content stay hidden, so the toggle cannot be
        // reached.
        binding.previousMessageGroup.setVisibilityByTest(quoted != null)
        binding.previousMessageContent.setVisibilityByTest(quoted != null)
        binding.togglePreviousMessageButton.setOnClickListener { binding.previousMessageContent.toggleVisibility() }
        if (quoted != null) {
            // parseCopy may give null, which leaves the quoted text empty.
            binding.previousMessageContent.text = quoted.parseCopy()?.contents?.fromHtml()
            if (!restored) {
                binding.subjectEditText.setText(if (composeType == ComposeTypes.REPLY) quoted.replySubject else quoted.forwardSubject)
                // The default sender is the proxy whose personId matches the quoted message's.
                // With no match, or no proxies, sender stays null.
                sender = Proxies.proxies?.find { it.personId == quoted.personId }
            }
        }
        showSender()
        showRecipients()
        showAuthorizedUsers()
        // Applied now with the features currently held, and again after initialize, so the screen
        // is laid out before the portal answers.
        applyFeatures()
        scope.launch {
            PortalFeaturesRepository.initialize(appContext)
            applyFeatures()
            // Reply-all data is loaded after the features. A restored screen skips it because its
            // recipients and users were saved.
            if (quoted != null && !restored) loadReplyAllData(quoted)
        }

        // Each contact list update marks contacts as loaded and refreshes an open picker.
        contactViewModel.setObserver(viewLifecycleOwner) {
            contactsLoaded = true
            showContacts()
        }
        // Started alongside the features load, in its own coroutine.
        scope.launch { contactViewModel.getContactList(appContext, contactApiLambdaManager.contactApiLambda) }
    }

    /**
     * These four entries are what onCreate reads back when savedInstanceState is present.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(STATE_RECIPIENTS, recipients)
        outState.putParcelable(STATE_SENDER, sender)
        outState.putParcelableArrayList(STATE_AUTHORIZED_USERS, authorizedUsers)
        outState.putParcelableArrayList(STATE_ATTACHMENTS, attachments)
    }

    override fun onDestroyView() {
        // Dropping the binding makes late async results skip their view updates.
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private fun applyFeatures() {
        val binding = binding ?: return
        val features = PortalFeaturesRepository.portalFeatures.messagingFeatures
        // Combined with OR, so a value enabled by reply-all data is not undone by a later features
        // refresh.
        sensitiveMessagingEnabled = sensitiveMessagingEnabled || features.sensitiveMessagingEnabled
        binding.attachmentGroup.setVisibilityByTest(features.attachmentsEnabled)
        binding.addAttachmentButton.setVisibilityByTest(features.attachmentsEnabled)
    }

    /** A reply is addressed to the message's other party (and, where the portal relates them, its copies). */
    private suspend fun loadReplyAllData(quoted: Message) {
        // Null data leaves the draft as it is.
        val data = GetReplyAllDataClient.getReplyAllData(appContext, quoted.personId, quoted.messageId) ?: return
        if (composeType == ComposeTypes.REPLY) {
            val choices = data.messageView.messageRecipientChoices
            // Only a reply takes recipients; a forward starts with none. With related recipients
            // off, only the first choice is used, so three choices give one recipient.
            recipients.addAll(if (data.relatedRecipientsEnabled) choices else choices.take(1))
        }
        sensitiveMessagingEnabled = sensitiveMessagingEnabled || data.consumerSensitiveMessageEnabled
        // Each user's selected flag is set from whether authUsersOnMessage lists its id. A null
        // list leaves every user unselected.
        authorizedUsers = ArrayList(data.messageView.messageDetails.authorizedUsers.onEach {
            it.selected = data.authUsersOnMessage?.contains(it.userId) == true
        })
        showRecipients()
        showAuthorizedUsers()
    }

    // ---- sender

    private fun showSender() {
        val binding = binding ?: return
        binding.proxyGroup.setVisibilityByTest(Proxies.hasProxies())
        binding.proxyChipGroup.removeAllViews()
        // At most one chip, for the current sender, named through Proxies.
        sender?.let { binding.proxyChipGroup.addView(Chip(requireContext()).apply { text = Proxies.getDisplayName(it, context) }) }
    }

    private fun chooseSender() {
        // The choice goes to onProxySelected. The dialog may be shown after state is saved.
        ProxySwitcherFragment().apply { itemSelectedListener = { proxy -> onProxySelected(proxy) } }
            .showAllowingStateLoss(childFragmentManager, "proxySwitcher")
    }

    private fun onProxySelected(proxy: Proxy) {
        // The chip updates at once. pendingSenderId marks the portal call below as the one
        // awaited.
        sender = proxy
        pendingSenderId = proxy.personId
        showSender()
        scope.launch { SetSenderClient.setSender(appContext, proxy.personId) }
    }

    /** The portal now sends as the chosen person, whose authorized users may view the message. */
    private fun onSenderSet() {
        // Only a change made here is acted on. The id is cleared before loading, so a repeated
        // result is ignored.
        val personId = pendingSenderId ?: return
        pendingSenderId = null
        scope.launch {
            // Replaced by the new sender's list. A null response empties it, which hides the
            // authorized users section.
            authorizedUsers = ArrayList(AuthorizedUserClient.getAuthorizedUsers(personId, appContext)?.userList ?: emptyList())
            showAuthorizedUsers()
        }
    }

    private fun onSenderNotSet(status: CompletionStatus) {
        if (pendingSenderId == null) return
        pendingSenderId = null
        // An expired session goes to NativeKeepAlive; any other failure shows a toast.
        if (status == CompletionStatus.SESSION_EXPIRED) {
            NativeKeepAlive.notifySessionExpired()
        } else {
            Toast.makeText(appContext, R.string.Unable_to_complete_action_text, Toast.LENGTH_LONG).show()
        }
    }

    // ---- recipients

    private fun showRecipients() {
        // Chips are rebuilt from the list each time. Closing one removes that recipient and
        // rebuilds.
        val group = binding?.recipientChipGroup ?: return
        group.removeAllViews()
        recipients.forEach { recipient ->
            group.addView(Chip(requireContext()).apply {
                text = recipient.text
                isCloseIconVisible = true
                setOnCloseIconClickListener {
                    recipients.remove(recipient)
                    showRecipients()
                }
            })
        }
    }

    private fun addRecipient(recipient: RecipientDetails) {
        // Duplicates are matched by id and ignored.
        if (recipients.any { it.id == recipient.id }) return
        // Without multiple-recipient support, the new recipient replaces any existing one, so
        // adding B to [A] leaves [B].
        if (!PortalFeaturesRepository.portalFeatures.messagingFeatures.sendToMultipleRecipientsEnabled) recipients.clear()
        recipients.add(recipient)
        showRecipients()
    }

    override fun getListenerContext(): Context = appContext

    override fun onContactApiCallSuccess(contactResponse: ContactList) {
        // The items go to the view model; contactsLoaded is set by its observer, not here.
        scope.launch { contactViewModel.setContactList(contactResponse.items, appContext) }
    }

    override fun onContactApiCallFailure() {
        // A failure still marks contacts as loaded, so an open picker shows whatever the view
        // model already holds.
        contactsLoaded = true
        showContacts()
    }

    private fun showContacts() {
        val contacts = contactViewModel.getContactListImmediate()
        // With a query, the list is narrowed by searchContactList; otherwise all contacts are
        // shown.
        shownContacts = contactQuery?.let { contacts.searchContactList(it) } ?: contacts
        // shownContacts is updated even with no picker open, which keeps the header lookup in step
        // with the list.
        if (contactsLoaded) contactAdapter?.updateList(shownContacts)
    }

    /** The contacts under sticky letter headers, with a search field; picking one adds it. */
    private fun showContactPicker() {
        val context = requireContext()
        val searchView = SearchView(context)
        val list = RecyclerView(context).apply { id = R.id.recyclerView }
        // Starts empty; showContacts fills it once contacts are loaded.
        val adapter = ContactViewAdapter(mutableListOf())
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // The bounds check makes any position beyond shownContacts count as a non-header.
        list.addItemDecoration(StickyHeaderItemDecoration(list) { it < shownContacts.size && shownContacts.isHeaderItem(it) })
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(searchView)
            addView(list)
        }
        val dialog = AlertDialog.Builder(context).setTitle(R.string.compose_add_recipient).setView(layout).create()
        adapter.setOnItemClickedListener(object : ContactClickListener {
            override fun onContactClicked(contact: Contact) {
                // A contact that gives no RecipientDetails is skipped, but the picker still
                // closes.
                RecipientDetails.fromContact(contact)?.let { addRecipient(it) }
                dialog.dismiss()
            }
        })
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) = true

            override fun onQueryTextChange(newText: String?): Boolean {
                // An empty query becomes null, which means the full list.
                contactQuery = newText?.takeIf { it.isNotEmpty() }
                showContacts()
                return true
            }
        })
        // Closing detaches the adapter and forgets the query, so the next picker starts
        // unfiltered.
        dialog.setOnDismissListener {
            contactAdapter = null
            contactQuery = null
        }
        // Set before showContacts, so the first fill reaches this adapter.
        contactAdapter = adapter
        showContacts()
        dialog.show()
    }

    // ---- authorized users

    private fun showAuthorizedUsers() {
        val binding = binding ?: return
        binding.authorizedUsersGroup.setVisibilityByTest(authorizedUsers.isNotEmpty())
        // Only selected users are listed, comma-separated. The section shows whenever any user
        // exists, even with none selected.
        binding.authorizedUsersList.text = authorizedUsers.filter { it.selected }.joinToString(", ") { it.fullName }
    }

    private fun chooseAuthorizedUsers() {
        // Checkbox changes write straight into authorizedUsers as they happen. OK then redraws the
        // summary and may ask for confirmation.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.compose_select_authorized_users)
            .setMultiChoiceItems(
                authorizedUsers.map { it.fullName }.toTypedArray(),
                authorizedUsers.map { it.selected }.toBooleanArray()
            ) { _, which, checked -> authorizedUsers[which].selected = checked }
            .setPositiveButton(R.string.ok) { _, _ ->
                showAuthorizedUsers()
                // Runs after the summary is redrawn; its cancel clears every selection.
                confirmSensitiveMessage()
            }
            .show()
    }

    /** Where the portal marks messages sensitive, the chosen viewers are confirmed unless the user opted out. */
    private fun confirmSensitiveMessage() {
        val chosen = authorizedUsers.filter { it.selected }
        // The confirmation appears only when sensitive messaging is on, at least one user is
        // chosen and the don't-ask flag is unset.
        if (!sensitiveMessagingEnabled || chosen.isEmpty() || HLSharePreference.getSensitiveMessagingDialogFlag(appContext)) return
        val dialogBinding = DialogConfirmSensitiveMessageBinding.inflate(layoutInflater)
        dialogBinding.authorizedUserList.text = chosen.joinToString("\n") { it.fullName }
        // OK keeps the selection and stores the opt-out if it is ticked. Cancel deselects every
        // user and redraws.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.sensitive_message_title)
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.ok) { _, _ ->
                if (dialogBinding.doNotAskAgain.isChecked) HLSharePreference.setSensitiveMessagingDialogFlag(true, appContext)
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                authorizedUsers.forEach { it.selected = false }
                showAuthorizedUsers()
            }
            .show()
    }

    // ---- attachments

    private fun addAttachment(uri: Uri) {
        val resolver = appContext.contentResolver
        // Fallbacks for when the provider gives no row or lacks a column: the uri's last segment
        // as the name and 0 as the size.
        var name = uri.lastPathSegment ?: ""
        var size = 0L
        resolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                // getColumnIndex returns -1 for a missing column, hence the checks.
                cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf { it >= 0 }?.let { name = cursor.getString(it) }
                cursor.getColumnIndex(OpenableColumns.SIZE).takeIf { it >= 0 }?.let { size = cursor.getLong(it) }
            }
        }
        // A missing MIME type is stored as an empty string.
        attachments.add(ComposeAttachment(uri, name, resolver.getType(uri) ?: "", size))
        // The whole list is redrawn.
        binding?.attachmentRecyclerView?.adapter?.notifyDataSetChanged()
    }

    /** Chosen attachments with their type's icon and size; tapping one removes it. */
    private inner class AttachmentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = attachments.size

        /**
         * Holders are plain; onBindViewHolder binds the row views from itemView on every bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(MessageViewAttachmentBinding.inflate(layoutInflater, parent, false).root) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val attachment = attachments[position]
            val row = MessageViewAttachmentBinding.bind(holder.itemView)
            row.attachmentTitle.text = "${attachment.displayName} (${attachment.size.sizeToFormattedString()})"
            row.attachmentTitle.setCompoundDrawablesWithIntrinsicBounds(attachment.getIconResource(), 0, 0, 0)
            // Removes the bound attachment object rather than a position, then redraws the list.
            holder.itemView.setOnClickListener {
                attachments.remove(attachment)
                notifyDataSetChanged()
            }
        }
    }
}
