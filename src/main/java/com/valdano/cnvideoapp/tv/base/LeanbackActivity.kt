/*
 * Base activity for TV screens. It wraps fragment add and replace transactions, each with an
 * optional back-stack entry. It fetches remote assets through an injected GetRemoteAsset use case
 * and hands the result to optional callbacks. While the activity is started, it logs a navigation
 * breadcrumb each time a fragment is created. Subclasses must provide showErrorDialog.
 */
package com.valdano.cnvideoapp.tv.base

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.github.salomonbrys.kodein.android.KodeinFragmentActivity
import com.github.salomonbrys.kodein.instance
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.domain.entities.RemoteAsset
import com.valdano.cnvideoapp.domain.interactor.GetRemoteAsset
import com.valdano.cnvideoapp.tv.breadcrumbs.fragment
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

abstract class LeanbackActivity : KodeinFragmentActivity() {

    /**
     * Resolved lazily from Kodein on first access, so it needs the activity's injection to be
     * ready by then.
     */
    private val getRemoteAsset by instance<GetRemoteAsset>()

    fun replaceFragment(@IdRes frameLayoutId: Int, fragment: Fragment, backStackName: String?) {
        with(supportFragmentManager) {
            beginTransaction().apply {
                replace(frameLayoutId, fragment)
                // With a null name no back-stack entry is made, so pressing Back will not undo
                // this replace.
                if (backStackName != null) addToBackStack(backStackName)
            }.commit()
        }
    }

    fun addFragment(@IdRes frameLayoutId: Int, fragment: Fragment, backStackName: String?) {
        with(supportFragmentManager) {
            beginTransaction().apply {
                add(frameLayoutId, fragment)
                if (backStackName != null) addToBackStack(backStackName)
            }.commit()
        }
    }

    fun getRemoteAsset(
        type: RemoteAsset.Type,
        successAction: Consumer<String>? = null,
        failAction: Consumer<Throwable>? = null
    ) {
        // If a callback is null, that outcome is dropped without notice.
        getRemoteAsset.execute(object : DisposableSingleObserver<String>() {
            override fun onSuccess(t: String) {
                successAction?.accept(t)
            }

            override fun onError(e: Throwable) {
                failAction?.accept(e)
            }

        }, type)
    }

    abstract fun showErrorDialog(action: Action)

    override fun onStart() {
        super.onStart()
        // Passing true makes the logger also cover nested child fragments. Registering here and
        // unregistering in onStop keeps the pair balanced across restarts.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentBreadcrumbLogger, true)
    }

    override fun onStop() {
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentBreadcrumbLogger)
        super.onStop()
    }

    /**
     * One shared stateless object, so every activity registers the same instance.
     */
    object fragmentBreadcrumbLogger : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
            Breadcrumb.Nav.fragment(f.javaClass.simpleName, hashMapOf("FragmentLifecycleCallback" to "onFragmentCreated()"))
        }
    }

}
