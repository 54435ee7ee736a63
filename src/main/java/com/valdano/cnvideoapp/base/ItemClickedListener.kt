/*
 * Callback for a tapped item, passed as an untyped, nullable value.
 */
package com.valdano.cnvideoapp.base

interface ItemClickedListener {
    fun onClick(item: Any?)
}
