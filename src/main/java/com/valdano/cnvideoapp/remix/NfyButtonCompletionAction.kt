/*
 * Runnable that restores the button icon to its normal drawable, then runs the wrapped action.
 */
package com.valdano.cnvideoapp.remix

import java.lang.Runnable as Action

import com.valdano.cnvideoapp.R

internal class NfyButtonCompletionAction(
        private val button: NfyButton,
        private val action: Action
) : Action {

    override fun run() {
        button.binding.iconImage.setImageResource(R.drawable.ic_nfy_add)
        action.run()
    }
}
