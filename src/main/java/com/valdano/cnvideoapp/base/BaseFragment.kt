/*
 * Gives each subclass fragment its own Kodein injector, fed from the application-wide Kodein
 * container once the fragment attaches.
 */
package com.valdano.cnvideoapp.base

import android.content.Context

import androidx.fragment.app.Fragment

import com.github.salomonbrys.kodein.KodeinInjected
import com.github.salomonbrys.kodein.KodeinInjector
import com.github.salomonbrys.kodein.android.appKodein

abstract class BaseFragment : Fragment(), KodeinInjected  {
    override val injector: KodeinInjector = KodeinInjector()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injected values are unavailable before onAttach runs.
        inject(context.applicationContext.appKodein())
    }

    open fun onBackPressed(): Boolean {
        return false
    }


}
