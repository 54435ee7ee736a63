/*
 * Tells ListAdapter how to diff ShowListItem lists. Two items count as the same only when both are
 * ShowWrapper with the same show id, and for those only isLiked is compared. A like toggle is
 * therefore reported as a change carrying the "isLiked" payload.
 */
package com.valdano.cnvideoapp.remix.editmix.onbording

import androidx.recyclerview.widget.DiffUtil

class ShowDiffCallback : DiffUtil.ItemCallback<ShowListItem>() {
    override fun areItemsTheSame(oldItem: ShowListItem, newItem: ShowListItem): Boolean {
        // Any pair involving a Seperator is never the same item, so separators are removed and
        // inserted rather than moved.
        return if (oldItem is ShowListItem.ShowWrapper && newItem is ShowListItem.ShowWrapper) {
            oldItem.show.id == newItem.show.id
        } else {
            false
        }
    }

    override fun areContentsTheSame(oldItem: ShowListItem, newItem: ShowListItem): Boolean {
        return if (oldItem is ShowListItem.ShowWrapper && newItem is ShowListItem.ShowWrapper) {
            // Other show fields are not compared, so a changed image URL with an unchanged like
            // flag triggers no rebind.
            oldItem.isLiked == newItem.isLiked
        } else {
            true
        }
    }

    override fun getChangePayload(oldItem: ShowListItem, newItem: ShowListItem): Any? {
        // This is reached only for items judged the same but with different contents, which here
        // are ShowWrapper pairs whose isLiked differs.
        return if (newItem is ShowListItem.ShowWrapper) {
            "isLiked"
        } else {
            super.getChangePayload(oldItem, newItem)
        }
    }
}
