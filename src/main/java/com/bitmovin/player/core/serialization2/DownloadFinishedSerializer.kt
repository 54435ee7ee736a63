package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.SourceEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer

// Plugin-generated serializer covering all primary constructor properties of DownloadFinished.
@OptIn(ExperimentalSerializationApi::class)
@Serializer(forClass = SourceEvent.DownloadFinished::class)
internal object DownloadFinishedSerializer : KSerializer<SourceEvent.DownloadFinished>
