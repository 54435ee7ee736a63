/*
 * Pairs a show with a mutable flag marking it as picked.
 */
package com.valdano.cnvideoapp.tv.main.selector

import com.valdano.cnvideoapp.domain.entities.Show

class ShowHolder(
        val show: Show,
        var selected: Boolean
)
