/*
 * A start-session command whose bridge arguments are exactly the serialized SessionContent.
 */
package com.valdano.top.freeview.bridge

import com.valdano.top.freeview.model.SessionContent

data class StartSessionCommand(
	val sessionContent: SessionContent
): CommandType(), BridgeSerializable {
	override fun serialized(): Map<String, Any?> {
		return sessionContent.serialized()
	}
}
