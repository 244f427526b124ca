/*
 * Shows one level of a navigation menu in a RecyclerView, built from the nav type and parcelable
 * item list that newInstance stores in the arguments. When the view is created, the EAF app check
 * picks either the EAF adapter or the site-definition adapter, and the same argument list is read
 * as that app's item type. Uri clicks go to the hosting activity, which must implement the
 * matching listener interface. Child menu clicks replace this fragment in its container with a
 * SUB_NAV instance on the back stack, so back returns to the parent level.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixravio.healthelife_android.databinding.FragmentNavitemsBinding
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters.EAFNavMenuAdapter
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters.MobileSiteDefNavMenuAdapter
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters.NavMenuAdapterFactory
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters.NavMenuAdapterTypes
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.EAFNavItems
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MobileSiteDefNavItem
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLWebViewUtil

/**
 * One level of the nav menu (ITEM_LIST of the NAV_TYPE menu): the site-definition or EAF items as
 * the app's navigation is; a uri item goes to the activity, a parent item opens its children as a
 * sub menu on the back stack.
 */
class NavItemsFragment : Fragment() {

    /**
     * The host activity must implement this outside the EAF app, because onViewCreated casts the
     * activity to it as soon as the view exists and throws ClassCastException if it does not.
     */
    interface OnMobileSiteDefMenuItemSelectedListener {
        fun onMobileSiteDefMenuUriSelected(item: MobileSiteDefNavItem)
    }

    /**
     * In the EAF app the activity is cast to this only when a uri item is clicked, so a host
     * without it fails at that click rather than at view creation.
     */
    interface OnEAFMenuItemSelectedListener {
        fun onEAFMenuUriSelected(item: EAFNavItems)
    }

    companion object {
        /**
         * The list's element type must match what onViewCreated reads for the current app:
         * EAFNavItems in the EAF app, MobileSiteDefNavItem otherwise.
         */
        @JvmStatic
        fun newInstance(navType: String, items: ArrayList<out Parcelable>): NavItemsFragment =
            NavItemsFragment().apply {
                arguments = Bundle().apply {
                    putString(MenuFragmentBundleArgs.NAV_TYPE.name, navType)
                    putParcelableArrayList(MenuFragmentBundleArgs.ITEM_LIST.name, items)
                }
            }
    }

    /**
     * Assigned in onCreateView, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentNavitemsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNavitemsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // A missing nav type reaches the adapter factory as an empty string, not null.
        val navType = args.getString(MenuFragmentBundleArgs.NAV_TYPE.name).orEmpty()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        @Suppress("DEPRECATION")
        if (HLWebViewUtil.isContextEafApp(requireContext())) {
            // A missing list gives an empty menu instead of failing.
            val items = args.getParcelableArrayList<EAFNavItems>(MenuFragmentBundleArgs.ITEM_LIST.name) ?: arrayListOf()
            val adapter = NavMenuAdapterFactory.getNavMenuAdapter(navType, items)
            adapter.setOnItemClickedListener(object : EAFNavMenuAdapter.NavMenuClickListener {
                override fun onUriItemClicked(item: EAFNavItems) {
                    (activity as OnEAFMenuItemSelectedListener).onEAFMenuUriSelected(item)
                }

                // The copy is needed because openSubMenu takes an ArrayList, the type
                // putParcelableArrayList accepts.
                override fun onChildMenuClicked(itemList: List<EAFNavItems>) = openSubMenu(ArrayList(itemList))
            })
            binding.recyclerView.adapter = adapter
        } else {
            val items = args.getParcelableArrayList<MobileSiteDefNavItem>(MenuFragmentBundleArgs.ITEM_LIST.name) ?: arrayListOf()
            // Cast once here, before any click, and shared by the factory and the click listener
            // below.
            val listener = activity as OnMobileSiteDefMenuItemSelectedListener
            // Both preference flags are read again each time the view is created, so a changed
            // setting shows up the next time the menu is built.
            val adapter = NavMenuAdapterFactory.getMobileSiteDefNavMenuAdapter(navType, items,
                HLSharePreference.getIsSingleSiteApp(requireContext()),
                HLSharePreference.getDisableAccountDeletion(requireContext()), listener)
            adapter.setOnItemClickedListener(object : MobileSiteDefNavMenuAdapter.MobileSiteDefNavMenuClickListener {
                override fun onMobileSiteDefUriItemClicked(item: MobileSiteDefNavItem) =
                    listener.onMobileSiteDefMenuUriSelected(item)

                override fun onMobileSiteDefChildMenuClicked(itemList: List<MobileSiteDefNavItem>) =
                    openSubMenu(ArrayList(itemList))
            })
            binding.recyclerView.adapter = adapter
        }
    }

    /**
     * id is this fragment's container id, so the sub menu takes this level's place. Each nested
     * level adds one back stack entry in the parent fragment manager, and popping it restores the
     * previous level.
     */
    private fun openSubMenu(items: ArrayList<out Parcelable>) {
        parentFragmentManager.beginTransaction()
            .replace(id, newInstance(NavMenuAdapterTypes.SUB_NAV.name, items))
            .addToBackStack(null)
            .commit()
    }
}
