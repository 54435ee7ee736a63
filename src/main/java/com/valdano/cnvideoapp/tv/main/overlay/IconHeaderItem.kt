/*
 * Maps a leanback header row's status to its look, using the TvHeader variant the row carries.
 * Show headers get background and stroke colors but no icon, while Setting, Liked and NfY headers
 * get a drawable per status but zero colors. Each getter reads only tvHeader and the status passed
 * in, so it can be called again whenever the status changes.
 */
package com.valdano.cnvideoapp.tv.main.overlay

import android.graphics.Color
import androidx.leanback.widget.HeaderItem
import com.valdano.cnvideoapp.common.base.getBgColor
import com.valdano.cnvideoapp.domain.entities.tv.TvHeader
import com.valdano.cnvideoapp.tv.R

class IconHeaderItem(id: Long, name: String, val tvHeader: TvHeader) : HeaderItem(id, name) {

    companion object {
        val backgroundColor = Color.parseColor("#FF2e2e2e")
        val strokeColor = Color.parseColor("#80bebebe")
        val backgroundColorFocused = Color.parseColor("#2980B9")
        val backgroundColorSelected = Color.parseColor("#2980B9")

        val strokeColorFocused: Int = -1

        val strokeColorSelected: Int = 0
    }

    fun getBackgroundColor(headerStatus: HeaderStatus): Int {
        // Stays 0 for any non-Show header, so those rows get a zero color instead of the gray
        // tile.
        var color = 0
        when (tvHeader) {
            is TvHeader.Show -> {
                when (headerStatus) {
                    HeaderStatus.UNSELECTED -> color = backgroundColor
                    // Selected and focused share the per-index color, so headerIndex 2 gives
                    // getBgColor(2) in both states; only the stroke tells them apart.
                    HeaderStatus.SELECTED -> color = getBgColor(tvHeader.headerIndex)
                    HeaderStatus.FOCUSED -> color = getBgColor(tvHeader.headerIndex)
                }

            }
            else -> {}
        }
        return color
    }

    fun getStrokeColor(headerStatus: HeaderStatus): Int {
        var color = 0
        when (tvHeader) {
            is TvHeader.Show -> {
                when (headerStatus) {
                    HeaderStatus.UNSELECTED -> color = strokeColor
                    HeaderStatus.SELECTED -> color = strokeColor
                    // Only focus changes the stroke; selected keeps the same stroke as unselected.
                    HeaderStatus.FOCUSED -> color = strokeColorFocused
                }

            }
            else -> {}
        }
        return color
    }

    fun getIconResourceId(headerStatus: HeaderStatus): Int {
        return tvHeader?.let {
            when (tvHeader) {
                is TvHeader.Setting -> {
                    when (headerStatus) {
                        HeaderStatus.UNSELECTED -> R.drawable.settings
                        HeaderStatus.SELECTED -> R.drawable.settings_selected
                        HeaderStatus.FOCUSED -> R.drawable.settings_focused
                    }
                }
                is TvHeader.Liked -> {
                    when (headerStatus) {
                        HeaderStatus.UNSELECTED -> R.drawable.liked
                        HeaderStatus.SELECTED -> R.drawable.liked_selected
                        HeaderStatus.FOCUSED -> R.drawable.liked_focused
                    }
                }
                is TvHeader.NfY -> {
                    when (headerStatus) {
                        HeaderStatus.UNSELECTED -> R.drawable.nfy
                        HeaderStatus.SELECTED -> R.drawable.nfy_selected
                        HeaderStatus.FOCUSED -> R.drawable.nfy_focused
                    }
                }
                else -> {
                    // Show headers and any other variant have no icon; 0 is never a valid Android
                    // resource id, so it marks "no icon".
                    0
                }
            }
        } ?: 0
    }

}
