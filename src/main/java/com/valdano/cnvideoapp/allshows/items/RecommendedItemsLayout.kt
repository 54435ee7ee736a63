/*
 * Lays out up to three recommended poster tiles and a caption inside a fixed-size block. setData
 * hides every tile, then fills one tile per list entry through loadImage. loadImage loads the
 * image, sets the span and wires a click that logs analytics and then either launches a game or
 * opens a deep link in AppActivity. Both view models are scoped to the hosting activity, so they
 * are shared with other views in that activity.
 */
package com.valdano.cnvideoapp.allshows.items

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.model.AnalyticsPage
import app.model.PosterRecommendation
import com.valdano.cnvideoapp.allshows.AllShowsAdapter
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.RecommendedItemsBinding
import com.valdano.cnvideoapp.remix.RemixViewModel
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel
import com.valdano.cnvideoapp.top.AppActivity
import com.valdano.cnvideoapp.top.DeepLinkUris
import kotlin.math.roundToInt

class RecommendedItemsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = RecommendedItemsBinding.inflate(LayoutInflater.from(context), this)

    private val remixViewModel: RemixViewModel
    private val showViewModel: VideoPlayerViewModel

    private val scale = AppUtils.SCALE
    private val density = AppUtils.DENSITY
    private val itemWidth = (524 * scale).roundToInt()

    init {
        // The context must be a FragmentActivity or this cast throws; the next line relies on the
        // smart cast it leaves.
        remixViewModel = ViewModelProvider(context as FragmentActivity).get(RemixViewModel::class.java)
        showViewModel = ViewModelProvider(context).get(VideoPlayerViewModel::class.java)
        // Cloning the inflated constraints and reapplying them adds a scaled 20-unit top margin to
        // items 2 and 3 while keeping every other constraint from the layout.
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.setMargin(binding.allShowsrecommendedItem3.id, ConstraintSet.TOP, (20 * scale).roundToInt())
        constraintSet.setMargin(binding.allShowsrecommendedItem2.id, ConstraintSet.TOP, (20 * scale).roundToInt())
        constraintSet.applyTo(this)
        binding.caption.apply {
            // textSize is read as scaled pixels, so dividing by density gives about 28 times SCALE
            // real pixels when the font scale is 1; with SCALE 1.5 and density 2 that is 21sp,
            // drawn as 42 pixels.
            textSize = (28 * scale) / density
            // Lifts the caption by the same amount as its text size.
            translationY = -(28 * scale)
            AppUtils.setFontRes(binding.caption, "avenir_med")
        }
    }

    /**
     * Resets all three tiles so that, when the layout is rebound with fewer entries, no tiles from
     * earlier data stay visible.
     */
    private fun hideAll() {
        binding.allShowsrecommendedItem1.visibility = View.GONE
        binding.allShowsrecommendedItem2.visibility = View.GONE
        binding.allShowsrecommendedItem3.visibility = View.GONE
    }

    private fun loadImage(
        imageView: RecommendedItem,
        item: PosterRecommendation.RecommendedItem2
    ) {
        AppUtils.setImageUrl(imageView, item.imgUrl, width = imageView.imageWidth)
        imageView.setOnClickListener {
            // A span of 1 is logged as a standard image recommendation with the adobe analytics
            // value; any other span is logged as a binge recommendation with show name and super
            // franchise.
            if (item.spanCount.count == 1) {
                remixViewModel.sentAnaytics(
                    AnalyticsPage.InteractionPage.RecommendationPage.StandardImageRecommendation(
                        AnalyticsPage.Page.NAV,
                        item.slot,
                        item.analytics_adobe
                    )
                )
            } else {
                remixViewModel.sentAnaytics(
                    AnalyticsPage.InteractionPage.RecommendationPage.BingeImageRecommendation(
                        AnalyticsPage.Page.NAV,
                        item.slot,
                        item.showName,
                        item.superFranchise
                    )
                )
            }

            // Game banners report gameAssets.bingeProperty to the stunt tracker, or an empty
            // string when gameAssets is null, set the playing flag to false, and launch the game
            // only when gameAssets exists; other items open their deep link instead.
            if (item.isGameBanner) {
                val adobe = item.gameAssets?.bingeProperty ?: ""
                remixViewModel.stuntPopupModelTracker(adobe)
                showViewModel.setSystemIsPlaying(false)
                item.gameAssets?.let { data ->
                    remixViewModel.launchGame(data)
                }
            } else {
                val uri = Uri.parse(item.deeplink)
                // The deep link gets the smooth and in-app markers, then a skip-ad flag of false,
                // before it is sent to AppActivity.
                openDeeplink(DeepLinkUris.appendSkipAd(DeepLinkUris.appendInApp(DeepLinkUris.appendSmooth(uri)), false))
            }
        }
        imageView.visibility = View.VISIBLE
        // Span comes from the same span count that chose the analytics type above.
        imageView.span = item.spanCount.count
    }

    /**
     * Starts AppActivity with the uri as intent data and no extra flags, using this view's
     * context, which is the activity cast in init.
     */
    private fun openDeeplink(uri: Uri) {
        Intent(context, AppActivity::class.java).also {
            it.data = uri
            context.startActivity(it)
        }
    }

    /**
     * Parent specs are ignored: the block always measures exactly 524 by 555 base units times
     * SCALE.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (555 * scale).roundToInt()
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    fun setData(model: AllShowsAdapter.AllShowsItem.RecommendedItem2) {
        hideAll()
        listOf(
            binding.allShowsrecommendedItem1,
            binding.allShowsrecommendedItem2,
            binding.allShowsrecommendedItem3
        ).also {
            // Entry i goes to tile i, so list order decides placement and tiles past the list's
            // size stay hidden.
            for (item in 0..<model.list.size) {
                loadImage(it[item], model.list[item])
            }
        }
    }
}
