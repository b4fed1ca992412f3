/*
 * Adds a MyDialog for a DialogType, tagged with the type's name, so a repeat request is ignored
 * while one is attached. Only the latest dialog is kept for dismissDialog.
 */
package com.lanvivan.mountee.dialogi

import android.support.v4.app.FragmentManager

class ManagerDialog {
    var dialogFragment: MyDialog? = null

    fun showDialog(
        supportFragmentManager: FragmentManager?,
        dialogTypes: DialogType,
        ok: () -> Unit = {},
        cancel: () -> Unit = {}
    ) {
        val fragmentTransaction = supportFragmentManager?.beginTransaction()
        val lastDialog = supportFragmentManager?.findFragmentByTag(dialogTypes.name)
        if (lastDialog != null) return
        dialogFragment = MyDialog(dialogTypes, ok, cancel)
        fragmentTransaction?.add(dialogFragment!!, dialogTypes.name)
        // commitAllowingStateLoss lets the dialog be shown even after the activity has saved its
        // state.
        fragmentTransaction?.commitAllowingStateLoss()
    }

    fun dismissDialog() {
        dialogFragment?.dismiss()
    }
}
