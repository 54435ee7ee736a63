/*
 * Shows one game tile with an animated image and a title. On tap it logs an analytics event and
 * opens the game's URL in the in-app browser. Dependencies come from the application's DI
 * container. The view model is scoped to the hosting activity, so the tile reads the same current
 * show as the rest of that screen.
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

import app.model.AnalyticsPage
import app.model.Show
import app.model.Tile

import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.RefactorShowListGameTileBinding
import com.valdano.cnvideoapp.domain.interactor.SentAnalytics
import com.valdano.cnvideoapp.generic.BrowserController
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GameItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseShowItemView(context, attrs, defStyleAttr), DIAware {

    /**
     * Lazy, so the application context is cast to DIAware only when an injected value is first
     * needed. The cast throws if the application does not implement DIAware.
     */
    override val di: DI by lazy {
        (context.applicationContext as DIAware).di
    }

    private val sentAnalytics: SentAnalytics by instance()

    private val binding: RefactorShowListGameTileBinding = RefactorShowListGameTileBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Requires the view to be created with a FragmentActivity context; any other context fails
     * this cast.
     */
    private val viewModel = ViewModelProvider((context as FragmentActivity)).get(VideoPlayerViewModel::class.java)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        setBackgroundColor(Color.WHITE)

        AppUtils.setFontRes(
            binding.title,
            "tt_norms"
        )

        AppUtils.setFontRes(
            binding.text,
            "avenir_med"
        )
    }

    override fun bindData(model: Tile) {

        if(model is Tile.GameTile) {

            AppUtils.setAnimatedGifUrl(
                binding.gameImg,
                model.game.imgUrl
            )

            binding.title.text = model.game.title

            // Set on every bind, so a recycled view rebound to another game opens that game, not
            // the previous one.
            setOnClickListener {
                val currentShow = viewModel.currentShow.value?.first
                // With no current show, the event carries an empty name and the cartoon category.
                val name = currentShow?.name ?: ""
                val category = currentShow?.category ?: Show.ShowCategory.CARTOON
                sentAnalytics.sent(
                    AnalyticsPage.InteractionPage.PlayNowSelectedFromShow(
                        name,
                        category,
                        model.game.title
                    )
                )


                (it.context as? Activity)?.let {
                    with(Intent(it, BrowserController::class.java).putExtra("url", model.game.url)) {
                        it.startActivity(this)
                    }
                }
            }
        }
    }
}
