/*
 * Gives dialog fragments a long-toast helper that takes either text or a string resource id.
 */
package com.valdano.cnvideoapp.tv.base

import android.widget.Toast

import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment() {

    fun toastMessage(toastMessage: String) {
        // The toast appears only while the dialog exists and is showing; otherwise the message is
        // dropped.
        dialog?.let {
            if (it.isShowing) {
                val toast = Toast.makeText(context, toastMessage, Toast.LENGTH_LONG)
                toast.show()
            }
        }
    }

    fun toastMessage(toastMessageStringId: Int) {
        resources?.let { toastMessage(it.getString(toastMessageStringId)) }
    }
}
