package com.bitmovin.player.api.media

/** How track and quality labels are made for a source; nothing in the build sets a labeler yet. */
class LabelingConfig
