/*
 * Tells RecyclerView's DiffUtil how onboarding tiles compare. Shows are matched by show id, and
 * only their isLiked flag counts as content. A changed show row gets the IS_LIKED payload, so the
 * adapter only refreshes its selection.
 */
package com.valdano.cnvideoapp.remix.editmix.onbording

import androidx.recyclerview.widget.DiffUtil

class OnBoardingCharacterListDiffCallback : DiffUtil.ItemCallback<OnBoardingTiles>() {
    override fun areItemsTheSame(
        oldItem: OnBoardingTiles,
        newItem: OnBoardingTiles
    ): Boolean {
        // Separators never count as the same item, even as each other, so DiffUtil removes and
        // reinserts them rather than moving them.
        return oldItem is OnBoardingTiles.ShowWrapper &&
                newItem is OnBoardingTiles.ShowWrapper &&
                oldItem.show.id == newItem.show.id
    }

    override fun areContentsTheSame(
        oldItem: OnBoardingTiles,
        newItem: OnBoardingTiles
    ): Boolean {
        // Any pair that is not two ShowWrappers reports equal contents. Two shows differ only when
        // isLiked differs.
        return !(oldItem is OnBoardingTiles.ShowWrapper &&
                newItem is OnBoardingTiles.ShowWrapper) ||
                oldItem.isLiked == newItem.isLiked

    }

    /**
     * DiffUtil asks for this only after areItemsTheSame is true and contents differ, which in
     * practice means a show whose like state flipped.
     */
    override fun getChangePayload(oldItem: OnBoardingTiles, newItem: OnBoardingTiles): Any? {
        return if (newItem is OnBoardingTiles.ShowWrapper) {
            IS_LIKED
        } else {
            super.getChangePayload(oldItem, newItem)
        }
    }
}
