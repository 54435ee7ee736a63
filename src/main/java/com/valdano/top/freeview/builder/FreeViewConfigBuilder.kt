/*
 * Builds a FreeViewConfig through chained setters. Each setter mutates this builder and returns
 * it, and build fills in defaults for any required values left unset.
 */
package com.valdano.top.freeview.builder

import com.valdano.top.auth.model.ConfigBuilder
import com.valdano.top.freeview.model.DebugConfig
import com.valdano.top.freeview.model.FreeViewConfig
import com.valdano.top.freeview.model.FreeViewEnvironment

/**
 * Fields stay nullable until build, so setters may be called in any order. A repeated setter call
 * overwrites the earlier value.
 */
data class FreeViewConfigBuilder(
	private var appId: String? = null,
	private var key: String? = null,
	private var environment: FreeViewEnvironment? = null,
	private var fingerprint: String? = null,
	private var debugConfig: DebugConfig? = null
): ConfigBuilder<FreeViewConfig> {
	fun withAppId(appId: String): FreeViewConfigBuilder {
		this.appId = appId
		return this
	}

	fun withDebugConfig(debugConfig: DebugConfig): FreeViewConfigBuilder {
		this.debugConfig = debugConfig
		return this
	}

	fun withEnvironment(environment: FreeViewEnvironment): FreeViewConfigBuilder {
		this.environment = environment
		return this
	}

	fun withFingerprint(fingerprint: String): FreeViewConfigBuilder {
		this.fingerprint = fingerprint
		return this
	}

	fun withSecretKey(key: String): FreeViewConfigBuilder {
		this.key = key
		return this
	}

	/**
	 * A missing appId or key becomes an empty string, and a missing environment becomes PROD, so
	 * build never fails. The fingerprint and debugConfig stay null when unset.
	 */
	override fun build() = FreeViewConfig(
		appId = this.appId ?: "",
		environment = this.environment ?: FreeViewEnvironment.PROD,
		key = this.key ?: "",
		fingerprint = this.fingerprint,
		debugConfig = this.debugConfig
	)
}
