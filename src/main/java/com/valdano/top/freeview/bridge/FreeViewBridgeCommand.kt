/*
 * Maps a CommandType onto its wire method plus arguments, and serializes that pair for
 * BlockBridge.send.
 */
package com.valdano.top.freeview.bridge

import com.valdano.top.auth.bridge.BridgeCommand

data class FreeViewBridgeCommand(
	override val method: FreeViewCommandType,
	override val argMap: Map<String, Any?>?
): BridgeCommand<FreeViewCommandType> {
	companion object {
		internal fun create(
			commandType: CommandType
		): FreeViewBridgeCommand {
			// There is no else branch because CommandType is sealed, so each new subclass needs a
			// branch here. Only StartSession carries arguments.
			return when(commandType) {
				is StartSessionCommand -> FreeViewBridgeCommand(
					FreeViewCommandType.StartSession,
					commandType.serialized())
				is IncrementTimeSpentCommand -> FreeViewBridgeCommand(
					FreeViewCommandType.IncrementTimeSpent,
					null)
				is EndSessionCommand -> FreeViewBridgeCommand(
					FreeViewCommandType.EndSession,
					null)
			}
		}
	}

	/**
	 * For example, this gives {"method": "startSession", "argMap": content map}. The argMap stays
	 * null for the other two commands.
	 */
	override fun serialized(): Map<String, Any?> {
		return mapOf(
			"method" to method.value,
			"argMap" to argMap
		)
	}
}
