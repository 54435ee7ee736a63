package com.valdano.top.player.cms

import com.valdano.top.player.cms.builders.ContentEntryDataBuilder
import com.valdano.top.player.cms.builders.ContentEntryOptionsBuilder

/** Entry point of the content builders: the entry itself and the options it is played with. */
object ContentEntryBuilder {
    fun forEntryOptions(): ContentEntryOptionsBuilder = ContentEntryOptionsBuilder.create()

    fun forEntryData(): ContentEntryDataBuilder = ContentEntryDataBuilder.create()
}
