package com.valdano.cnvideoapp.tv

import com.adobe.adobepass.standin.AdobePassServer
import com.valdano.cnvideoapp.ScreenPrinter
import com.valdano.cnvideoapp.idleUntil
import contentserver.ContentServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class TvProbe {
    @Test
    fun probe() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val server = ContentServer().start()
        val signIn = AdobePassServer("videoapp").start(8099)
        try {
            val main = tvStartToMain().get()
            val vm0 = androidx.lifecycle.ViewModelProviders.of(main).get(com.valdano.cnvideoapp.tv.main.MainViewModel::class.java)
            val hv0 = main.findViewById<android.view.ViewGroup>(R.id.headersView)
            println("touch=" + hv0.isInTouchMode + " focusable=" + hv0.isFocusable + " shown=" + hv0.isShown + " req=" + hv0.requestFocus() + " child0focusable=" + hv0.getChildAt(0)?.isFocusable + " desc=" + hv0.descendantFocusability)
            var p: android.view.ViewParent? = hv0.parent
            while (p is android.view.View) { println("  parent " + p.javaClass.simpleName + " vis=" + p.visibility + " df=" + (p as? android.view.ViewGroup)?.descendantFocusability + " enabled=" + p.isEnabled); p = p.parent }
            repeat(8) { idleUntil(1) { false }; println("t=$it focus=" + main.currentFocus + " focused=" + vm0.getFocusedHeaderItem().value?.tvHeader?.headerId + " overlay=" + vm0.getOverlayVisible().value + " hasWinFocus=" + main.hasWindowFocus()) }
            ScreenPrinter.print(main)
            fun dump(fm: androidx.fragment.app.FragmentManager, d: String) { fm.fragments.forEach { println("$d FRAG ${it.javaClass.name} visible=${it.isVisible}"); dump(it.childFragmentManager, "$d  ") } }
            dump(main.supportFragmentManager, "")
            val vm = androidx.lifecycle.ViewModelProviders.of(main).get(com.valdano.cnvideoapp.tv.main.MainViewModel::class.java)
            println("headers=" + vm.getHeaderListData().value?.headerData?.map { it.headerId + ":" + it.javaClass.simpleName + ":" + it.selected })
            println("focused=" + vm.getFocusedHeaderItem().value + " pos=" + vm.getHeaderItemPosition().value)
            val hv = main.findViewById<android.view.ViewGroup>(R.id.headersView)
            println("headersView children=" + hv?.childCount + " size=" + hv?.width + "x" + hv?.height + " focus=" + main.currentFocus)
            println("shows=" + vm.getShowsListData().value?.size)
            println("nfy=" + vm.getNfyVideoPlaylistData().value)
            println("playlist=" + vm.getVideoPlaylistData().value)
            println("current=" + vm.getCurrentPlayingVideo().value)
            println("error=" + vm.getErrorMessage() + " overlay=" + vm.getOverlayVisible().value + " init=" + vm.getInitializeStage().value)
        } finally {
            server.stop()
            signIn.stop()
        }
    }
}
