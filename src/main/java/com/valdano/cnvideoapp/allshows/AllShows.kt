/*
 * A full-screen FrameLayout that shows shows as a horizontally scrolling two-row grid, under a
 * fixed top bar, beside a menu, over a poster background that fades as the list scrolls.
 * Construction gets both view models from the host activity, builds the adapter, sizes views from
 * SCALE and HEIGHT, and subscribes to LiveData. Show data arrives through setData and poster data
 * through addPoster. Both rebuild the shared `list` field with the sponsorship item kept first,
 * then submit it to the adapter. Auth status switches the menu between log in and log out, and the
 * host calls onResumeController to refresh.
 */
package com.valdano.cnvideoapp.allshows

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.allshows.AllShowsListAdapter.AllShowsItems
import com.valdano.cnvideoapp.allshows.AllShowsListAdapter.ViewType
import com.valdano.cnvideoapp.breadcrumbs.logout
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.HEIGHT
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.getBgColor
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.databinding.RemixAllShowsBinding
import com.valdano.cnvideoapp.domain.entities.PosterRecommended
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.generic.auth.AuthLogout
import com.valdano.cnvideoapp.remix.RemixViewModel
import com.valdano.cnvideoapp.top.AppActivity
import kotlin.math.roundToInt

class AllShows @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as the parent, so the binding's views sit inside this FrameLayout.
     */
    val binding = RemixAllShowsBinding.inflate(LayoutInflater.from(context), this)
    private lateinit var allShowsModel: AllShowsViewModel
    private lateinit var remixModel: RemixViewModel
    lateinit var adapter: AllShowsListAdapter
    val scale = SCALE
    val density = DENSITY

    /**
     * Starts with one Sponsorship item so that setData and addPoster find it and keep it at index
     * 0 on every rebuild.
     */
    var list: MutableList<AllShowsItems> = mutableListOf(AllShowsItems.Sponsorship("slimbar_382"))

    /**
     * The device string resource decides the layout used below, and animateVisible acts only when
     * it equals "phone".
     */
    val isPhone = resources.getString(R.string.device) == "phone"

    init {
        // Must run first: the rest of init uses allShowsModel, remixModel and adapter, and reading
        // a lateinit property before assignment throws.
        onContextAvailable(context)

        // The top bar is 70 scaled units high and pinned to the top, and the container fills the
        // remaining HEIGHT below it. For example, scale 1.5 gives a 105 px bar and a container of
        // HEIGHT - 105.
        val fp = LayoutParams(
            LayoutParams.MATCH_PARENT, (70 * scale).roundToInt()
        )
        fp.gravity = Gravity.TOP
        binding.allShowsTopBar.layoutParams = fp

        val fp2 = LayoutParams(LayoutParams.MATCH_PARENT, HEIGHT - (70 * scale).roundToInt())
        fp2.gravity = Gravity.BOTTOM
        binding.allShowsContainer.layoutParams = fp2

        val fp3 = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // Tablets get the menu at the bottom-end corner with right and bottom margins, while
        // phones place it at the top-start.
        if (!isPhone) {
            fp3.gravity = Gravity.BOTTOM or Gravity.END
            fp3.setMargins(0, 0, (37 * scale).roundToInt(), (40 * scale).roundToInt())
            binding.allShowsMenu.layoutParams = fp3
        } else {
            fp3.gravity = Gravity.TOP or Gravity.START
            fp3.setMargins(0, 0, (40 * scale).roundToInt(), 0)
            binding.allShowsMenu.layoutParams = fp3
        }

        binding.allShowsContainer.setBackgroundColor(Color.WHITE)
        // The clone copies the container's existing constraints so only the list margin, list
        // height and poster size are overridden. The poster width is HEIGHT × 1.3333, so HEIGHT
        // 1080 gives 1440 px.
        val cset = ConstraintSet()
        cset.clone(binding.allShowsContainer)
        cset.setMargin(
            binding.allShowsList.id,
            ConstraintSet.BOTTOM,
            (110 * scale).roundToInt()
        )
        cset.constrainHeight(binding.allShowsList.id, (555 * scale).roundToInt())
        cset.constrainHeight(binding.allShowsPosterBackgroundImage.id, HEIGHT)
        cset.constrainWidth(
            binding.allShowsPosterBackgroundImage.id,
            HEIGHT.times(1.3333f).roundToInt()
        )
        cset.applyTo(binding.allShowsContainer)

        binding.allShowsMenu.findViewById<View>(R.id.allShowsSettings).setOnClickListener {
            allShowsModel.onSettingsClicked()
        }
        binding.allShowsMenu.findViewById<View>(R.id.allShowsFeedback).setOnClickListener {
            allShowsModel.onFeedbackClicked()
        }

        // Two horizontal rows: show tiles take one row each, and every other item type spans both
        // rows as a full column.
        val layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = adapter.getItemViewType(position)
                return if (viewType == ViewType.SHOW.i || viewType == ViewType.SHOW_CARTOONITO.i) 1 else 2
            }
        }
        binding.allShowsList.layoutManager = layoutManager
        binding.allShowsList.addItemDecoration(NavMarginDecoration())
        binding.allShowsList.adapter = adapter
        // prevent sponsorship ad from caching itself
        binding.allShowsList.recycledViewPool.setMaxRecycledViews(ViewType.SPONSORSHIP_AD.i, 0)
        binding.allShowsList.isNestedScrollingEnabled = false
        binding.allShowsList.setHasFixedSize(false)
        // The scroll position is accumulated from dx because nothing else stores it. After 250 px
        // the alpha is 0.5, from 500 px it is clamped to 0, and scrolling back with negative dx
        // raises it again.
        binding.allShowsList.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            private var currentAllShowlistScrollX = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                currentAllShowlistScrollX += dx
                // fade the poster background out over the first 500px of scrolling
                val alpha = 1f - (currentAllShowlistScrollX / 500f)
                binding.allShowsPosterBackgroundImage.alpha = if (alpha > 0f) alpha else 0f
            }
        })

        // Null emissions are ignored.
        allShowsModel.allShowLiveData.observe(context as LifecycleOwner) {
            it?.run { setData(it.showList, it.recommended.recommendedList) }
        }

        allShowsModel.allShowsPoster.observe(context as LifecycleOwner, this::addPoster)

        adapter.setOnShowTileClickListener(this::openDeeplink)

        // `context` is accepted as a LifecycleOwner here because the cast above smart-casts it.
        remixModel.authStatus.observe(context) {
            it ?: return@observe
            isAuthenticated = it.isAuthenticated
        }

        // The value is discarded, so only the getter's side effect in the view model matters here.
        allShowsModel.allShowsData

    }

    /**
     * Re-checks auth and reads allShowsData again each time the host resumes.
     */
    fun onResumeController() {
        remixModel.checkAuthStatus(false)
        allShowsModel.allShowsData
    }

    fun onPauseController() {}

    private fun onContextAvailable(context: Context) {
        allShowsModel =
            ViewModelProvider(context as FragmentActivity).get(AllShowsViewModel::class.java)

        remixModel =
            ViewModelProvider(context as ViewModelStoreOwner).get(RemixViewModel::class.java)
        adapter = AllShowsListAdapter({ adLoaded(it) }, allShowsModel.config)
    }

    /**
     * Each assignment rewires the auth button. True makes it log out and shows "log out", false
     * makes it start login with the device type and shows "log in".
     */
    var isAuthenticated: Boolean = false
        set(value) {
            field = value
            if (value) {
                binding.allShowsMenu.findViewById<View>(R.id.allShowsAuth)
                    .setOnClickListener { logoutClickHandler() }
                binding.allShowsMenu.findViewById<TextView>(R.id.allShowsAuthTxt).text =
                    "log out"
            } else {
                binding.allShowsMenu.findViewById<View>(R.id.allShowsAuth).setOnClickListener {
                    allShowsModel.loginClicked(isPhone)
                }
                binding.allShowsMenu.findViewById<TextView>(R.id.allShowsAuthTxt).text = "log in"
            }
        }

    /**
     * Records the logout breadcrumb before starting the AuthLogout activity.
     */
    private fun logoutClickHandler() {
        logout(Breadcrumb.User)
        context.startActivity(Intent(context, AuthLogout::class.java))
    }

    /**
     * Acts only on phones and only when the value changes, but the new value is stored in every
     * case. Showing moves the menu 70 scaled units up, then bounces it back down after 400 ms over
     * 750 ms. Hiding sets GONE without animation.
     */
    var animateVisible: Boolean = false
        set(value) {
            if (field != value && isPhone) {
                visibility = if (value) VISIBLE else GONE
                if (value) {
                    binding.allShowsMenu.translationY = -(scale * 70)
                    ViewPropertyObjectAnimator.animate(binding.allShowsMenu).translationY(0f)
                        .setInterpolator(BounceInterpolator()).setStartDelay(400L)
                        .setDuration(750L).start()
                }
            }
            field = value
        }

    /**
     * Rebuilds the list in a fixed order: sponsorship, then recommended, then the previous poster
     * header, then shows. Recommended is added only with two or more items, and it hides the
     * poster background.
     */
    fun setData(shows: List<Show>, items: List<PosterRecommended.Recommended>?) {

        val sponsorshipAd =
            list.firstOrNull { it is AllShowsItems.Sponsorship }

        val headerItem = list.firstOrNull { it is AllShowsItems.Poster || it is AllShowsItems.WindowedPoster }

        list = mutableListOf()
        sponsorshipAd?.let { list.add(it) }

        if (items != null && items.size > 1) {
            binding.allShowsPosterBackgroundImage.visibility = GONE
            list.add(AllShowsItems.Recommended(items))
        }
        if (headerItem != null) {
            list.add(headerItem)
        }

        // Each show starts with a default yellow background and is grouped by category in
        // first-appearance order. A Divider follows each group, and the trailing one is dropped.
        // For example, categories A (2 shows) and B (1 show) give A1, A2, Divider, B1.
        list.addAll(
            shows.mapIndexed { i, it ->
                AllShowsItems.Show(
                    it,
                    it.remixCharacterImgUrl,
                    i,
                    0xFFFFD93F.toInt(),
                    it.showProps.showFeaturedIndicator,
                    it.showProps.isLiked
                )
            }
                .groupBy { it.show.category }
                .values.map {
                    // cartoon tiles get a background color by their position within the category
                    it.mapIndexed { j, item ->
                        if (item.show.isCartoon) item.copy(
                            bgColor = getBgColor(j)
                        ) else item
                    }
                }.flatMap { it + AllShowsItems.Divider }
                .dropLastWhile { it is AllShowsItems.Divider }
        )
        adapter.submitList(list)
    }

    // inject the poster tile into the list, or restore the recommended items when there is no poster
    private fun addPoster(item: AllShowsViewModel.Poster?) {
        // Shows and dividers are kept from the current list, while any old poster is dropped and
        // rebuilt from `item`.
        val sponsorshipItem = list.firstOrNull { it is AllShowsItems.Sponsorship }
        val shows = list.filter { it is AllShowsItems.Show || it is AllShowsItems.Divider }
        val recommended = list.filter { it is AllShowsItems.Recommended }
        list = mutableListOf()
        sponsorshipItem?.let { list.add(it) }
        // Insertion at index 1 relies on the sponsorship item at index 0; on an empty list add(1,
        // …) throws. A poster replaces the recommended row, and recommended items return only when
        // the poster is null.
        if (item != null) {
            if (item.isWindowed) {
                list.add(1, AllShowsItems.WindowedPoster(item.bgImgUrl, item.fgImgUrl, item.deeplink))
                // A windowed poster carries its own background, so the full-screen background
                // image is hidden.
                binding.allShowsPosterBackgroundImage.visibility = GONE
            } else {
                list.add(1, AllShowsItems.Poster(item.fgImgUrl, item.deeplink))
                binding.allShowsPosterBackgroundImage.visibility = VISIBLE
                // A plain poster shows the full-screen background and loads bgImgUrl at HEIGHT.
                binding.allShowsPosterBackgroundImage.setImageUrl(item.bgImgUrl, null, 0, HEIGHT)
            }
        } else {
            list.addAll(1, recommended)
        }
        list.addAll(shows)
        adapter.submitList(list)
    }


    /**
     * Passed to the adapter at construction, so the view model learns whether the sponsorship ad
     * loaded.
     */
    private fun adLoaded(success: Boolean) {
        allShowsModel.onSponsorshipAdLoaded(success)
    }

    /**
     * Deeplinks from show tiles open AppActivity with the URI as the intent data.
     */
    private fun openDeeplink(uri: Uri) {
        val intent = Intent(context, AppActivity::class.java)
        intent.data = uri
        context.startActivity(intent)
    }

    /**
     * Valid only after init, because it delegates to the adapter created there.
     */
    fun setSponsorshipAdClickListener(listener: () -> Unit) {
        adapter.setSponsorshipAdClickListener(listener)
    }

    // for HORIZONTAL, spanSize is consecutive, traveling down, then over per span about span count
    class NavMarginDecoration : RecyclerView.ItemDecoration() {
        /**
         * The top margins alternate between show rows; the left and right margins pad recommended
         * and windowed-poster columns.
         */
        private val topMarginShow = (19 * SCALE).roundToInt()
        private val topMarginShow2 = (6 * SCALE).roundToInt()
        private val recommendedMarginLeft = (26 * SCALE).roundToInt()
        private val recommendedMarginLeftStart = (53 * SCALE).roundToInt()
        private val recommendedMarginRight = (26 * SCALE).roundToInt()

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The cast ties this decoration to AllShowsListAdapter, since it reads view types and
            // firstShowTilePosition.
            val adapter = parent.adapter as AllShowsListAdapter
            // in case view is removed
            val itemPosition = parent.getChildAdapterPosition(view)
            if (itemPosition < 0) return
            val viewType = adapter.getItemViewType(itemPosition)
            val firstShowPosition = adapter.firstShowTilePosition

            // The row is chosen by the offset from the first show tile. With firstShowTilePosition
            // 3, position 4 (offset 1, odd) gets the 19-unit top margin and position 5 (offset 2)
            // gets the 6-unit one.
            if (viewType == ViewType.SHOW.i) {
                if ((itemPosition - firstShowPosition) % 2 == 1) outRect.top = topMarginShow
                else outRect.top = topMarginShow2
            } else if (viewType == ViewType.RECOMMENDED.i || viewType == ViewType.WINDOWED_POSTER.i) {
                // Position 1 comes right after the sponsorship item, so it gets the wider 53-unit
                // leading margin. Later columns get 26.
                outRect.left = if (itemPosition == 1 ) recommendedMarginLeftStart else recommendedMarginLeft
                outRect.right = recommendedMarginRight
            }
        }

    }
}
