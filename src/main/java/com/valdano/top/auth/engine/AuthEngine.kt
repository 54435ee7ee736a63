/*
 * Bridges the auth block's web side to the AccessEnabler SDK in both directions. Commands arrive
 * through observeAuthEngine and are turned into a CommandType by type(), and run() calls the
 * matching SDK method. The SDK answers later through the IAccessEnablerDelegate callbacks on this
 * same object. Each callback wraps its arguments in an AuthEngineResponseType, and respond() sends
 * it under AUTH_ENGINE_BRIDGE_RESPONSE_ID. Metadata is the one round trip that keeps state: the
 * command waits in pendingMetadata under its key until setMetadataStatus brings back the result
 * for that key.
 */
package com.valdano.top.auth.engine

import android.content.Context
import com.adobe.adobepass.accessenabler.api.AccessEnabler
import com.adobe.adobepass.accessenabler.api.IAccessEnablerDelegate
import com.adobe.adobepass.accessenabler.models.Event
import com.adobe.adobepass.accessenabler.models.MetadataKey
import com.adobe.adobepass.accessenabler.models.MetadataStatus
import com.adobe.adobepass.accessenabler.models.Mvpd
import com.valdano.nexus.BlockBridge
import com.valdano.top.auth.engine.events.AuthEngineResponseType
import com.valdano.top.auth.engine.events.CommandType
import com.valdano.top.auth.engine.events.EngineResponse
import com.valdano.top.auth.engine.events.observeAuthEngine
import com.valdano.top.auth.model.PreAuthorizationDecision

/**
 * The native side of the auth block: runs the "AuthEngine::command" commands on the AccessEnabler
 * SDK and sends the SDK's answers back as "AuthEngine::response" messages.
 */
internal class AuthEngine(
    context: Context,
    private val bridge: BlockBridge,
    softwareStatement: String?,
    redirectUri: String?,
) : IAccessEnablerDelegate {

    /**
     * One SDK instance per engine, built from the given software statement and redirect URI; every
     * command and callback below goes through it.
     */
    private val accessEnabler = AccessEnabler.Factory.getInstance(context, softwareStatement, redirectUri)
    /**
     * Metadata commands waiting for their SDK answer, keyed by what was passed to getMetadata; a
     * request whose key equals a pending one replaces it, so the later command's key and args are
     * the ones reported.
     */
    private val pendingMetadata = HashMap<MetadataKey, CommandType.FetchMetadataCommand>()

    init {
        // The delegate is set before commands are observed, so a callback set off by the first
        // command already has this object to reach.
        accessEnabler.setDelegate(this)
        // Failed parses are dropped, because only onSuccess runs a command.
        bridge.observeAuthEngine { result -> result.onSuccess { run(it.type()) } }
    }

    /**
     * A null command, or one of a type not listed, does nothing and sends no response. Cancel is
     * passed to the SDK as selecting no provider, and authentication is requested with no extra
     * parameters.
     */
    private fun run(command: CommandType?) {
        when (command) {
            is CommandType.SetRequestorCommand -> accessEnabler.setRequestor(command.brand)
            is CommandType.CheckAuthenticatedStatusCommand -> accessEnabler.checkAuthentication()
            is CommandType.AuthenticateCommand -> accessEnabler.getAuthentication(command.shouldForce, emptyMap())
            is CommandType.SetSelectedProviderCommand -> accessEnabler.setSelectedProvider(command.providerId)
            is CommandType.GetSelectedProviderCommand -> accessEnabler.getSelectedProvider()
            is CommandType.CancelCommand -> accessEnabler.setSelectedProvider(null)
            is CommandType.AuthorizeCommand -> accessEnabler.getAuthorization(command.channel)
            is CommandType.FetchMetadataCommand -> command.buildMetadata().let {
                // Stored before getMetadata is called, so an answer that arrives during the call
                // still finds its command.
                pendingMetadata[it] = command
                accessEnabler.getMetadata(it)
            }
            is CommandType.LogoutCommand -> accessEnabler.logout()
            else -> {}
        }
    }

    /**
     * Every delegate callback ends here: the response is wrapped, serialized to a map and sent on
     * the single response channel.
     */
    private fun respond(response: AuthEngineResponseType) {
        bridge.send(EngineResponse.AUTH_ENGINE_BRIDGE_RESPONSE_ID, EngineResponse.create(response).serialized())
    }

    /**
     * Only ACCESS_ENABLER_STATUS_SUCCESS counts as true; any other status is sent as false.
     */
    override fun setRequestorComplete(status: Int) =
        respond(AuthEngineResponseType.SetRequestorResponse(status == AccessEnabler.ACCESS_ENABLER_STATUS_SUCCESS))

    /**
     * The error code is passed along as given, whether or not the status is success.
     */
    override fun setAuthenticationStatus(status: Int, errorCode: String?) =
        respond(AuthEngineResponseType.AuthenticatedStatusResponse(status == AccessEnabler.ACCESS_ENABLER_STATUS_SUCCESS, errorCode))

    /**
     * The SDK gives the token first, but the response takes resourceId first.
     */
    override fun setToken(token: String?, resourceId: String?) =
        respond(AuthEngineResponseType.SetTokenResponse(resourceId, token))

    override fun tokenRequestFailed(resourceId: String?, errorCode: String?, errorDescription: String?) =
        respond(AuthEngineResponseType.TokenRequestFailedResponse(resourceId, errorCode, errorDescription))

    /**
     * A null Mvpd is sent as a null id.
     */
    override fun selectedProvider(mvpd: Mvpd?) =
        respond(AuthEngineResponseType.SelectedProviderResponse(mvpd?.id))

    override fun displayProviderDialog(mvpds: ArrayList<Mvpd>) =
        respond(AuthEngineResponseType.DisplayProviderDialogResponse(mvpds.map { it.id }))

    /**
     * Every URL is marked for the WEB_VIEW handler.
     */
    override fun navigateToUrl(url: String) =
        respond(AuthEngineResponseType.NavigationURLResponse(url, AuthEngineResponseType.NavigationURLResponse.NavigationURLHandler.WEB_VIEW))

    override fun sendTrackingData(event: Event, data: ArrayList<String>?) =
        respond(AuthEngineResponseType.TrackingDataResponse(event, data))

    override fun setMetadataStatus(key: MetadataKey, result: MetadataStatus) {
        // An answer with no pending command for its key is dropped. A matching command is removed,
        // so a repeated answer for the same key sends nothing.
        val command = pendingMetadata.remove(key) ?: return
        // Because of erasure the cast only checks that args is a Map; null is sent when it is not,
        // and the entry types are not checked.
        @Suppress("UNCHECKED_CAST")
        respond(AuthEngineResponseType.MetadataStatusResponse(command.key, command.args as? Map<String, String>, result.isEncrypted, result.userMetadataResult))
    }

    /**
     * Each resource the SDK lists becomes a decision with authorized set to true.
     */
    override fun preauthorizedResources(resources: ArrayList<String>) =
        respond(AuthEngineResponseType.PreauthorizedResourcesResponse(ArrayList(resources.map { PreAuthorizationDecision(it, true) })))
}
