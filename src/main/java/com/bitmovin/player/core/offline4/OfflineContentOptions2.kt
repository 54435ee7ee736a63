/*
 * Bundles the video, audio and text entry lists with an optional thumbnail option as one options
 * set.
 */
package com.bitmovin.player.core.offline4

internal class OfflineContentOptions2(
    override val videoOptions: List<InternalOfflineOptionEntry>,
    override val audioOptions: List<InternalOfflineOptionEntry>,
    override val textOptions: List<InternalOfflineOptionEntry>,
    override val thumbnailOption: OfflineOptionsFactory?,
) : OfflineContentOptions3
