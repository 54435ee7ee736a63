/*
 * Runs the auth block's side of the bridge. Each session parses the config, starts an AuthEngine
 * on the same bridge, registers the block's services and turns their calls into engine commands.
 * onEngine routes each engine answer to the callbacks parked for it: status waiters, the single
 * login, the provider selection, and token waiters keyed by channel. Most commands wait behind
 * SET_REQUESTOR, which is sent once for the first queued request. A login also waits for the
 * provider configuration, which is fetched over HTTP off the main thread. A successful sign-in
 * stores its provider id in shared preferences for the next picker.
 */
package com.valdano.top.auth.blocks

import android.content.Context
import com.valdano.nexus.BlockBridge
import com.valdano.nexus.BlockHost
import com.valdano.nexus.nexusPlatform
import com.valdano.top.auth.engine.AuthEngine
import com.valdano.top.auth.engine.events.AuthEngineCommand
import com.valdano.top.auth.engine.events.AuthEngineCommand.CommandMethod
import com.valdano.top.auth.engine.events.EngineResponse
import com.valdano.top.auth.engine.events.SortedProviderListData
import com.valdano.top.auth.events.AuthCommand
import com.valdano.top.auth.events.AuthEventType
import com.valdano.top.auth.events.AuthServiceType
import com.valdano.top.auth.model.AuthConfig
import com.valdano.top.auth.model.AuthContext
import com.valdano.top.auth.model.AuthError
import com.valdano.top.auth.model.AuthType
import com.valdano.top.auth.model.AuthenticatedState
import com.valdano.top.auth.model.Category
import com.valdano.top.auth.model.Domain
import com.valdano.top.auth.model.ErrorCodeConstructor
import com.valdano.top.auth.model.ErrorNumeral
import com.valdano.top.auth.model.MVPDConfiguration
import com.valdano.top.auth.model.Platform
import com.valdano.top.auth.model.Provider
import com.valdano.top.auth.model.UIConfiguration
import com.valdano.top.freeview.model.ErrorMetadata
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * The auth block's logic (the part the raw.auth bundle ran): serves the block's services by driving
 * the AuthEngine, asks the app to present the provider picker, and keeps the sign-in state.
 */
internal class AuthBlockHost : BlockHost {
    /**
     * Each connect gets a new session, so two connected blocks keep separate waiters, sign-in
     * state and requestor flag.
     */
    override fun connect(bridge: BlockBridge, config: Any?) = AuthBlockSession(nexusPlatform.applicationContext).connect(bridge, config)
}

/**
 * The state of one auth block.
 */
private class AuthBlockSession(private val context: Context) {

    /**
     * One caller's success and failure callbacks, kept until the matching engine answer arrives
     * and then dropped by whoever holds them.
     */
    private class Pending(val success: (Any?) -> Unit, val failure: (Any?) -> Unit)

    private lateinit var bridge: BlockBridge
    private lateinit var config: AuthConfig
    private var mvpdConfiguration: MVPDConfiguration? = null
    /**
     * Ids listed under "primary" in the configuration JSON, in file order; presentPicker keeps
     * those the engine offers.
     */
    private var primaryIds = ArrayList<String>()
    /**
     * The last known sign-in context. Status answers and provider reads update it, and the
     * clientless login returns it. It is distinct from the Android context field.
     */
    private var context_: AuthContext = AuthContext(null, AuthenticatedState.UNAUTHENTICATED, null)
    /**
     * Lazy, so the preferences are opened only on first use; it holds rememberedProvider.
     */
    private val prefs by lazy { context.getSharedPreferences("top-auth", Context.MODE_PRIVATE) }

    // Requests waiting for the engine, by what answers them.
    private val requestorWaiters = ArrayList<() -> Unit>()
    /**
     * True only after DID_SET_REQUESTOR_COMPLETE arrives with status true. A false status leaves
     * it false, and the waiter list is then empty, so the next request sends SET_REQUESTOR again.
     */
    private var requestorSet = false
    private val statusWaiters = ArrayList<Pending>()
    /**
     * At most one sign-in at a time: LOGIN fails at once while this is set.
     */
    private var login: Pending? = null
    /**
     * The pending DID_SELECT_PROVIDER call. A navigation URL answers it, and an unauthenticated
     * status for the sign-in fails it.
     */
    private var selection: Pending? = null
    /**
     * Keyed by channel: a second AUTHORIZE for the same channel, sent before the answer, replaces
     * the first waiter.
     */
    private val tokenWaiters = HashMap<String, Pending>()
    /**
     * Callers of refreshContext, all answered together once the userID metadata arrives.
     */
    private val contextWaiters = ArrayList<(AuthContext) -> Unit>()
    // Status checks and logouts sent to the engine and not yet answered: the engine answers them in
    // order with a status, which is theirs and not the sign-in's.
    private var statusChecks = 0

    @Suppress("UNCHECKED_CAST")
    fun connect(bridge: BlockBridge, config: Any?) {
        this.bridge = bridge
        // A missing or malformed config throws here, before the engine, listener or services are
        // set up.
        this.config = AuthConfig.deserialized(config as? Map<String, Any?>) ?: throw IllegalArgumentException("Invalid config passed to Auth")
        // The instance is not kept. This session reaches it only through engine() and hears from
        // it through the listener below.
        AuthEngine(context, bridge, this.config.softwareStatement, this.config.redirectUri)
        bridge.listen(EngineResponse.AUTH_ENGINE_BRIDGE_RESPONSE_ID) { onEngine(it as? Map<String, Any?>) }

        // PREPARE and FETCH_AUTH_CONTEXT share one path. Each queues a status waiter and one
        // status check, and the next status answer settles every queued waiter at once.
        bridge.registerService(AuthServiceType.PREPARE.value) { _, success, failure ->
            statusWaiters.add(Pending(success, failure))
            // statusChecks rises only when the command is actually sent, after the requestor is
            // set, so it counts the answers the engine still owes.
            withRequestor { statusChecks++; engine(CommandMethod.CHECK_AUTHENTICATION_STATUS) }
        }
        bridge.registerService(AuthServiceType.FETCH_AUTH_CONTEXT.value) { _, success, failure ->
            statusWaiters.add(Pending(success, failure))
            withRequestor { statusChecks++; engine(CommandMethod.CHECK_AUTHENTICATION_STATUS) }
        }
        bridge.registerService(AuthServiceType.LOGIN.value) { _, success, failure ->
            if (login != null) {
                failure(error("A sign-in is already in progress", ErrorNumeral.UNSPECIFIED).serialized())
            } else {
                login = Pending(success, failure)
                // The waits run in this order: requestor first, then the provider configuration,
                // so a picker can be built from it.
                withRequestor { withMvpdConfiguration {
                    // A clientless login shows a registration code instead. Otherwise
                    // GET_AUTHENTICATION goes out with shouldForce false, and the login waits for
                    // a later status answer.
                    if (this.config.authType == AuthType.CLIENTLESS) presentRegCode() else engine(CommandMethod.GET_AUTHENTICATION, mapOf("shouldForce" to false))
                } }
            }
        }
        bridge.registerService(AuthServiceType.DID_SELECT_PROVIDER.value) { args, success, failure ->
            val provider = Provider.deserialized(args as? Map<String, Any?>)
            // A null or unreadable provider cancels the engine's sign-in and fails this call,
            // while any pending login is left as it is.
            if (provider == null) {
                engine(CommandMethod.CANCEL_AUTHENTICATION)
                failure(error("No provider selected", ErrorNumeral.UNSPECIFIED).serialized())
            } else {
                selection = Pending(success, failure)
                engine(CommandMethod.SET_SELECTED_PROVIDER, mapOf("providerId" to provider.id))
            }
        }
        // Succeeds without waiting for the engine.
        bridge.registerService(AuthServiceType.CANCEL_AUTHENTICATION.value) { _, success, _ ->
            engine(CommandMethod.CANCEL_AUTHENTICATION)
            success(null)
        }
        bridge.registerService(AuthServiceType.AUTHORIZE.value) { args, success, failure ->
            val channel = (args as? Map<String, Any?>)?.get("channel") as? String
            if (channel == null) {
                failure(error("No channel to authorize", ErrorNumeral.UNSPECIFIED).serialized())
            } else {
                tokenWaiters[channel] = Pending(success, failure)
                withRequestor { engine(CommandMethod.AUTHORIZE, mapOf("channel" to channel)) }
            }
        }
        bridge.registerService(AuthServiceType.LOGOUT.value) { _, success, failure ->
            statusWaiters.add(Pending(success, failure))
            // LOGOUT is counted like a status check, so its status answer settles the status
            // waiters without touching an in-progress login.
            withRequestor { statusChecks++; engine(CommandMethod.LOGOUT) }
        }
        bridge.registerService(AuthServiceType.BUILD_IMAGE_URL.value) { args, success, failure ->
            val request = args as? Map<String, Any?>
            // The configuration is loaded only by a login, so before any login this service fails.
            val configuration = mvpdConfiguration
            if (request == null || configuration == null) {
                failure(error("No image for this provider", ErrorNumeral.UNSPECIFIED).serialized())
            } else {
                val template = if (request["context"] == "cobranding") configuration.cobrandingImgTemplate else configuration.primaryImgTemplate
                // Placeholders are filled with the request values as strings, so a missing value
                // becomes "null". For example, a template "/{id}/{width}x{height}" with id abc,
                // width 100 and no height gives "/abc/100xnull".
                success(mapOf("imageURL" to template.replace("{id}", "${request["id"]}").replace("{width}", "${request["width"]}")
                    .replace("{height}", "${request["height"]}").replace("{color}", "${request["color"]}")))
            }
        }
    }

    /**
     * Every engine command is one bridge message on AUTH_ENGINE_BRIDGE_COMMAND_ID; args may be
     * null.
     */
    private fun engine(method: CommandMethod, args: Map<String, Any?>? = null) {
        bridge.send(AuthEngineCommand.AUTH_ENGINE_BRIDGE_COMMAND_ID, AuthEngineCommand(method, args).serialized())
    }

    /**
     * Every locally built error shares the authentication/Android/nexus code parts and differs
     * only by numeral; detail goes into the metadata's third slot.
     */
    private fun error(message: String, numeral: ErrorNumeral, detail: String? = null) = AuthError(
        message = message,
        code = ErrorCodeConstructor(Category.AUTHENTICATION, Platform.ANDROID, Domain.NEXUS, numeral).construct(),
        metadata = ErrorMetadata(null, null, detail, null),
    )

    private fun withRequestor(then: () -> Unit) {
        // Once the requestor is set, the work runs at once on the caller's stack.
        if (requestorSet) return then()
        requestorWaiters.add(then)
        // Only the first waiter sends SET_REQUESTOR, and later ones ride on the same answer.
        // PREPARE then LOGIN, both before the answer, queue two waiters but send one command.
        if (requestorWaiters.size == 1) {
            engine(CommandMethod.SET_REQUESTOR, mapOf("brand" to config.brand, "environment" to config.environment.value, "ecid" to config.ecid))
        }
    }

    /** Loads the brand's MVPD configuration once, off the main thread. */
    private fun withMvpdConfiguration(then: () -> Unit) {
        // Later logins skip the fetch once it has loaded. A failed fetch leaves it null, so the
        // next login fetches again.
        if (mvpdConfiguration != null) return then()
        offMain({
            // Network and JSON errors come back as a null result through offMain, not as
            // exceptions.
            val json = JSONObject(URL(config.mvpdConfigURL).readText())
            val primary = json.optJSONArray("primary") ?: JSONArray()
            // primaryIds is written on the worker thread, before the result is posted to the main
            // thread where presentPicker reads it.
            primaryIds = ArrayList((0 until primary.length()).map { primary.getString(it) })
            @Suppress("UNCHECKED_CAST")
            MVPDConfiguration.deserialized(toMap(json) as Map<String, Any?>)
        }) { loaded ->
            mvpdConfiguration = loaded
            // On failure only the pending login fails; then is dropped, so the login's command is
            // never sent.
            if (loaded == null) {
                login?.failure?.invoke(error("The provider list could not be loaded", ErrorNumeral.UNSPECIFIED).serialized())
                login = null
            } else {
                then()
            }
        }
    }

    /** Runs [work] off the main thread and hands its result (null when it failed) to [then] on the main thread. */
    private fun <T> offMain(work: () -> T, then: (T?) -> Unit) {
        Executors.newSingleThreadExecutor().execute {
            // runCatching turns any exception from work into null, so then cannot tell a failure
            // from a null result.
            val result = runCatching(work).getOrNull()
            android.os.Handler(android.os.Looper.getMainLooper()).post { then(result) }
        }
    }

    /**
     * Recursively converts org.json trees into plain maps and lists, with JSONObject.NULL becoming
     * null, for the models' deserialized functions.
     */
    private fun toMap(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { toMap(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { toMap(value.get(it)) }
        JSONObject.NULL -> null
        else -> value
    }

    /** Reads the signed-in provider and the user id, then hands on the context. */
    private fun refreshContext(done: (AuthContext) -> Unit) {
        // Several calls made while one is in flight each send GET_SELECTED_PROVIDER, but the first
        // userID metadata reply answers them all.
        contextWaiters.add(done)
        engine(CommandMethod.GET_SELECTED_PROVIDER)
    }

    @Suppress("UNCHECKED_CAST")
    private fun onEngine(message: Map<String, Any?>?) {
        // A message without argMap is handled with empty args, so the branches read nulls instead
        // of throwing.
        val args = message?.get("argMap") as? Map<String, Any?> ?: emptyMap()
        // Methods not listed below are ignored.
        when (EngineResponse.CommandMethod.getValue(message?.get("method") as? String)) {
            EngineResponse.CommandMethod.DID_SET_REQUESTOR_COMPLETE -> {
                // Any status other than true, a missing one included, counts as failure.
                requestorSet = args["status"] == true
                val waiting = ArrayList(requestorWaiters)
                requestorWaiters.clear()
                // The waiters are copied and cleared before they run. On failure, every status,
                // login and token waiter fails with one error, and the selection is left alone.
                if (requestorSet) waiting.forEach { it() } else failAll(error("The sign-in service is not available", ErrorNumeral.UNSPECIFIED))
            }
            EngineResponse.CommandMethod.DID_SET_AUTHENTICATION_STATUS -> {
                // Status answers are matched to senders by count. While checks or logouts are
                // outstanding, the answer is theirs; only at zero does it settle the sign-in. For
                // example, with PREPARE then LOGIN, the first answer takes the count from 1 to 0,
                // and the next one settles the login.
                val forSignIn = statusChecks == 0
                if (!forSignIn) statusChecks--
                if (args["isAuthenticated"] == true) {
                    // forSignIn was captured before this callback, because statusChecks may change
                    // before the context read finishes.
                    refreshContext { context ->
                        context.authenticatedProvider?.let { prefs.edit().putString("rememberedProvider", it.id).apply() }
                        answerStatus(context)
                        if (forSignIn) {
                            login?.success?.invoke(context.serialized())
                            login = null
                        }
                    }
                } else {
                    // The context is reset. A pending selection and login fail only when this
                    // answer belongs to the sign-in.
                    context_ = AuthContext(null, AuthenticatedState.UNAUTHENTICATED, null)
                    answerStatus(context_)
                    if (forSignIn) {
                        selection?.failure?.invoke(error("Sign-in was not completed", ErrorNumeral.UNSPECIFIED, args["info"] as? String).serialized())
                        selection = null
                        login?.failure?.invoke(error("Unsuccessful login", ErrorNumeral.UNSPECIFIED, args["info"] as? String).serialized())
                        login = null
                    }
                }
            }
            EngineResponse.CommandMethod.DID_RECEIVE_SELECTED_PROVIDER -> {
                // The provider comes from the loaded configuration when it lists the id. Otherwise
                // a Provider is built with the id in both arguments, and with no id it is null.
                val provider = mvpdConfiguration?.mvpd?.firstOrNull { it.id == args["providerId"] }
                    ?: (args["providerId"] as? String)?.let { Provider(it, it) }
                // Reaching this branch marks the context authenticated; its user id stays null
                // until the userID metadata arrives.
                context_ = AuthContext(provider, AuthenticatedState.AUTHENTICATED, null)
                engine(CommandMethod.GET_METADATA, mapOf("key" to "userID"))
            }
            EngineResponse.CommandMethod.DID_SET_METADATA_STATUS -> {
                // Only userID answers release the context waiters; other keys are ignored here.
                if (args["key"] == "userID") {
                    context_ = context_.copy(adobeHashId = args["value"] as? String)
                    val waiting = ArrayList(contextWaiters)
                    contextWaiters.clear()
                    waiting.forEach { it(context_) }
                }
            }
            // The engine's list of offered ids drives the picker; a missing list gives an empty
            // picker.
            EngineResponse.CommandMethod.DID_RECEIVE_DISPLAY_PROVIDER_DIALOG -> presentPicker(args["mvpdIds"] as? List<String> ?: emptyList())
            EngineResponse.CommandMethod.DID_RECEIVE_NAVIGATE_TO_URL -> {
                // The navigation args become the selection's result, which the facade reads as a
                // NavigationURLResponse.
                selection?.success?.invoke(args)
                selection = null
            }
            // Token answers are matched by channel; an answer with no waiter for its channel is
            // dropped.
            EngineResponse.CommandMethod.DID_SET_TOKEN -> tokenWaiters.remove(args["channel"] as? String)
                ?.success?.invoke(mapOf("channel" to args["channel"], "token" to args["token"]))
            // errorCode becomes the message (default "Not authorized") and errorDescription the
            // detail.
            EngineResponse.CommandMethod.DID_RECEIVE_TOKEN_REQUEST_FAILED -> tokenWaiters.remove(args["channel"] as? String)
                ?.failure?.invoke(error(args["errorCode"] as? String ?: "Not authorized", ErrorNumeral.UNSPECIFIED, args["errorDescription"] as? String).serialized())
            else -> {}
        }
    }

    private fun answerStatus(context: AuthContext) {
        context_ = context
        val waiting = ArrayList(statusWaiters)
        statusWaiters.clear()
        waiting.forEach { it.success(context.serialized()) }
    }

    private fun failAll(error: AuthError) {
        // Gathers every waiter that a requestor failure would otherwise leave hanging; the
        // selection and context waiters are not included.
        val waiting = ArrayList(statusWaiters) + listOfNotNull(login) + tokenWaiters.values
        statusWaiters.clear()
        tokenWaiters.clear()
        login = null
        waiting.forEach { it.failure(error.serialized()) }
    }

    /**
     * Clientless: asks the service's registration endpoint for a code bound to this device (the id the
     * sign-in SDK keeps) and presents it; the sign-in is then made on another screen with that code,
     * and a status check finds it. The login call ends once the code is presented.
     */
    private fun presentRegCode() {
        // The device id is read from the "accessenabler" preferences on the main thread, before
        // the request, and may be null.
        val device = context.getSharedPreferences("accessenabler", Context.MODE_PRIVATE).getString("deviceId", null)
        offMain({
            val connection = URL(config.registrationURL).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            // The body is form-encoded with requestor and device. The reply must be JSON with a
            // "code" string, or the call fails through offMain.
            connection.outputStream.use { it.write("requestor=${android.net.Uri.encode(config.brand)}&device=${android.net.Uri.encode(device)}".toByteArray()) }
            JSONObject(connection.inputStream.bufferedReader().use { it.readText() }).getString("code")
        }) { code ->
            val pending = login
            // login is cleared before its callback runs, so a new LOGIN can start as soon as the
            // code is shown.
            login = null
            if (code == null) {
                pending?.failure?.invoke(error("No registration code", ErrorNumeral.UNSPECIFIED).serialized())
            } else {
                // The code screen offers every configured provider, not a list chosen by the
                // engine.
                presentPicker(mvpdConfiguration?.mvpd?.map { it.id } ?: emptyList(), code)
                // Success carries context_ as it stands; a later status check finds the sign-in
                // itself.
                pending?.success?.invoke(context_.serialized())
            }
        }
    }

    /** Asks the app to show the picker over the providers the service offers (or, with [regCode], the code). */
    private fun presentPicker(mvpdIds: List<String>, regCode: String? = null) {
        // Nothing is presented without a loaded configuration.
        val configuration = mvpdConfiguration ?: return
        val offered = configuration.mvpd.filter { it.id in mvpdIds }
        // offered keeps configuration order, limited to the engine's ids; visible sorts those by
        // lowercase display name, so "b" and "A" become "A", "b".
        val visible = ArrayList(offered.sortedBy { it.displayName.lowercase() }.map { it.id })
        val uiConfiguration = UIConfiguration(
            mvpdConfiguration = configuration,
            sortedProviderListData = SortedProviderListData(ArrayList(mvpdIds), visible, ArrayList(primaryIds.filter { it in mvpdIds })),
            rememberedProvider = prefs.getString("rememberedProvider", null)?.let { id -> offered.firstOrNull { it.id == id } },
            helpURL = config.helpURL,
            regCode = regCode,
        )
        // regCode chooses the event: null presents the provider picker, and a code presents the
        // code screen.
        val type = if (regCode == null) AuthEventType.PRESENT_PICKER else AuthEventType.PRESENT_REGCODE
        bridge.send(
            AuthCommand.AUTH_BRIDGE_COMMAND_ID,
            AuthCommand(type, mapOf("configuration" to uiConfiguration.serialized(), "type" to type.value)).serialized(),
        )
    }
}
