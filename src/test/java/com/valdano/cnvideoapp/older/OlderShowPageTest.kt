package com.valdano.cnvideoapp.older

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nexstreaming.ProgramManifest
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.apps.go.SectionController
import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.ui.UIEpisodeVideoItem
import com.valdano.cnvideoapp.apps.go.show.video.player.endslate.UIShowVideoEndslateItem
import com.valdano.cnvideoapp.apps.go.show.video.player.squeeze.UISqueezeCreditsEndSlate
import com.valdano.cnvideoapp.video.data.Video
import com.valdano.video.deeplink.DeeplinkManager
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** A deep link to a show, routed once the mix is open, opens the show page with the show's episodes from its feed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GoOnDevice::class)
class OlderShowPageTest {

    @Test
    fun aShowDeepLinkOpensTheShowPageWithItsEpisodes() = openedWithLink("section=shows&collection=s1") { main ->
        main.waitForShown(R.id.details, 30)

        // the show page's episode list, scrolled through as the user would (the details take the page's lower part)
        val list = (main.findViewById<View>(R.id.details).parent as ViewGroup).findViewById<RecyclerView>(R.id.list)
        val titles = (0 until list.adapter!!.itemCount).mapNotNull {
            list.scrollToPosition(it)
            ProgramManifest.idle()
            (list.findViewHolderForAdapterPosition(it)?.itemView as? UIEpisodeVideoItem)?.findViewById<TextView>(R.id.titleTxt)?.text?.toString()
        }
        assertEquals(listOf("The Big Race", "Lost in the Lab"), titles)
    }

    @Test
    fun theCreditsSlateOffersTheOneNextVideo() {
        // the squeeze slate's first button holds no video; the next one offers the only next video
        val slate = UISqueezeCreditsEndSlate(RuntimeEnvironment.getApplication())
        slate.setData(arrayListOf(Video().apply { ID = "v102"; title = "River Day" }))
        val item = slate.findViewById<UIShowVideoEndslateItem>(R.id.video1)
        assertEquals(View.VISIBLE, item.visibility)
        assertEquals("River Day", item.findViewById<TextView>(R.id.titleTxt).text.toString())
    }

    @Test
    fun aLinkToAShowThatIsNotInTheShowListLeavesTheMixOpen() = openedWithLink("section=shows&collection=s9&title=v101") { main ->
        for (i in 0 until 10) { Thread.sleep(100); ProgramManifest.idle() }

        val stack = main.javaClass.getDeclaredField("m_uiSectionController").apply { isAccessible = true }.get(main) as SectionController
        assertEquals(1, stack.length())
    }

    /** Opens the app with a link in its own scheme (the query given) and starts it until the player shows. */
    private fun openedWithLink(query: String, test: (Activity) -> Unit) {
        val server = ContentServer(dataFile = File("stubs/contentserver/older.json")).start()
        try {
            val main = startToShowSelector()
            val links = main.javaClass.getDeclaredField("m_videoDeeplinkMgr").apply { isAccessible = true }.get(main) as DeeplinkManager
            val scheme = DeeplinkManager::class.java.getDeclaredField("m_schemeFilter").apply { isAccessible = true }.get(links)
            main.intent = main.intent.setData(Uri.parse("$scheme://deeplink?$query"))
            main.findViewById<View>(R.id.startBtn).performClick()
            main.waitForShown(R.id.player, 80)
            test(main)
        } finally {
            server.stop()
        }
    }
}
