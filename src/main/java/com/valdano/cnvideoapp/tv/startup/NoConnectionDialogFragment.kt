/*
 * Supplies the no-connection layout to BaseErrorDialogFragment and requests full-screen display
 * through its overridden properties.
 */
package com.valdano.cnvideoapp.tv.startup

import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.base.BaseErrorDialogFragment

class NoConnectionDialogFragment : BaseErrorDialogFragment(){
    override val layoutResourceId: Int
        get() = R.layout.fragment_no_connection_dialog
    override val fullScreen: Boolean
        get() = true
}
