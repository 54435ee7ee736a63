/*
 * Turns a list of SelectableItem entries into views: header entries become an NfyButtonFrame and
 * show entries an UnwatchedShowTile, chosen through getItemViewType and built in
 * onCreateViewHolder. ShowViewHolder.bind wires each view's click to mark it selected and to
 * report the show id and category to clickHandler (two nulls for a header). It then fills in the
 * tile data and the selected state. When a submitted list changes only selection or unwatched
 * count, DiffCallback yields a PayloadChange, so the partial onBindViewHolder updates those two
 * values in place instead of rebinding.
 */
package com.valdano.cnvideoapp.remix.shows

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.Show
import app.model.SelectableItem
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.remix.NfyButton
import com.valdano.cnvideoapp.remix.shows.tile.UnwatchedShowTile
import kotlin.math.roundToInt

class ShowsHeaderAdapter(
        val clickHandler: (String?, Show.ShowCategory?) -> Unit
) : ListAdapter<SelectableItem, ShowsHeaderAdapter.ShowViewHolder>(ShowsHeaderAdapter.DiffCallback()) {

    val scale: Float = SCALE

    /**
     * View type 0 marks a header, 1 a cartoon show and 2 any other show category;
     * onCreateViewHolder relies on 0 meaning header.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is SelectableItem.HeaderEntry -> 0
            is SelectableItem.ShowEntry -> if (item.category == Show.ShowCategory.CARTOON) 1 else 2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowViewHolder {
        val view = if (viewType == 0) {
            val context = parent.context
            val frame = NfyButtonFrame(context)
            frame.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            frame
        } else {
            val context = parent.context
            val tile = UnwatchedShowTile(context)
            // The tile counts as Cartoonito when the view type number equals the index of
            // CARTOONITO, and that flag picks the title color in bind.
            tile.isCartoonito = viewType == Show.ShowCategory.CARTOONITO.index
            tile
        }
        return ShowViewHolder(view)
    }

    override fun onBindViewHolder(holder: ShowViewHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    override fun onBindViewHolder(
        holder: ShowViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is read, and it must be a PayloadChange, the only payload
        // DiffCallback produces; with no payloads the item is fully rebound.
        if(payloads.isNotEmpty()) {
            val payload = payloads[0] as PayloadChange
            holder.select(payload.selected)
            holder.setWatchedCount(payload.unwatchedCount)
        } else {
            holder.bind(getItem(position), position)
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<SelectableItem>() {
        /**
         * Two show entries are the same item when their showIds match, any two header entries
         * count as the same item, and a header never matches a show.
         */
        override fun areItemsTheSame(oldItem: SelectableItem, newItem: SelectableItem): Boolean {
            return if (oldItem is SelectableItem.ShowEntry && newItem is SelectableItem.ShowEntry)
                oldItem.showId == newItem.showId
            else
                oldItem is SelectableItem.HeaderEntry && newItem is SelectableItem.HeaderEntry
        }

        override fun areContentsTheSame(
            oldItem: SelectableItem,
            newItem: SelectableItem
        ): Boolean {
            return if (oldItem is SelectableItem.ShowEntry && newItem is SelectableItem.ShowEntry) {
                oldItem.unwatchedCount == newItem.unwatchedCount
                        && oldItem.selected == newItem.selected
            } else {
                // Reached for header pairs, where only the selection can differ.
                oldItem.selected == newItem.selected
            }
        }

        /**
         * Headers carry no unwatched count, so 0 is sent; setWatchedCount ignores it because only
         * an UnwatchedShowTile takes a count.
         */
        override fun getChangePayload(oldItem: SelectableItem, newItem: SelectableItem): Any? {
            return if(newItem is SelectableItem.ShowEntry)
                PayloadChange(newItem.selected, newItem.unwatchedCount)
            else
                PayloadChange(newItem.selected, 0)
        }
    }

    data class PayloadChange(
        val selected: Boolean,
        val unwatchedCount: Int
    )

    /**
     * Holds an NfyButton at the bottom of a frame and forwards selection state and clicks to that
     * button, so the frame never keeps a selected flag of its own.
     */
    class NfyButtonFrame @JvmOverloads constructor(
            context: Context,
            attributeSet: AttributeSet? = null,
            defStyle: Int = 0
    ) : FrameLayout(context, attributeSet, defStyle) {

        private val scale = SCALE
        private val button = NfyButton(context)

        init {
            // The base size of 123 by 98 is scaled by SCALE and a further 1.25; with a scale of 1,
            // 98 × 1.25 = 122.5 rounds to 123 high and 153.75 rounds to 154 wide.
            val height = (98f * scale * 1.25f).roundToInt()
            val width = (123f * scale * 1.25f).roundToInt()
            val params = LayoutParams(width, height)
            params.gravity = Gravity.BOTTOM
            button.layoutParams = params
            addView(button)
        }

        override fun isSelected(): Boolean = button.isSelected

        override fun setOnClickListener(listener: OnClickListener?) {
            button.setOnClickListener(listener)
        }

        override fun setSelected(selected: Boolean) {
            button.isSelected = selected
        }
    }

    inner class ShowViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(model: SelectableItem, position: Int) {
            // For a header the listener lands on the inner NfyButton through the frame's override,
            // so clicked is that button. A click only ever switches the view to selected, never
            // back. The listener captures this model, so each full bind replaces it.
            view.setOnClickListener { clicked ->
                if(!clicked.isSelected)
                    clicked.isSelected = true
                when (model) {
                    is SelectableItem.HeaderEntry -> clickHandler.invoke(null, null)
                    is SelectableItem.ShowEntry -> clickHandler.invoke(model.showId, model.category)
                }
            }

            // Set the image
            if(view is UnwatchedShowTile && model is SelectableItem.ShowEntry) {
                // Cartoonito tiles and cartoon tiles get different title colors, resolved from
                // resources through the view's context.
                val textColorResource = if(view.isCartoonito)
                    R.color.show_title_cartoonito else R.color.show_title_cartoon
                view.setData(
                    model.characterHeadUrl,
                    view.context.getColor(textColorResource),
                    model.unwatchedCount
                )
            }

            select(model.selected)
        }

        fun select(selected: Boolean) {
            view.isSelected = selected
        }

        fun setWatchedCount(count: Int) {
            if(view is UnwatchedShowTile)
                view.setUnwatchedCount(count)
        }
    }
}
