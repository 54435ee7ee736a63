/*
 * Sorts liked shows ahead of unliked ones, because false orders before true.
 */
package com.valdano.cnvideoapp.data.repository

import app.model.Show

class LikedFirstSortComparator: Comparator<Show> {
    override fun compare(a: Show, b: Show): Int =
        compareValues(!a.showProps.isLiked, !b.showProps.isLiked)
}
