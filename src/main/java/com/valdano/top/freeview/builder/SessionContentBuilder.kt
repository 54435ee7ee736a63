/*
 * Chained builder for SessionContent, in which each setter mutates the builder and returns it.
 */
package com.valdano.top.freeview.builder

import com.valdano.top.auth.model.ConfigBuilder
import com.valdano.top.freeview.model.SessionContent

data class SessionContentBuilder(
	private var streamUrl: String? = null,
	private var mediaId: String? = null
): ConfigBuilder<SessionContent> {
	fun withMediaId(mediaId: String): SessionContentBuilder {
		this.mediaId = mediaId
		return this
	}

	fun withStreamUrl(streamUrl: String): SessionContentBuilder {
		this.streamUrl = streamUrl
		return this
	}

	/**
	 * No defaults apply, so an unset streamUrl or mediaId passes through as null.
	 */
	override fun build() = SessionContent(
		streamUrl = this.streamUrl,
		mediaId = this.mediaId
	)
}
