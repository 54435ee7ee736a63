/*
 * Wraps each engine event as a method name plus an argument map for the bridge. create picks the
 * CommandMethod for each AuthEngineResponseType subtype and takes the arguments from that
 * subtype's own serialized() output. serialized() then flattens the pair into a map carrying the
 * method's string value, and CommandMethod.getValue turns that string back into the enum.
 */
package com.valdano.top.auth.engine.events

import com.valdano.top.auth.bridge.BridgeResponse

data class EngineResponse(
	override val method: CommandMethod,
	override val argMap: Map<String, Any?>?
) : BridgeResponse<EngineResponse.CommandMethod> {

	/**
	 * The method is written as its string value, e.g. DID_SET_TOKEN becomes "didSetToken"; argMap
	 * is passed through as is and may be null.
	 */
	override fun serialized(): Map<String, Any?> {
		return mapOf(
			"method" to method.value,
			"argMap" to argMap
		)
	}

	companion object {
		const val AUTH_ENGINE_BRIDGE_RESPONSE_ID = "AuthEngine::response"

		/**
		 * Being internal, this factory can only be called from within the same module.
		 */
		internal fun create(
			responseType: AuthEngineResponseType
		): EngineResponse {
			// Because this when returns a value and has no else branch, the compiler requires
			// every AuthEngineResponseType subtype to be listed, so a new response type must get
			// its own case and CommandMethod here.
			return when (responseType) {
				is AuthEngineResponseType.SetRequestorResponse ->
					EngineResponse(CommandMethod.DID_SET_REQUESTOR_COMPLETE, responseType.serialized())

				is AuthEngineResponseType.SSOStatusResponse ->
					EngineResponse(CommandMethod.DID_RECEIVE_SSO_STATUS, responseType.serialized())

				is AuthEngineResponseType.AuthenticatedStatusResponse ->
					EngineResponse(CommandMethod.DID_SET_AUTHENTICATION_STATUS, responseType.serialized())

				is AuthEngineResponseType.SetTokenResponse ->
					EngineResponse(CommandMethod.DID_SET_TOKEN, responseType.serialized())

				is AuthEngineResponseType.NavigationURLResponse ->
					EngineResponse(CommandMethod.DID_RECEIVE_NAVIGATE_TO_URL, responseType.serialized())

				is AuthEngineResponseType.PreauthorizedResourcesResponse ->
					EngineResponse(CommandMethod.DID_RECEIVE_PREAUTHORIZED_RESOURCES, responseType.serialized())

				is AuthEngineResponseType.TokenRequestFailedResponse ->
					EngineResponse(CommandMethod.DID_RECEIVE_TOKEN_REQUEST_FAILED, responseType.serialized())

				is AuthEngineResponseType.SelectedProviderResponse ->
					EngineResponse(CommandMethod.DID_RECEIVE_SELECTED_PROVIDER, responseType.serialized())

				is AuthEngineResponseType.DisplayProviderDialogResponse ->
					EngineResponse(CommandMethod.DID_RECEIVE_DISPLAY_PROVIDER_DIALOG, responseType.serialized())

				is AuthEngineResponseType.TrackingDataResponse ->
					EngineResponse(CommandMethod.DID_SEND_TRACKING_DATA, responseType.serialized())

				is AuthEngineResponseType.MetadataStatusResponse ->
					EngineResponse(CommandMethod.DID_SET_METADATA_STATUS, responseType.serialized())

				is AuthEngineResponseType.StatusResponse ->
					EngineResponse(CommandMethod.DID_UPDATE_STATUS, responseType.serialized())
			}
		}
	}

	/**
	 * The value strings are the names carried over the bridge, so renaming one changes what the
	 * other side receives and what getValue accepts.
	 */
	enum class CommandMethod(val value: String) {
		DID_SET_REQUESTOR_COMPLETE("didSetRequestorComplete"),
		DID_SET_AUTHENTICATION_STATUS("didSetAuthenticationStatus"),
		DID_UPDATE_STATUS("didUpdateStatus"),
		DID_SET_TOKEN("didSetToken"),
		DID_RECEIVE_PREAUTHORIZED_RESOURCES("didReceivePreauthorizedResources"),
		DID_RECEIVE_TOKEN_REQUEST_FAILED("didReceiveTokenRequestFailed"),
		DID_RECEIVE_SELECTED_PROVIDER("didReceiveSelectedProvider"),
		DID_RECEIVE_DISPLAY_PROVIDER_DIALOG("didReceiveDisplayProviderDialog"),
		DID_RECEIVE_NAVIGATE_TO_URL("didReceiveNavigateToURL"),
		DID_SEND_TRACKING_DATA("didSendTrackingData"),
		DID_SET_METADATA_STATUS("didSetMetadataStatus"),
		DID_RECEIVE_SSO_STATUS("didReceiveSSOStatus");

		companion object {
			/**
			 * Matches case-sensitively against each constant's value; "didUpdateStatus" gives
			 * DID_UPDATE_STATUS, while null, "DidUpdateStatus" or any unknown name gives null.
			 * Each new constant needs its own case here, since the list is written out by hand.
			 */
			fun getValue(value: String?): CommandMethod? {
				return when (value) {
					DID_SET_REQUESTOR_COMPLETE.value -> DID_SET_REQUESTOR_COMPLETE
					DID_SET_AUTHENTICATION_STATUS.value -> DID_SET_AUTHENTICATION_STATUS
					DID_UPDATE_STATUS.value -> DID_UPDATE_STATUS
					DID_SET_TOKEN.value -> DID_SET_TOKEN
					DID_RECEIVE_PREAUTHORIZED_RESOURCES.value -> DID_RECEIVE_PREAUTHORIZED_RESOURCES
					DID_RECEIVE_TOKEN_REQUEST_FAILED.value -> DID_RECEIVE_TOKEN_REQUEST_FAILED
					DID_RECEIVE_SELECTED_PROVIDER.value -> DID_RECEIVE_SELECTED_PROVIDER
					DID_RECEIVE_DISPLAY_PROVIDER_DIALOG.value -> DID_RECEIVE_DISPLAY_PROVIDER_DIALOG
					DID_RECEIVE_NAVIGATE_TO_URL.value -> DID_RECEIVE_NAVIGATE_TO_URL
					DID_SEND_TRACKING_DATA.value -> DID_SEND_TRACKING_DATA
					DID_SET_METADATA_STATUS.value -> DID_SET_METADATA_STATUS
					DID_RECEIVE_SSO_STATUS.value -> DID_RECEIVE_SSO_STATUS
					else -> null
				}
			}
		}
	}
}
