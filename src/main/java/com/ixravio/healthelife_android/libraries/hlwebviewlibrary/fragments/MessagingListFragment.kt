/*
 * Lists one box's messages from a MessageListViewModel that the activity keeps per box and shares
 * with MessageViewFragment. onViewCreated wires the adapter, swipe handling, pull to refresh and
 * tabs, subscribes to the model, and then loads the list. Server results arrive through
 * onListApiCallSuccess or onListApiCallFailure; a success is cached and then followed by a fetch
 * of every message's details. showMessages redraws from the model's current list, and a search
 * query takes precedence over the filter. Tab taps, row taps and swipes are passed to
 * MessagingListActivity and do nothing under any other host.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.databinding.FragmentMessagingListBinding
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters.MessageListAdapter
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.searchMessageList
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.MessageApiLambdaManager
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.MessageFilterType
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.MessageListType
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Message
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MessageList
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.MessagingListActivity
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.MessagingListApiListener
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.SwipeToDelete
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.getMessagingTabs
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.viewmodel.MessageListViewModel
import com.ixravio.healthelife_android.util.getSerializableCompat
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * One box's messages: tabs for the boxes the portal's menu links to, pull to refresh, swipe to
 * move to the trash (or, in the trash, to delete), filters and search applied to the loaded list.
 */
class MessagingListFragment : Fragment(), MessagingListApiListener {

    companion object {
        private const val ARG_MESSAGE_LIST_TYPE = "messageListType"

        /**
         * onCreate reads this argument back with !!, so the fragment must be created through this
         * method.
         */
        fun newInstance(messageListType: MessageListType) = MessagingListFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_MESSAGE_LIST_TYPE, messageListType) }
        }

        /** The list model of a box, kept by the activity so the message view shares it. */
        fun viewModelOf(fragment: Fragment, messageListType: MessageListType): MessageListViewModel =
            ViewModelProvider(fragment.requireActivity()).get(messageListType.name, MessageListViewModel::class.java)
                .also { it.messageListType = messageListType }
    }

    private var binding: FragmentMessagingListBinding? = null
    private lateinit var appContext: Context
    private lateinit var messageListType: MessageListType
    private lateinit var viewModel: MessageListViewModel
    private lateinit var apiLambdaManager: MessageApiLambdaManager
    private lateinit var adapter: MessageListAdapter
    private val scope = MainScope()

    /**
     * Only applyFilter changes it; null means no filter.
     */
    var filter: MessageFilterType? = null
        private set
    /**
     * Null means no search. search turns an empty string into null.
     */
    private var query: String? = null

    /** The messages the rows show now, after any filter or search. */
    val shownMessages: List<Message>
        get() = adapter.messages

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context.applicationContext
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        messageListType = requireArguments().getSerializableCompat(ARG_MESSAGE_LIST_TYPE, MessageListType::class.java)!!
        viewModel = viewModelOf(this, messageListType)
        // Given this fragment as the listener, so list results come back to onListApiCallSuccess
        // or onListApiCallFailure.
        apiLambdaManager = MessageApiLambdaManager(messageListType, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentMessagingListBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding ?: return
        // The adapter is created here, so reading shownMessages before onViewCreated throws,
        // because the lateinit is unset.
        adapter = MessageListAdapter(messageListType) { (activity as? MessagingListActivity)?.showMessage(it) }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        ItemTouchHelper(object : SwipeToDelete(requireContext()) {
            // Rows that the adapter does not report as a message get no movement flags, so they
            // cannot be swiped.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
                if (adapter.isMessageAt(viewHolder.adapterPosition)) super.getMovementFlags(recyclerView, viewHolder) else 0

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                removeMessage(adapter.messages[viewHolder.adapterPosition])
            }
        }).attachToRecyclerView(binding.recyclerView)
        binding.swipeRefresh.setOnRefreshListener { refresh() }
        initTabs(binding.tabsMessaging)

        // Both a model update and a new-message event redraw the same way, and both stop with the
        // view's lifecycle.
        viewModel.setObserver(viewLifecycleOwner) { showMessages() }
        viewModel.newMessageEmitter.observe(viewLifecycleOwner) { showMessages() }
        // Called after the observers are attached, so the first list the model publishes is shown.
        loadList()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /** Tabs for the boxes the portal's menu links to, and always the one shown. */
    private fun initTabs(tabs: TabLayout) {
        // The current box is added even if the menu lacks it, duplicates are dropped, and tabs
        // follow enum declaration order. For example, a menu giving TRASH while TRASH is shown
        // yields one TRASH tab.
        val types = (getMessagingTabs(requireContext()) + messageListType).distinct().sortedBy { it.ordinal }
        types.forEach { type ->
            tabs.addTab(tabs.newTab().setText(type.getTitle(requireContext())).setTag(type), type == messageListType)
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                (activity as? MessagingListActivity)?.showList(tab.tag as MessageListType)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun loadList() {
        scope.launch {
            // The two callbacks let the model switch the activity's loading indicator around its
            // fetch.
            viewModel.getMessageList(appContext, apiLambdaManager.messageApiLambda, ::onFetchStarted, ::onFetchDone)
        }
    }

    /** Loads the list from the server again. */
    fun refresh() {
        scope.launch {
            // The cached list is invalidated before the fetch below is made.
            viewModel.invalidateCachedList(appContext)
            viewModel.getMessageList(appContext, apiLambdaManager.messageApiLambda, ::onFetchStarted, ::onFetchDone)
        }
    }

    private fun onFetchStarted() {
        (activity as? MessagingListActivity)?.setLoading(true)
    }

    private fun onFetchDone() {
        // Stops the pull-to-refresh spinner. The safe calls skip it once the view is gone.
        binding?.swipeRefresh?.isRefreshing = false
        (activity as? MessagingListActivity)?.setLoading(false)
    }

    override fun getListenerContext(): Context = appContext

    override fun onListApiCallSuccess(response: MessageList) {
        onFetchDone()
        // The model's observer redraws the rows. Caching and the detail fetch then run in order in
        // one coroutine, so the details are fetched only after the list is cached.
        viewModel.setMessageList(response.items)
        scope.launch {
            viewModel.cacheMessageList(appContext)
            viewModel.getAllMessageDetails(appContext, ::onFetchStarted, ::onFetchDone)
        }
    }

    override fun onListApiCallFailure() {
        onFetchDone()
        // Clearing the list removes stale rows. The toast is skipped when the fragment is no
        // longer attached.
        viewModel.setMessageList(emptyList())
        context?.let { Toast.makeText(it, R.string.Unable_to_complete_action_text, Toast.LENGTH_LONG).show() }
    }

    fun applyFilter(messageFilter: MessageFilterType?) {
        filter = messageFilter
        // A filter has no visible effect while a search query is set, because showMessages checks
        // the query first.
        showMessages()
    }

    /** Shows the loaded messages whose body, subject or names hold the query; returns them. */
    fun search(searchQuery: String?): List<Message> {
        // An empty query becomes null, so clearing the search box returns to the filtered or full
        // list.
        query = searchQuery?.takeIf { it.isNotEmpty() }
        showMessages()
        return shownMessages
    }

    private fun showMessages() {
        val messages = viewModel.getMessageListImmediate()
        val currentFilter = filter
        val currentQuery = query
        adapter.updateList(
            when {
                currentQuery != null -> messages.searchMessageList(currentQuery)
                currentFilter != null -> viewModel.filterList(currentFilter.getFilter())
                else -> messages
            },
            currentQuery
        )
    }

    private fun removeMessage(message: Message) {
        // The model removes the message by its index in the full list, not by the adapter
        // position, since the shown list may be filtered or searched.
        viewModel.deleteMessageAt(viewModel.getMessageListImmediate().indexOf(message))
        (activity as? MessagingListActivity)?.moveMessage(message)
    }
}
