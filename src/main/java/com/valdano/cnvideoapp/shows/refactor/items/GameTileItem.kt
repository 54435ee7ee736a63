/*
 * Shows one game as a tile with an animated image and a title. A tap records an analytics event
 * and opens the game's url in BrowserController. The analytics sender is resolved from the Kodein
 * container held by MainApplication. The show named in the event is read from the activity-scoped
 * ShowsViewModel at click time.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.valdano.cnvideoapp.MainApplication
import com.valdano.cnvideoapp.common.base.setAnimatedGifUrl
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.databinding.RefactorShowListGameTileBinding
import com.valdano.cnvideoapp.domain.entities.AnalyticsEvents
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.interactor.SentAnalytics
import com.valdano.cnvideoapp.generic.BrowserController
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel
import com.valdano.cnvideoapp.top.DeepLink
import org.kodein.di.DIAware
import org.kodein.di.LazyDI
import org.kodein.di.instance

class GameTileItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ShowListItem(context, attrs, defStyleAttr), DIAware {

    /**
     * Lazy, so the application context is cast to MainApplication only when di is first accessed.
     */
    override val di: LazyDI by lazy { (context.applicationContext as MainApplication).di }

    private val sentAnalytics: SentAnalytics by instance()

    private val binding = RefactorShowListGameTileBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Construction throws ClassCastException unless context is a FragmentActivity; the provider
     * hands back the ShowsViewModel scoped to that activity.
     */
    private val viewModel: ShowsViewModel = ViewModelProvider(context as FragmentActivity).get(ShowsViewModel::class.java)

    init {
        layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundColor(Color.WHITE)

        binding.title.setFontRes("tt_norms")
        binding.text.setFontRes("avenir_med")
    }

    override fun bindData(model: ShowVideoListModel) {
        if (model is ShowVideoListModel.GameTile) {
            binding.gameImg.setAnimatedGifUrl(model.game.imgUrl)

            binding.title.text = model.game.title

            // Each bind replaces the earlier listener, so a tap uses the game of the last GameTile
            // bound.
            setOnClickListener {
                // With no current show, the event falls back to an empty name and the CARTOON
                // category.
                val pair: Pair<Show, DeepLink>? = viewModel.currentShow.value

                sentAnalytics.sent(AnalyticsEvents.InteractionEvents.PlayNowSelectedFromShow(
                        pair?.first?.name ?: "",
                        pair?.first?.category ?: Show.ShowCategory.CARTOON,
                        model.game.title))

                val activity = it.context
                // If the view's context is not an Activity, the tap only sends the event.
                if (activity is Activity) {
                    activity.startActivity(Intent(activity, BrowserController::class.java).apply { putExtra("url", model.game.url) })
                }
            }
        }
    }
}
