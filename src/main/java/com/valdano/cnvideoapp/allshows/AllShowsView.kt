/*
 * Shows a full-screen catalogue of shows as a horizontally scrolling grid with two rows, topped by
 * a bar and a menu for log in or log out, settings and feedback. Two LiveData streams from
 * AllShowsViewModel feed it: show data goes to setData and the poster goes to addPoster. Each of
 * these rebuilds the shared `list` in a fixed order (sponsorship, then poster or recommended row,
 * then shows with dividers) and submits it to the adapter. RemixViewModel's auth status drives the
 * menu header. The host must pass a FragmentActivity as context and call onResumeController to
 * refresh.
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
import app.model.PosterRecommendation
import app.model.Show
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.allshows.AllShowsListAdapter.AllShowsItems
import com.valdano.cnvideoapp.allshows.AllShowsListAdapter.ItemViewType
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.RemixAllShowsBinding
import com.valdano.cnvideoapp.generic.auth.AuthLogout
import com.valdano.cnvideoapp.remix.RemixViewModel
import com.valdano.cnvideoapp.top.AppActivity
import kotlin.math.roundToInt

/**
 * The constructor casts the context to FragmentActivity, ViewModelStoreOwner and LifecycleOwner,
 * so any other context fails here.
 */
class AllShowsView @JvmOverloads
constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attributeSet, defStyleAttr) {

    private lateinit var allShowsModel: AllShowsViewModel
    private lateinit var remixModel: RemixViewModel
    lateinit var adapter: AllShowsListAdapter
    val binding = RemixAllShowsBinding.inflate(
        LayoutInflater.from(context), this)
    val scale = AppUtils.SCALE
    val density = AppUtils.DENSITY
    // Starts with a sponsorship item, and both rebuild methods carry the first Sponsorship over to
    // index 0, so index 1 is the slot for a poster or recommended row.
    var list = mutableListOf<AllShowsItems>(AllShowsItems.Sponsorship("slimbar_382"))
    val isPhone = resources.getString(R.string.fb_gaming_device_type) == "phone"

    // Acts only on phones and only when the value changes, showing or hiding the whole view. On
    // show, the menu starts 70*scale above its place and bounces down to 0 after 400 ms, over 750
    // ms. The field is still stored on other devices.
    var animateVisible = false
        set(value) {
            if (field != value && isPhone) {
                this.visibility = if (value) View.VISIBLE else View.GONE
                if (value) {
                    binding.allShowsMenu.translationY = -70 * scale
                    ViewPropertyObjectAnimator.animate(binding.allShowsMenu).translationY(0f).setInterpolator(BounceInterpolator()).setStartDelay(400).setDuration(750).start()
                }
            }
            field = value
        }


    // Rebinds the header click target and title on every assignment, even when the value is
    // unchanged.
    var isAuthenticated = false
        set(value) {
            field = value
            if (value) {
                binding.allShowsMenu.findViewById<View>(R.id.header_layout).setOnClickListener { logoutClickHandler() }
                binding.allShowsMenu.findViewById<TextView>(R.id.header_title).text = "log out"
            } else {
                binding.allShowsMenu.findViewById<View>(R.id.header_layout).setOnClickListener { allShowsModel.loginClicked(isPhone) }
                binding.allShowsMenu.findViewById<TextView>(R.id.header_title).text = "log in"
            }
        }

    init {
        // Must run first, because the adapter and both view models it sets are used by the layout
        // manager, the list and the observers below.
        onContextAvailable(context)

        // The top bar is 70*scale tall and the container gets the rest of AppUtils.HEIGHT. For
        // example, with scale 2 and HEIGHT 1080 the bar is 140 and the container is 940.
        val flParams = LayoutParams(LayoutParams.MATCH_PARENT, (70f * scale).roundToInt())
        flParams.gravity = Gravity.TOP

        binding.allShowsTopBar.layoutParams = flParams

        val fl2Params = LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.HEIGHT - (70f * scale).roundToInt())
        fl2Params.gravity = Gravity.BOTTOM

        binding.allShowsContainer.layoutParams = fl2Params

        val fl3Params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        // Phones pin the menu top-start with a right margin. Other devices pin it bottom-end with
        // right and bottom margins.
        if (isPhone) {
            fl3Params.gravity = Gravity.TOP or Gravity.START
            fl3Params.setMargins(0, 0, (40 * scale).roundToInt(), 0)
            binding.allShowsMenu.layoutParams = fl3Params
        } else {
            fl3Params.gravity = Gravity.BOTTOM or Gravity.END
            fl3Params.setMargins(0, 0, (37 * scale).roundToInt(), (40 * scale).roundToInt())
            binding.allShowsMenu.layoutParams = fl3Params
        }

        binding.allShowsContainer.setBackgroundColor(Color.WHITE)

        // The ConstraintSet copies the container's current constraints, is edited, and is written
        // back by applyTo.
        val cs = ConstraintSet()
        cs.clone(binding.allShowsContainer)

        cs.setMargin(binding.allShowsList.id, ConstraintSet.BOTTOM, (110 * scale).roundToInt())
        cs.constrainHeight(binding.allShowsList.id, (555 * scale).roundToInt())

        cs.constrainHeight(binding.allShowsPosterBackgroundImage.id, AppUtils.HEIGHT)
        // The width is 1.3333 times the height. For example, a HEIGHT of 1080 gives a width of
        // 1440.
        cs.constrainWidth(binding.allShowsPosterBackgroundImage.id, (AppUtils.HEIGHT * 1.3333f).roundToInt())

        cs.applyTo(binding.allShowsContainer)

        binding.allShowsMenu.findViewById<View>(R.id.action_layout).setOnClickListener { allShowsModel.onSettingsClicked() }
        binding.allShowsMenu.findViewById<View>(R.id.footer_layout).setOnClickListener { allShowsModel.onFeedbackClicked() }

        // With horizontal orientation the span count of 2 means two rows, and getSpanSize decides
        // whether an item fills one row or both.
        val linearLayoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
        linearLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return desiredSpanSize(adapter.getItemViewType(position))
            }
        }

        with(binding.allShowsList) {
            layoutManager = linearLayoutManager
            addItemDecoration(SpacingDecoration())
            adapter = this@AllShowsView.adapter
            // A pool size of 0 keeps scrapped sponsorship ad views out of the pool, so they are
            // never handed back for reuse.
            recycledViewPool.setMaxRecycledViews(ItemViewType.SPONSORSHIP_AD.i, 0)
            isNestedScrollingEnabled = false
            setHasFixedSize(false)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Accumulates horizontal scroll to fade the background image. Alpha = 1 -
                // offset/500, clamped at 0, so an offset of 250 gives 0.5 and 500 or more gives 0.
                private var scrollOffset = 0
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    scrollOffset += dx
                    var alpha = 1f - (scrollOffset / 500f)
                    if (alpha <= 0) {
                        alpha = 0f
                    }
                    binding.allShowsPosterBackgroundImage.alpha = alpha
                }
            })
        }

        val activity = context as LifecycleOwner

        // A null wrapper is ignored, so the list stays as it was.
        allShowsModel.allShowLiveData.observe(activity) { dataWrapper ->
            dataWrapper?.let {
                setData(dataWrapper.showList, dataWrapper.recommended.recommendedList)
            }
        }

        allShowsModel.allShowsPoster.observe(activity) { poster ->
            addPoster(poster)
        }

        adapter.onShowTileClickListener = { openDeeplink(it) }

        remixModel.authStatus.observe(activity) {
            it?.let {
                isAuthenticated = it.isAuthenticated
            }
        }

        // Triggers the first load. The observers above are already registered to receive the
        // result.
        allShowsModel.getAllShowsData() // intialise data

    }

    private fun logoutClickHandler() {
        context.startActivity(Intent(context, AuthLogout::class.java))
    }

    private fun onContextAvailable(context: Context) {

        allShowsModel = ViewModelProvider(context as FragmentActivity).get(AllShowsViewModel::class.java)
        remixModel = ViewModelProvider(context as ViewModelStoreOwner).get(RemixViewModel::class.java)
        // The adapter reports sponsorship ad load results through adLoaded, which forwards them to
        // the view model.
        adapter = AllShowsListAdapter(this::adLoaded, allShowsModel.getConfig())

    }

    // Show and Cartoonito tiles take one of the two rows. Every other item type spans both rows.
    private fun desiredSpanSize(viewType: Int): Int {
        if (viewType == ItemViewType.SHOW.i || viewType == ItemViewType.SHOW_CARTOONITO.i) {
            return 1
        }
        return 2
    }

    internal fun adLoaded(success: Boolean) {
        allShowsModel.onSponsorshipAdLoaded(success)
    }

    internal fun openDeeplink(deeplink: Uri) {
        val intent = Intent(context, AppActivity::class.java)
        intent.data = deeplink
        context.startActivity(intent)
    }

    // Keeps the current sponsorship, recommended, show and divider items but replaces any poster.
    // Inserting at index 1 assumes the sponsorship item sits at index 0. A non-null poster takes
    // that slot and drops the recommended row. A null poster puts the recommended items back
    // there.
    private fun addPoster(poster: AllShowsViewModel.Poster?) {
        val sponsorship = list.firstOrNull { it is AllShowsItems.Sponsorship }
        val showsAndDividers = list.filter { it is AllShowsItems.Show || it is AllShowsItems.DividerItem }
        val recommended = list.filter { it is AllShowsItems.Recommended }
        list = mutableListOf()
        sponsorship?.let { list.add(it) }
        poster?.let { p ->
            if (p.isWindowed) {
                list.add(1, AllShowsItems.WindowedPoster(p.bgImgUrl, p.fgImgUrl, p.deeplink))
                binding.allShowsPosterBackgroundImage.visibility = GONE
            } else {
                list.add(1, AllShowsItems.Poster(p.fgImgUrl, p.deeplink))
                binding.allShowsPosterBackgroundImage.visibility = VISIBLE
                AppUtils.setImageUrl(binding.allShowsPosterBackgroundImage, p.bgImgUrl, null, 0, AppUtils.HEIGHT)
            }
        } ?: run { list.addAll(1, recommended) }
        list.addAll(showsAndDividers)

        adapter.submitList(list)

    }

    // Re-checks auth status and reloads the data each time the host resumes.
    fun onResumeController() {
        remixModel.checkAuthStatus(false)
        allShowsModel.getAllShowsData()

    }

    fun onPauseController() {

    }

    // Rebuilds the list as sponsorship, then a recommended row (added only when it has more than
    // one item, which also hides the background image), then any existing poster, then the shows.
    // Shows in `list` before this call are replaced.
    fun setData(shows: List<Show>, recommended: List<PosterRecommendation.RecommendedItem2>?) {
        val sponsorship = list.firstOrNull { it is AllShowsItems.Sponsorship }
        val poster = list.firstOrNull { it is AllShowsItems.Poster || it is AllShowsItems.WindowedPoster }
        list = mutableListOf()
        sponsorship?.let { list.add(it) }
        recommended?.let {
            if (recommended.size > 1) {
                binding.allShowsPosterBackgroundImage.visibility = GONE
                list.add(AllShowsItems.Recommended(recommended))
            }
        }
        poster?.let { list.add(it) }

        val showItems = shows.mapIndexed { index, show ->
            val indicator = show.showProps.showFeaturedIndicator
            val remixIcon = show.remixCharacterImgUrl
            val isLiked = show.showProps.isLiked
            // Cartoon shows get their color replaced below. Other shows keep the value passed
            // here.
            AllShowsItems.Show(show, remixIcon, index, -9921, indicator, isLiked)
        }

        // groupBy keeps categories in the order they first appear in `shows`, and keeps the show
        // order inside each group.
        val showsByCategory = showItems.groupBy { it.show.category }

        val showsWithColorItems = showsByCategory.values.map { list ->
            list.mapIndexed { index, showItem ->
                if (showItem.show.isCartoon()) {
                    // The color index counts from 0 within each category, so the first cartoon in
                    // every category gets the same color.
                    showItem.copy(color = AppUtils.getBgColor(index))
                } else {
                    showItem
                }
            }
        }

        val listWithDividers = mutableListOf<AllShowsListAdapter.AllShowsItems>()
        showsWithColorItems.forEach { categoryItems ->
            listWithDividers += categoryItems
            listWithDividers += AllShowsListAdapter.AllShowsItems.DividerItem
        }
        // Removes the trailing divider. For categories A (two shows) and B (one show) the result
        // is A1, A2, Divider, B1. An empty show list adds nothing.
        val listWithoutLastDivider = listWithDividers.dropLastWhile { it is AllShowsItems.DividerItem }

        list.addAll(listWithoutLastDivider)
        adapter.submitList(list)

    }

    fun setSponsorshipAdClickListener(listener: () -> Unit) {
        adapter.setSponsorshipAdClickListener(listener)

    }

    // Adds per-item padding from fixed sizes scaled by AppUtils.SCALE. Item types not matched
    // below get no offsets.
    class SpacingDecoration : RecyclerView.ItemDecoration() {

        private val oddRowTopSpacing = (19 * AppUtils.SCALE).roundToInt()
        private val evenRowTopSpacing = (6 * AppUtils.SCALE).roundToInt()
        private val leftSpacing = (26 * AppUtils.SCALE).roundToInt()
        private val firstLeftSpacing = (53 * AppUtils.SCALE).roundToInt()
        private val rightSpacing = (26 * AppUtils.SCALE).roundToInt()

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

            val adapter = parent.adapter as AllShowsListAdapter
            val position = parent.getChildAdapterPosition(view)

            // A negative position means the view is not bound to an adapter item, so no offsets
            // are set.
            if (position < 0) {
                return
            }

            when (val viewType = adapter.getItemViewType(position)) {

                ItemViewType.RECOMMENDED.i, ItemViewType.WINDOWED_POSTER.i -> {
                    // Position 1 is the slot right after the sponsorship item, so it gets the
                    // wider first left spacing.
                    outRect.left = if (position == 1) firstLeftSpacing else leftSpacing //override for first show title
                    outRect.right = rightSpacing
                }

                ItemViewType.SHOW.i -> {

                    // Row parity is counted from the first show tile. If that tile is at 3,
                    // position 4 (difference 1) gets 19*scale top spacing and position 5
                    // (difference 2) gets 6*scale.
                    val firstShowItemPosition = adapter.firstShowTilePosition

                    // Alternate show tiles between the left and right column
                    // with larger top spacing when next to each other.
                    outRect.top = if ((position - firstShowItemPosition) % 2 == 1)
                        oddRowTopSpacing else evenRowTopSpacing
                }
            }
        }
    }
}
