/*
 * Holds auth services with an enabled flag and maps them to and from a string-keyed map through
 * each AuthService's toMap and fromMap.
 */
package com.valdano.top.player.config

data class AuthCDNConfig(val services: Array<AuthService>) {
	var enabled: Boolean? = null

	constructor(disabled: Boolean) : this(emptyArray()) {
		enabled = disabled.not()
	}

	private constructor(enabled: Boolean?, services: Array<AuthService> = emptyArray()) : this(services) {
		this.enabled = enabled
	}

	/**
	 * Arrays compare by identity, so services are compared by content. Enabled is ignored here and
	 * in hashCode.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AuthCDNConfig) return false
		return services.contentEquals(other.services)
	}

	override fun hashCode(): Int {
		return services.contentHashCode()
	}

	enum class AuthCDNKey(val value: String) {
		ENABLED("enabled"),
		SERVICES("services"),
	}

	fun toMap(): Map<String, Any?> {
		// Unlike the other configs, both keys are always written, and enabled may be null.
		val data: Map<String, Any?> = mapOf(
			AuthCDNKey.ENABLED.value to enabled,
			AuthCDNKey.SERVICES.value to services.map { it.toMap() },
		)
		return data
	}

	companion object {

		fun fromMap(data: Map<*, *>): AuthCDNConfig {
			// Services come as a list of maps, as toMap writes them; a missing list gives no
			// services.
			return AuthCDNConfig(
				data[AuthCDNKey.ENABLED.value] as? Boolean,
				(data[AuthCDNKey.SERVICES.value] as? List<*>)?.map { AuthService.fromMap(it as Map<*, *>) }?.toTypedArray() ?: emptyArray(),
			)
		}
	}
}
