/*
 * A base for Kodein-injected support fragments, with helpers for toasts, fading views and work
 * handed to the host activity. The error-dialog and remote-asset helpers forward to
 * LeanbackActivity. They do nothing when the fragment has another host or is detached, because a
 * null activity fails the is-check.
 */
package com.valdano.cnvideoapp.tv.base

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast

import com.github.salomonbrys.kodein.KodeinInjected
import com.github.salomonbrys.kodein.android.KodeinSupportFragment
import com.valdano.cnvideoapp.domain.entities.RemoteAsset

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

abstract class BaseFragment : KodeinSupportFragment(), KodeinInjected {

    fun toastMessage(toastMessage: String) {
        val toast = Toast.makeText(context, toastMessage, Toast.LENGTH_LONG)
        toast.show()
    }

    fun toastMessage(toastMessageStringId: Int) {
        resources?.let { toastMessage(it.getString(toastMessageStringId)) }
    }

    fun showErrorDialog(retryAction: Action?) {
        // A null retryAction is replaced with an empty Action, so the activity always receives a
        // non-null one.
        if (activity is LeanbackActivity) {
            (activity as LeanbackActivity).showErrorDialog(retryAction ?: Action {})
        }
    }

    protected fun getRemoteAsset(assetType: RemoteAsset.Type,
                                 successAction: Consumer<String>? = null,
                                 failAction: Consumer<Throwable>? = null) {
        if (activity is LeanbackActivity) {
            (activity as LeanbackActivity).getRemoteAsset(assetType, successAction, failAction)
        }
    }

    /**
     * Each view gets its own Animation loaded from animId. fillAfter keeps the last frame, so a
     * view that fades out stays faded.
     */
    protected fun elementsFade(animId: Int, vararg elements: View) {
        for (e in elements) {
            val anim = AnimationUtils.loadAnimation(context, animId)
            anim.fillAfter = true
            e.startAnimation(anim)
        }
    }
}
