/*
 * Orders shows so that liked shows come before unliked ones.
 */
package com.valdano.cnvideoapp.data.repository

import app.model.Show

class LikedFirstComparator : Comparator<Show> {

    override fun compare(a: Show, b: Show) = compareValues(!a.showProps.isLiked, !b.showProps.isLiked)
}
