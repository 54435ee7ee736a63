/*
 * Shows a non-cancelable error dialog with styled labels and a retry button, using a layout and
 * full-screen choice supplied by the subclass. Clicking retry runs the Action stored by
 * setRetryAction, if any, and then dismisses the dialog.
 */
package com.valdano.cnvideoapp.tv.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.tv.R

import io.reactivex.functions.Action

abstract class BaseErrorDialogFragment : DialogFragment() {

    private var retryAction: Action? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(layoutResourceId, container, false)

        // The title feature is requested during view creation because Window.requestFeature must
        // be called before the window's content is added.
        dialog?.let{
            it.window.setBackgroundDrawableResource(android.R.color.transparent)
            it.window.requestFeature(Window.FEATURE_NO_TITLE)
        }

        // Back presses and outside touches do not close the dialog, so the user leaves it through
        // the retry button.
        isCancelable = false

        setFontRes(view.findViewById<TextView>(R.id.errorTitle), "lubalin")
        setFontRes(view.findViewById<TextView>(R.id.errorLabelLine1), "avenir_med")
        setFontRes(view.findViewById<TextView>(R.id.errorLabelLine2), "avenir_med")
        setFontRes(view.findViewById<TextView>(R.id.retryBtn), "avenir_med")

        // The layout must provide retryBtn, because its listener is attached without a null check.
        view.findViewById<TextView>(R.id.retryBtn).setOnClickListener { onRetryBtnClicked(it) }

        return view
    }

    fun setRetryAction(action: Action?) {
        retryAction = action
    }

    private fun onRetryBtnClicked(view: View) {
        retryAction?.run()
        dismiss()
    }

    override fun onStart() {
        super.onStart()

        dialog?.let {
            // In onStart the dialog's window exists, so it is stretched to MATCH_PARENT here when
            // the subclass asks for full screen.
            if (fullScreen) {
                it.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    @get:LayoutRes
    abstract val layoutResourceId: Int

    abstract val fullScreen: Boolean
}
