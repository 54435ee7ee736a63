/*
 * Subscribes to "log::events" on the bridge and turns each event into a SharedLogMessage. Every
 * outcome goes to the callback as a Result, and malformed events never throw.
 */
package com.valdano.top.freeview.bridge

import com.valdano.nexus.BlockBridge
import com.valdano.top.std.logger.SharedLogMessage

fun BlockBridge.observeLogger(callback: (Result<SharedLogMessage>) -> Unit) {
	listen("log::events") {
		val result = it as? Map<String, Any>
		// A non-map event, or a missing or non-map payload, reports one failure and drops that
		// event.
		val payload = result?.get("payload") as? Map<String, Any> ?: run {
			callback.invoke(Result.failure(Throwable("Unable to parse log event result payload")))
			return@listen
		}

		// Every field must be present with the expected type before it is read below
		mapOf(
			"time" to Long,
			"type" to String,
			"context" to String,
			"contextDetail" to String,
			"message" to String
		).forEach { property ->
			property.value.takeIf { prop ->
				val value = payload[property.key]
				val matchCases = arrayOf(
					(value != null && prop is String.Companion && value is String),
					(prop is Long.Companion && value is Long)
				)

				// This is true only when neither case matches. takeIf then keeps the non-null
				// companion, and the let reports that key and stops. For example, a time of 5
				// boxed as Int fails, because only Long passes.
				matchCases.all { !it }
			}?.let {
				val error = "Unable to parse log event result '${property.key}'"
				callback.invoke(Result.failure(Throwable(error)))
				return@listen
			}
		}

		// These casts hold once the checks above pass. The time is read as a Number and widened to
		// a Double.
		val time = payload["time"] as Number
		val type = payload["type"] as String
		val context = payload["context"] as String
		val contextDetail = payload["contextDetail"] as String
		val message = payload["message"] as String

		callback.invoke(Result.success(
			SharedLogMessage(
				time.toDouble(),
				type, context, contextDetail, message
			)
		))
	}

}
