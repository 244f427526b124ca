/*
 * Builds a list dialog from Proxies.proxies, with rows drawn by ProxySwitcherAdapter. A tapped
 * row's position is looked up in Proxies, and any proxy found is passed to itemSelectedListener.
 * Callers set that listener from outside, and only a listener set before the tap is called.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters.ProxySwitcherAdapter
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Proxies
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Proxy

/**
 * Dialog to switch between proxies
 */
class ProxySwitcherFragment : BasicDialogFragment() {

    /**
     * Listener for when a proxy is selected from the dialog
     */
    var itemSelectedListener: ((proxy: Proxy)->Unit)? = null

    /**
     * The position indexes Proxies; a position with no proxy skips the listener but still closes
     * the dialog.
     */
    private fun onProxyItemClick(dialog: DialogInterface?, position: Int){
        // The position is the adapter's row index, so this lookup works only while
        // Proxies.getProxy indexes the same list the adapter was built from.
        val proxy = Proxies.getProxy(position)
        if(proxy!= null) {
            itemSelectedListener?.invoke(proxy)
        }
        dialog?.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // let and also are inline, so the return below leaves onCreateDialog directly; if either
        // activity or Proxies.proxies is null, control falls through to the throw.
        activity?.let { fragmentActivity ->
            Proxies.proxies?.also {
                val toolbarAlertBuilder = AlertDialog.Builder(fragmentActivity)
                toolbarAlertBuilder.apply {
                    setTitle(R.string.proxy_switcher_title)
                    setAdapter(
                        ProxySwitcherAdapter(it)
                    ) { dialog, position -> onProxyItemClick(dialog, position) }
                }
                return toolbarAlertBuilder.create()
            }
        }
        throw IllegalStateException("Activity cannot be null")
    }
}
