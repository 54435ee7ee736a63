/*
 * An error dialog that uses the fragment_error_dialog layout and tells the base class to show it
 * full screen.
 */
package com.valdano.cnvideoapp.tv.startup

import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.base.BaseErrorDialogFragment

class ErrorDialogFragment : BaseErrorDialogFragment() {

    override val layoutResourceId: Int
        get() = R.layout.fragment_error_dialog

    override val fullScreen: Boolean
        get() = true

}
