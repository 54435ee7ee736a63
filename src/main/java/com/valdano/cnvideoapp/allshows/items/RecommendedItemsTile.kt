/*
 * Shows up to three recommendation images under a text label, at a fixed measured size of 524 by
 * 555 scaled px. setData hides every tile and then binds list entry i to tile i, setting its
 * image, span and click handler. A click first sends an analytics event to the activity-scoped
 * RemixViewModel. It then opens either the game URI or the item's own deeplink in AppActivity.
 */
package com.valdano.cnvideoapp.allshows.items

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.allshows.AllShowsListAdapter
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.databinding.RemixAllShowsRecommendedItemsTileBinding
import app.model.AnalyticsPage
import app.model.PosterRecommendation
import com.valdano.cnvideoapp.remix.RemixViewModel
import com.valdano.cnvideoapp.top.AppActivity
import com.valdano.cnvideoapp.top.appendInApp
import com.valdano.cnvideoapp.top.appendSkipAd
import com.valdano.cnvideoapp.top.appendSmooth
import com.valdano.cnvideoapp.top.gameUri
import kotlin.math.roundToInt

class RecommendedItemsTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: RemixAllShowsRecommendedItemsTileBinding =
        RemixAllShowsRecommendedItemsTileBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The cast requires the view to be created with a FragmentActivity context, or construction
     * throws. The ViewModel is scoped to that activity, so other users of the same activity share
     * it.
     */
    private val remixModel = ViewModelProvider(context as FragmentActivity).get(RemixViewModel::class.java)

    private val scale = SCALE
    private val density = DENSITY
    private val finalWidth = (524 * scale).roundToInt()

    /**
     * Sets a 20-scaled-px margin on side 3, ConstraintSet.TOP, for the second and third items. It
     * then sets the label to about 28*scale px, since dividing by density undoes the sp conversion
     * at font scale 1, and lifts it 28 scaled px.
     */
    init {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        val borderWidth = (20 * scale).roundToInt()
        constraintSet.setMargin(binding.allShowsrecommendedItem3.id, 3, borderWidth)
        constraintSet.setMargin(binding.allShowsrecommendedItem2.id, 3, borderWidth)
        constraintSet.applyTo(this)
        binding.recommendedText.textSize = (28 * scale) / density
        binding.recommendedText.translationY = -(28 * scale)
        binding.recommendedText.setFontRes("avenir_med")
    }

    fun setData(model: AllShowsListAdapter.AllShowsItems.Recommended) {
        // Hiding every tile first keeps tiles left over from an earlier, longer list hidden, and
        // an empty list shows none.
        hideAll()

        val tiles = listOf(binding.allShowsrecommendedItem1, binding.allShowsrecommendedItem2, binding.allShowsrecommendedItem3)
        val tileSize = model.list.size

        if (tileSize > 0)
            repeat(tileSize) {
                loadImage(tiles[it], model.list[it])
            }
    }

    private fun loadImage(tileView: RecommendedItem, model: PosterRecommendation.RecommendedItem2) {
        (tileView as SimpleDraweeView).setImageUrl(model.imgUrl, width = tileView.imageWidth)
        tileView.setOnClickListener {
            // A span count of 1 is logged as a standard image; any other span is logged as a binge
            // image carrying the show and franchise names.
            if (model.spanCount.count == 1) {
                remixModel.sentAnaytics(
                    AnalyticsPage.InteractionPage.RecommendationPage.StandardImage(
                        AnalyticsPage.Page.NAV,
                        model.slot,
                        model.analytics_adobe
                    )
                )
            } else {
                remixModel.sentAnaytics(
                    AnalyticsPage.InteractionPage.RecommendationPage.BingeImage(
                        AnalyticsPage.Page.NAV,
                        model.slot,
                        model.showName,
                        model.superFranchise
                    )
                )
            }
            when (model.isGameBanner) {
                true ->
                {
                    // A missing gameAssets or bingeProperty is passed on as an empty string.
                    remixModel.stuntPopupModelTracker(model.gameAssets?.bingeProperty ?: "")
                    openDeeplink(gameUri.appendSmooth().appendInApp().appendSkipAd(false))
                }
                else -> {
                    // Both branches add the same appendSmooth, appendInApp and appendSkipAd(false)
                    // parameters before launching.
                    Uri.parse(model.deeplink).also {
                        openDeeplink(it.appendSmooth().appendInApp().appendSkipAd(false))
                    }
                }
            }
        }
        tileView.isVisible = true
        tileView.span = model.spanCount.count
    }

    private fun openDeeplink(uri: Uri?) {
        // Starts AppActivity with the URI as its intent data, launched from this view's activity
        // context.
        val req = Intent(context, AppActivity::class.java)
        req.data = uri
        context.startActivity(req)
    }

    private fun hideAll() {
        binding.allShowsrecommendedItem1.isVisible = false
        binding.allShowsrecommendedItem2.isVisible = false
        binding.allShowsrecommendedItem3.isVisible = false
    }

    /**
     * Ignores the parent's measure specs. The 555 height is recomputed on every measure pass,
     * while the width uses the value cached at construction.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec((555 * scale).roundToInt(), MeasureSpec.EXACTLY)
        )
    }
}
