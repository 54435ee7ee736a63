/*
 * Displays onboarding tiles in a RecyclerView and forwards taps to handleClick with the tapped
 * wrapper. The view type is the show's category index: CARTOON and CARTOONITO shows get an
 * IntroTile, and every other type gets a Seperator view. OnBoardingCharacterListDiffCallback
 * decides which rows changed. When only the like state changed, it sends the IS_LIKED payload, and
 * the three-argument onBindViewHolder then refreshes just the selection through updateData instead
 * of a full bindData.
 */
package com.valdano.cnvideoapp.remix.editmix.onbording

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.remix.shows.tile.IntroTile

class OnBoardingCharacterListAdapter(private val handleClick: (tileData: OnBoardingTiles) -> Unit) :
    ListAdapter<OnBoardingTiles, OnBoardingCharacterListAdapter.ShowViewHolder>(
        OnBoardingCharacterListDiffCallback()
    ) {



    /**
     * Separator items and anything else that is not a ShowWrapper map to -1, which
     * onCreateViewHolder sends to its else branch.
     */
    override fun getItemViewType(position: Int): Int {
        return (getItem(position) as? OnBoardingTiles.ShowWrapper)?.show?.category?.index
            ?: -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowViewHolder {
        return when (viewType) {
            // Both categories share one tile class; only the CARTOONITO type sets isCartoonito.
            Show.ShowCategory.CARTOON.index,Show.ShowCategory.CARTOONITO.index -> {
                ShowViewHolder(IntroTile(parent.context).apply {
                    isCartoonito = viewType == Show.ShowCategory.CARTOONITO.index
                }, handleClick)
            }
            else -> {
                // Any other view type, including -1 and other show categories, gets a Seperator;
                // its holder binds nothing because bindData only acts on the two tile classes.
                ShowViewHolder(Seperator(parent.context), handleClick)
            }
        }
    }

    override fun onBindViewHolder(holder: ShowViewHolder, position: Int) {
        holder.bindData(getItem(position))
    }

    override fun onBindViewHolder(
        holder: ShowViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A like-state payload only refreshes the selection instead of rebinding the whole tile
        val payload = payloads.getOrNull(0)
        // Only the first payload is checked. An empty payload list or any other payload falls
        // through to super, which does the full two-argument bind.
        if (payload == IS_LIKED) {
            holder.updateData(getItem(position))
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    class ShowViewHolder(
        private val item: View,
        private val handleClick: (tileData: OnBoardingTiles) -> Unit
    ) : RecyclerView.ViewHolder(item) {
        /**
         * Does nothing unless the item is a ShowWrapper and the view is one of the two tile types.
         */
        fun bindData(showWrapper: OnBoardingTiles) {
            if (showWrapper is OnBoardingTiles.ShowWrapper) {
                if(item is IntroTile) {
                    item.setData(showWrapper.show.remixCharacterImgUrl,0,0)
                    item.setSelected(showWrapper.isLiked)
                    // The listener captures this exact wrapper, so every rebind must set it again
                    // to report the current item.
                    item.setOnClickListener {
                        handleClick.invoke(showWrapper)
                    }
                }
            }
            if (showWrapper is OnBoardingTiles.ShowWrapper) {
                if(item is ShowIntroTile) {
                    item.setData(showWrapper)
                    item.setOnClickListener {
                        handleClick.invoke(showWrapper)
                    }
                }

            }


        }

        /**
         * The listener is replaced here too, because a like change arrives as a new list item;
         * otherwise a tap would still report the previous isLiked.
         */
        fun updateData(showWrapper: OnBoardingTiles) {
            if (showWrapper is OnBoardingTiles.ShowWrapper) {

                if(item is IntroTile) {
                    item.setSelected(showWrapper.isLiked)
                    item.setOnClickListener {
                        handleClick.invoke(showWrapper)
                    }
                }
            }


            if (showWrapper is OnBoardingTiles.ShowWrapper) {
                if(item is ShowIntroTile) {
                    item.updateLiked(showWrapper)
                    item.setOnClickListener {
                        handleClick.invoke(showWrapper)
                    }
                }


            }


        }
    }


}
