/*
 * Supplies the in-app error layout to BaseErrorDialogFragment and switches its full-screen option
 * off.
 */
package com.valdano.cnvideoapp.tv.main

import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.base.BaseErrorDialogFragment

class InAppDialogFragment : BaseErrorDialogFragment() {
    override val layoutResourceId: Int
        get() = R.layout.fragment_inapp_error_dialog

    override val fullScreen: Boolean = false
}
