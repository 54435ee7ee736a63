/*
 * Groups one row's tiles under a header title, with a flag for showing the count.
 */
package com.valdano.cnvideoapp.tv.main.model

data class ViewVideoTileRowData(
    val headerTitle: String,
    val displayCount: Boolean,
    val videoTileList: List<ViewVideoTile>
)
