/*
 * Shows a mixed list of posters, one sponsorship banner, show tiles, recommendation rows and
 * dividers in a RecyclerView, diffed by ListAdapter through ItemDiffCallback. getItemViewType maps
 * each AllShowsItems subtype to an ItemViewType number, onCreateViewHolder builds the matching
 * custom view, and ItemViewHolder.bind fills it and wires taps that pass a deep-link Uri to
 * onShowTileClickListener. When only a Show's liked, notification, index or color state changes,
 * the diff callback emits an AllShowsItemPayload and the three-argument onBindViewHolder applies
 * it in place. The banner view is built once and cached in ad, so every sponsorship holder gets
 * that same view.
 */
package com.valdano.cnvideoapp.allshows

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.AppConfig
import app.model.Show as ShowModel
import com.valdano.cnvideoapp.allshows.items.AllShowsShowTile
import com.valdano.cnvideoapp.allshows.items.PosterTile
import com.valdano.cnvideoapp.allshows.items.RecommendedItemsTile
import com.valdano.cnvideoapp.allshows.items.WindowedPosterTile
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.common.ui.DividerView
import com.valdano.cnvideoapp.remix.generic.AdBannerView
import com.valdano.cnvideoapp.top.DeepLinkUris
import kotlin.math.roundToInt

class AllShowsListAdapter(
    val adLoaded: (Boolean) -> Unit,
    val config: AppConfig?
) : ListAdapter<AllShowsListAdapter.AllShowsItems, AllShowsListAdapter.ItemViewHolder>(ItemDiffCallback()) {
    /**
     * Read at click time, so it can be set after binding; while null, taps do nothing.
     */
    var onShowTileClickListener: ((Uri) -> Unit)? = null
    /**
     * Created by the first SPONSORSHIP_AD holder and returned for every later one.
     */
    var ad: AdBannerView? = null

    /**
     * These numbers are what getItemViewType returns and onCreateViewHolder compares. They don't
     * follow declaration order (SHOW_CARTOONITO is 6), so ordinal can't replace i.
     */
    enum class ItemViewType(val i: Int) {
        POSTER(0),
        WINDOWED_POSTER(1),
        SPONSORSHIP_AD(2),
        SHOW(3),
        SHOW_CARTOONITO(6),
        RECOMMENDED(4),
        DIVIDER(5);
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only Show items produce a payload, and only the last one is used. It carries the full
        // new state, so these four setters update the tile without reloading its image or click
        // listener.
        if (payloads.isNotEmpty()) {
            // the payload carries the changed state of a show item
            val payload = payloads[payloads.size - 1] as AllShowsItemPayload

            // NOTE set state of a custom view
            holder.setHasNotifications(payload.hasNotifications)
            holder.setIsLiked(payload.isLiked)
            holder.setShowsHeader(payload.index)
            holder.setBgColor(payload.color)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    /**
     * Kept apart from ad because the listener may arrive before or after the banner exists; both
     * paths install a wrapper that reads this field at click time.
     */
    private var sponsorshipClickListener: (() -> Unit)? = null

    /**
     * If the banner already exists, the wrapper is attached now; otherwise onCreateViewHolder
     * attaches it when it builds the banner.
     */
    fun setSponsorshipAdClickListener(listener: () -> Unit) {
        sponsorshipClickListener = listener
        if (ad != null) {
            ad!!.setClickListener {
                if (sponsorshipClickListener != null) sponsorshipClickListener!!.invoke()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view: View
        if (viewType == ItemViewType.POSTER.i) {
            view = PosterTile(parent.context)
        } else if (viewType == ItemViewType.WINDOWED_POSTER.i) {
            view = WindowedPosterTile(parent.context)
        } else if (viewType == ItemViewType.SPONSORSHIP_AD.i) {
            // Only the first sponsorship holder builds and loads the banner; later ones reuse it
            // without reloading.
            if (ad == null) {
                ad = AdBannerView(parent.context, adLoaded)
                // A displayAds list without a "slimbar_382" entry gives a null slot, as does a
                // null config or null displayAds.
                val slimBar =
                    config?.displayAds
                        ?.firstOrNull { it?.placement == "slimbar_382" }
                ad!!.loadAd(slimBar, true, "")
                ad!!.showAdtag(true)
                // The slot's width in dp times AppUtils.DENSITY, rounded, used as the LayoutParams
                // width. For example, width 320 at density 2.5 gives 800 px; a null slot or size
                // gives 0.
                val adHeight =
                    (AppUtils.DENSITY * (slimBar?.size?.width ?: 0)).roundToInt()
                ad!!.layoutParams = FrameLayout.LayoutParams(adHeight, AppUtils.HEIGHT)
                // Runs once just before the banner's first draw, after its on-screen position is
                // known, then removes itself.
                OneShotPreDrawListener.add(ad!!, ViewYResetRunnable(ad!!))

                // Covers a listener that was set before the banner existed.
                if (sponsorshipClickListener != null) {
                    ad!!.setClickListener {
                        if (sponsorshipClickListener != null) sponsorshipClickListener!!.invoke()
                    }
                }
            }

            view = ad!!
        } else if (viewType == ItemViewType.SHOW.i || viewType == ItemViewType.SHOW_CARTOONITO.i) {
            // Both show types use AllShowsShowTile. The Cartoonito flag is fixed at creation, so a
            // recycled holder keeps its type's setting.
            val _view = AllShowsShowTile(parent.context)
            _view.isCartoonito = viewType == ItemViewType.SHOW_CARTOONITO.i
            view = _view
        } else if (viewType == ItemViewType.RECOMMENDED.i) {
            view = RecommendedItemsTile(parent.context)
        } else if (viewType == ItemViewType.DIVIDER.i) {
            val dividerView = DividerView(parent.context)
            view = dividerView
            dividerView.color = Color.LTGRAY
        } else {
            // An empty View for any number not matched above.
            view = View(parent.context)
        }
        return ItemViewHolder(view)
    }

    /**
     * The when covers every sealed subtype. A Show whose category is CARTOONITO gets 6; any other
     * Show gets 3.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (getItem(position)) {
            is AllShowsItems.Poster -> ItemViewType.POSTER.i
            is AllShowsItems.WindowedPoster -> ItemViewType.WINDOWED_POSTER.i
            is AllShowsItems.Sponsorship -> ItemViewType.SPONSORSHIP_AD.i
            is AllShowsItems.Show -> {
                val isSpecial = (item as AllShowsItems.Show).show.category == ShowModel.ShowCategory.CARTOONITO
                if (isSpecial) {
                    ItemViewType.SHOW_CARTOONITO.i
                } else {
                    ItemViewType.SHOW.i
                }
            }

            is AllShowsItems.Recommended -> ItemViewType.RECOMMENDED.i
            AllShowsItems.DividerItem -> ItemViewType.DIVIDER.i
        }
    }

    /**
     * Scans from the top and returns the position of the first Show, or 0 when there is none,
     * including an empty list, where the range 0..-1 is empty. For example, Poster, Divider, Show
     * gives 2.
     */
    val firstShowTilePosition: Int
        get() {
            val count = itemCount - 1
            for (i in 0..count) {
                if (getItem(i) is AllShowsItems.Show) {
                    return i
                }
            }
            return 0
        }

    /**
     * Carries the full new show state, not a delta, so the last payload alone is enough to update
     * a tile.
     */
    data class AllShowsItemPayload(
        val isLiked: Boolean,
        val hasNotifications: Boolean,
        val index: Int,
        val color: Int
    )

    /**
     * bind casts the view to the tile type of the item, so a holder must only get the item kind
     * that produced its view type.
     */
    inner class ItemViewHolder(private val view: View) : RecyclerView.ViewHolder(
        view
    ) {
        fun bind(model: AllShowsItems) {
            // Poster and windowed-poster taps wrap the item's deeplink with appendInApp, then
            // appendSmooth.
            if (model is AllShowsItems.Poster) {
                (view as PosterTile).setData(model.imgUrl)
                view.setOnClickListener {
                    onShowTileClickListener?.invoke(
                        DeepLinkUris.appendSmooth(
                            DeepLinkUris.appendInApp(Uri.parse(model.deeplink))
                        )
                    )
                }
            } else if (model is AllShowsItems.WindowedPoster) {
                (view as WindowedPosterTile).setData(
                    model.imgUrlBg,
                    model.imgUrlFg
                )
                view.setOnClickListener {
                    onShowTileClickListener?.invoke(
                        DeepLinkUris.appendSmooth(
                            DeepLinkUris.appendInApp(Uri.parse(model.deeplink))
                        )
                    )
                }
            } else if (model is AllShowsItems.Sponsorship) {
                // NOTE setup in onCreateViewHolder
            } else if (model is AllShowsItems.Show) {
                val showItem = model

                // NOTE bg color and image
                (view as AllShowsShowTile).setData(showItem.characterImgUrl, showItem.color, 0)

                // Index 0 adds the header text and any other index removes it, so a recycled tile
                // doesn't keep a stale header.
                setShowsHeader(model.index)

                // Show taps ignore any deeplink and build an on-demand Uri from the show id, with
                // appendSkipAd set to false.
                view.setOnClickListener {
                    onShowTileClickListener?.invoke(
                        DeepLinkUris.appendSkipAd(
                            DeepLinkUris.appendShowId(
                                DeepLinkUris.onDemandUri,
                                showItem.show.id
                            ), false
                        )
                    )
                }

                setHasNotifications(model.hasNotifications)
                setIsLiked(model.isLiked)
            } else if (model is AllShowsItems.Recommended) {
                (view as RecommendedItemsTile).setData(model)
            } else if (model === AllShowsItems.DividerItem) {
                // NOTE nothing to bind
            }
        }

        /**
         * Each setter does nothing unless the view is an AllShowsShowTile, so a payload on another
         * holder changes nothing.
         */
        fun setShowsHeader(index: Int) {
            if (view is AllShowsShowTile) {
                if (index == 0) {
                    view.addShowsText()
                } else {
                    view.removeShowsText()
                }
            }
        }

        fun setBgColor(color: Int) {
            if (view is AllShowsShowTile) {
                view.setBgColor(color)
            }
        }

        fun setHasNotifications(hasNotifications: Boolean) {
            if (view is AllShowsShowTile) {
                view.hasNotifications = hasNotifications
            }
        }

        fun setIsLiked(isLiked: Boolean) {
            if (view is AllShowsShowTile) {
                // Liked state is shown through the view's selected state.
                view.isSelected = isLiked
            }
        }
    }

    /**
     * Shows match by id and Recommended rows by pairwise deeplinks; any other pair matches by
     * runtime class alone, so any two Posters count as the same item.
     */
    class ItemDiffCallback : DiffUtil.ItemCallback<AllShowsListAdapter.AllShowsItems>() {
        override fun areItemsTheSame(
            oldItem: AllShowsListAdapter.AllShowsItems,
            newItem: AllShowsListAdapter.AllShowsItems
        ): Boolean {
            return if (newItem is AllShowsListAdapter.AllShowsItems.Show && oldItem is AllShowsListAdapter.AllShowsItems.Show) {
                newItem.show.id == oldItem.show.id
            } else if (newItem is AllShowsListAdapter.AllShowsItems.Recommended && oldItem is AllShowsListAdapter.AllShowsItems.Recommended) {
                // For example, deeplinks [a, b] against [a, c] give false, lists of different
                // length give false, and two empty lists give true.
                var isTheSame = newItem.list.size == oldItem.list.size
                if (isTheSame) {
                    for (i in 0..<newItem.list.size) {
                        isTheSame = isTheSame && newItem.list[i].deeplink == oldItem.list[i].deeplink
                    }
                }
                isTheSame
            } else {
                // DividerItem is a single object, so two dividers always match here.
                newItem.javaClass == oldItem.javaClass
            }
        }

        /**
         * Only Show pairs compare fields; every other matched pair returns true, so DiffUtil
         * issues no change for them.
         */
        override fun areContentsTheSame(
            oldItem: AllShowsListAdapter.AllShowsItems,
            newItem: AllShowsListAdapter.AllShowsItems
        ): Boolean {
            var sameContents = true

            if (oldItem is AllShowsListAdapter.AllShowsItems.Show && newItem is AllShowsListAdapter.AllShowsItems.Show) {
                sameContents = (oldItem.hasNotifications == newItem.hasNotifications
                        && oldItem.isLiked == newItem.isLiked
                        && oldItem.index == newItem.index
                        && oldItem.color == newItem.color)
            }

            return sameContents
        }

        override fun getChangePayload(
            oldItem: AllShowsListAdapter.AllShowsItems,
            newItem: AllShowsListAdapter.AllShowsItems
        ): Any? {
            // Show pairs get a payload holding the new values; any other pair gets the default
            // null payload.
            if (oldItem is AllShowsListAdapter.AllShowsItems.Show && newItem is AllShowsListAdapter.AllShowsItems.Show) {
                return AllShowsItemPayload(
                    newItem.isLiked,
                    newItem.hasNotifications,
                    newItem.index,
                    newItem.color
                )
            }
            return super.getChangePayload(oldItem, newItem)
        }
    }

    /**
     * Sealed so the when in getItemViewType needs no else branch. Sponsorship's placement isn't
     * read here, because the banner slot is picked by the fixed name in onCreateViewHolder.
     */
    sealed class AllShowsItems {
        data class Poster(val imgUrl: String, val deeplink: String) : AllShowsItems()

        data class WindowedPoster(
            val imgUrlBg: String,
            val imgUrlFg: String,
            val deeplink: String
        ) : AllShowsItems()

        data class Sponsorship(val placement: String) : AllShowsItems()

        /**
         * An index of 0 marks the tile that shows the header text, and color is the tile's
         * background.
         */
        data class Show(
            val show: ShowModel,
            val characterImgUrl: String,
            val index: Int,
            val color: Int,
            val hasNotifications: Boolean,
            val isLiked: Boolean
        ) : AllShowsItems()

        data class Recommended(val list: List<app.model.PosterRecommendation.RecommendedItem2>) : AllShowsItems()
        object DividerItem : AllShowsItems()
    }
}
