/*
 * Builds the menu screen: a notification list with pull to refresh above a nested nav menu
 * fragment in child_fragment. The activity must implement OnNotificationsListener. A pull to
 * refresh only asks the activity to refresh, and the activity is expected to call
 * showNotifications with new data, which also stops the spinner. Sub menus live on this fragment's
 * child back stack, which onBackPressed pops one level at a time.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.databinding.FragmentNotificationsBinding
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters.NotificationsViewAdapter
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.BackPressHandler
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.NotificareValues

/**
 * The Menu screen: the portal's notification counts (pull to refresh) above the nav menu, which
 * sits in child_fragment with its sub menus on this fragment's back stack.
 */
class NotificationsFragment : Fragment(), BackPressHandler {

    /**
     * Extends the adapter's click listener, so the activity itself receives notification item
     * clicks.
     */
    interface OnNotificationsListener : NotificationsViewAdapter.NotificationItemClickListener {
        fun onNotificationsRefresh()
    }

    companion object {
        private const val NOTIFICATIONS = "notifications"

        @JvmStatic
        fun newInstance(notifications: ArrayList<NotificareValues>, navType: String, items: ArrayList<out Parcelable>) =
            NotificationsFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(NOTIFICATIONS, notifications)
                    putString(MenuFragmentBundleArgs.NAV_TYPE.name, navType)
                    putParcelableArrayList(MenuFragmentBundleArgs.ITEM_LIST.name, items)
                }
            }
    }

    private lateinit var binding: FragmentNotificationsBinding
    /**
     * Created with the fragment rather than the view, so it outlives view recreation and is
     * re-attached to each new RecyclerView.
     */
    private val adapter = NotificationsViewAdapter(arrayListOf())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // Throws ClassCastException if the host activity does not implement
        // OnNotificationsListener.
        val listener = activity as OnNotificationsListener
        adapter.setOnItemClickedListener(listener)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Each time the view is built, it shows the list given at creation, even if a refresh
        // delivered newer data earlier.
        showNotifications(args.getParcelableArrayList(NOTIFICATIONS) ?: arrayListOf())
        binding.swipeRefresh.setOnRefreshListener { listener.onNotificationsRefresh() }
        // After recreation the child fragment manager restores the nav menu and its sub menus
        // itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.child_fragment,
                NavItemsFragment.newInstance(args.getString(MenuFragmentBundleArgs.NAV_TYPE.name).orEmpty(),
                    args.getParcelableArrayList<Parcelable>(MenuFragmentBundleArgs.ITEM_LIST.name) ?: arrayListOf())).commit()
        }
    }

    /** Shows the counts and ends a pull to refresh. */
    fun showNotifications(notifications: List<NotificareValues>) {
        // Copied into a new ArrayList, so later changes to the caller's list do not reach the
        // adapter.
        adapter.refreshData(ArrayList(notifications))
        // Uses the view binding, so this must not be called before onCreateView.
        binding.swipeRefresh.isRefreshing = false
    }

    /** Steps back out of a sub menu. */
    override fun onBackPressed(): Boolean =
        childFragmentManager.backStackEntryCount > 0 && childFragmentManager.popBackStackImmediate()
}
