/*
 * Rows of a show list: a show with its like flag, or a colored separator.
 */
package com.valdano.cnvideoapp.remix.editmix.onbording

import app.model.Show

sealed class ShowListItem {

    data class ShowWrapper(var isLiked: Boolean, val show: Show) : ShowListItem()

    data class Seperator(val color: Int) : ShowListItem()
}
