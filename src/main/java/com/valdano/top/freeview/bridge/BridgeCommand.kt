/*
 * Wraps a FreeView command as its serialized map and sends it over the bridge on the
 * "freeview::command" channel.
 */
package com.valdano.top.freeview.bridge

import com.valdano.nexus.BlockBridge
import kotlin.reflect.typeOf

fun BlockBridge.send(freeViewCommand: FreeViewBridgeCommand) {
	send("freeview::command",
		typeOf<Map<String, Any?>>(),
		freeViewCommand.serialized()
	)
}
