/*
 * Shows horizontal anchor links as a RecyclerView ListAdapter. Each AnchorView sizes its
 * background and text once at creation from SCALE and whether the device is a phone, then on every
 * bind sets the mask, title, position-based margins and click callback. Colors held by the adapter
 * are chosen per item at bind time: selected items use the active color, others the show color.
 * The diff callback decides which rows are rebound when a new list is submitted.
 */
package com.valdano.cnvideoapp.shows.refactor

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setMarginAll
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask

import kotlinx.android.synthetic.main.anchor_view.view.*

class AnchorLinksAdaptor(
        private val isPhone: Boolean,
        private val onClick: (ShowVideoListModel.Anchorable) -> Unit)
    : ListAdapter<ShowVideoListModel.Anchorable, AnchorLinksAdaptor.AnchorView>(AnchorLinksAdaptor.AnchorDiffCallback()) {

    // Both stay black until setColors is called, and new colors only reach rows as they are next
    // bound.
    private var showColor = Color.BLACK
    private var activeColor = Color.BLACK

    override fun onCreateViewHolder(parent:
                                    ViewGroup, viewType: Int) = AnchorView(
            LayoutInflater.from(parent.context).inflate(
                    R.layout.anchor_view, parent, false),
            isPhone, onClick)


    override fun onBindViewHolder(holder: AnchorView, position: Int) {
        getItem(position).apply {
            // For example, a selected item is drawn with activeColor while the rest get showColor.
            holder.bindData(this, position, (if (selected) activeColor else showColor))
        }
    }

    fun setColors(showColor: Int, activeColor: Int) {
        this.showColor = showColor
        this.activeColor = activeColor
    }

    class AnchorView(
            itemView: View,
            isPhone: Boolean,
            val onClickListener: (ShowVideoListModel.Anchorable) -> Unit) : RecyclerView.ViewHolder(itemView) {

        private val mask: ShowBackgroundMask = itemView.findViewById(R.id.anchorMask)
        private val anchorLink: AppCompatTextView = itemView.findViewById(R.id.anchorLink)
        /**
         * With SCALE 2 a phone tile is 140 px high and 520 px wide, while other devices get 90 by
         * 260.
         */
        private val rootBackgroundHeight = (SCALE * if (isPhone) {
            70
        } else {
            45
        }).toInt()

        private val rootBackgroundWidth = (SCALE * if (isPhone) {
            260
        } else {
            130
        }).toInt()
        private val margin = (SCALE * 15).toInt()
        /**
         * Divides scaled pixels by DENSITY because setTextSize takes sp; with SCALE 2 and DENSITY
         * 2 a phone gets 25.
         */
        private val textSize = (SCALE * if (isPhone) {
            25
        } else {
            15
        }) / DENSITY.toFloat()

        init {
            // Rows wrap their width and fill the list's height.
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            anchorLink.setTextSize(textSize)
            ConstraintSet().apply {
                clone(itemView as ConstraintLayout)
                constrainHeight(itemView.anchorBackground.id, rootBackgroundHeight)
                constrainWidth(itemView.anchorBackground.id, rootBackgroundWidth)
                // Insets the mask 3 scaled pixels from each side of its constraints.
                setMarginAll(itemView.anchorMask.id, (3 * SCALE).toInt())
                applyTo(itemView)
            }
        }

        fun bindData(data: ShowVideoListModel.Anchorable, position: Int, color: Int) {
            mask.color = color
            // The mask is shown on unselected links and hidden on the selected one.
            mask.mask = !data.selected
            anchorLink.setText(data.title)
            ConstraintSet().apply {
                clone(itemView as ConstraintLayout)
                setMargin(itemView.anchorBackground.id, ConstraintSet.RIGHT, margin)
                // The first link gets four times the left margin; with SCALE 2 that is 120 px left
                // and 30 px right, others 30 and 30.
                setMargin(itemView.anchorBackground.id, ConstraintSet.LEFT,
                        margin * (if (position == 0) 4 else 1))
                applyTo(itemView as ConstraintLayout)
            }
            // Reset on each bind so the click reports the item currently bound to this row.
            itemView.setOnClickListener { onClickListener(data) }
        }
    }

    // Items count as the same only when equal as whole objects; contents are compared by selected
    // flag and id.
    class AnchorDiffCallback : DiffUtil.ItemCallback<ShowVideoListModel.Anchorable>() {
        override fun areItemsTheSame(oldItem: ShowVideoListModel.Anchorable, newItem: ShowVideoListModel.Anchorable): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: ShowVideoListModel.Anchorable, newItem: ShowVideoListModel.Anchorable): Boolean {
            return oldItem.selected == newItem.selected && oldItem.id == newItem.id
        }
    }
}
