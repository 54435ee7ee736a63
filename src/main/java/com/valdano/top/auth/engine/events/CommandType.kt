/*
 * Defines the commands the auth engine accepts as a sealed hierarchy, most with a companion that
 * rebuilds the command from a bridge map. Each deserializer returns null when the map is null or a
 * required field is missing or has the wrong type, so no partial command is built.
 * FetchMetadataCommand also turns its key and args into a MetadataKey for a metadata request.
 */
package com.valdano.top.auth.engine.events

import android.util.Pair

import com.adobe.adobepass.accessenabler.models.MetadataKey
import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.auth.model.PreAuthorizationOptions

sealed class CommandType {
	class FetchMetadataCommand(
		val key: String,
		val args: Map<String, Any?>?
	) : CommandType() {

		companion object : BridgeDeserializable<FetchMetadataCommand> {
			/**
			 * Only key is required; args stays null when absent or not a map, and buildMetadata
			 * then adds no channel argument.
			 */
			override fun deserialized(map: Map<String, Any?>?): FetchMetadataCommand? {
				map ?: return null
				val key = (map["key"] as? String) ?: return null
				val args = map["args"] as? Map<String, Any?>
				return FetchMetadataCommand(key, args)
			}
		}

		/**
		 * Maps the known key names to fixed ids and sends every other name to user metadata, then
		 * attaches arguments by id.
		 */
		fun buildMetadata(): MetadataKey {
			// Metadata key ids: 0 authenticated TTL, 1 authorized TTL, 2 device id, 3 user metadata
			val metadata: MetadataKey = when (key) {
				"AUTHORIZED_TTL" -> MetadataKey(1)
				"AUTHENTICATED_TTL" -> MetadataKey(0)
				"DEVICE_ID" -> MetadataKey(2)
				else -> MetadataKey(3)
			}

			when (metadata.key) {
				1 -> {
					// Only the "channel" entry is used, renamed to resource_id; e.g. args
					// {"channel": "abc"} adds ("resource_id", "abc"), a non-String value adds
					// ("resource_id", null) and other names are skipped.
					if (!args.isNullOrEmpty()) {
						args.forEach { (key, value) ->
							when (key) {
								"channel" -> metadata.addArgument(Pair("resource_id", value as? String))
							}
						}
					}
				}

				3 -> {
					// Here key is the command's own key, so an unknown name such as "zip" becomes
					// MetadataKey(3) with ("user_metadata_name", "zip").
					metadata.addArgument(Pair("user_metadata_name", key))
				}

				else -> {}
			}

			return metadata
		}
	}

	class SetRequestorCommand(
		val brand: String,
		val environment: String,
		val ecid: String?
	) : CommandType() {
		companion object : BridgeDeserializable<SetRequestorCommand> {

			override fun deserialized(map: Map<String, Any?>?): SetRequestorCommand? {
				map ?: return null
				val brand = (map["brand"] as? String) ?: return null
				val environment = (map["environment"] as? String) ?: return null
				// ecid is optional, unlike brand and environment.
				val ecid = (map["ecid"] as? String)

				return SetRequestorCommand(
					brand, environment, ecid
				)
			}
		}
	}

	class AuthenticateCommand(val shouldForce: Boolean) : CommandType() {
		companion object : BridgeDeserializable<AuthenticateCommand> {

			override fun deserialized(map: Map<String, Any?>?): AuthenticateCommand? {
				map ?: return null
				// A missing or non-Boolean shouldForce yields null rather than defaulting to
				// false.
				val shouldForce = (map["shouldForce"] as? Boolean) ?: return null
				return AuthenticateCommand(shouldForce)
			}
		}
	}

	class AuthorizeCommand(val channel: String) : CommandType() {
		companion object : BridgeDeserializable<AuthorizeCommand> {

			override fun deserialized(map: Map<String, Any?>?): AuthorizeCommand? {
				map ?: return null
				val channel = (map["channel"] as? String) ?: return null
				return AuthorizeCommand(channel)
			}
		}
	}

	class PreAuthorizeCommand(
		val channels: List<String>,
		val options: PreAuthorizationOptions?
	) : CommandType() {
		companion object : BridgeDeserializable<PreAuthorizeCommand> {

			override fun deserialized(map: Map<String, Any?>?): PreAuthorizeCommand? {
				map ?: return null
				val channels = map["channels"] as List<String>
				// options is parsed only when the value is a map; any other value, or none, leaves
				// it null.
				val options = if (map["options"] is Map<*, *>) {
					PreAuthorizationOptions.deserialized(map["options"] as Map<String, Any?>)
				} else null

				return PreAuthorizeCommand(channels, options)
			}
		}
	}

	class GetSelectedProviderCommand: CommandType()

	class SetSelectedProviderCommand(
		val providerId: String
	) : CommandType() {
		companion object : BridgeDeserializable<SetSelectedProviderCommand> {

			override fun deserialized(map: Map<String, Any?>?): SetSelectedProviderCommand? {
				map ?: return null
				val providerId = (map["providerId"] as? String) ?: return null
				return SetSelectedProviderCommand(providerId)
			}
		}
	}

	/**
	 * These commands, like GetSelectedProviderCommand, carry no fields and have no companion
	 * deserializer.
	 */
	class CheckAuthenticatedStatusCommand : CommandType()
	class CheckPermissionCommand : CommandType()
	class LogoutCommand : CommandType()
	class CancelCommand: CommandType()
}
