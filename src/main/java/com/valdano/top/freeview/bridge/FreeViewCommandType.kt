/*
 * Maps each FreeView command to the method string sent over the bridge.
 */
package com.valdano.top.freeview.bridge

enum class FreeViewCommandType(val value: String) {
	StartSession("startSession"),
	IncrementTimeSpent("incrementTimeSpent"),
	EndSession("endSession");

	companion object {
		/**
		 * Reverse lookup that returns null for null or unknown strings.
		 */
		fun getValue(value: String?) = values().firstOrNull { it.value == value }
	}
}
