/*
 * Holds one ViewVideoTile, exposed read-only as tileData.
 */
package com.valdano.cnvideoapp.tv.main.overlay.tile

import com.valdano.cnvideoapp.tv.main.model.ViewVideoTile

class VideoHolder(val tileData: ViewVideoTile)
