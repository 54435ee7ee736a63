/*
 * Implements AuthManager over the clientless Adobe Pass Authentication singleton, wrapping its
 * callback-based AsyncDataHandler calls in RxJava Singles. initialize() must run first: it loads
 * the remote config, fills an AdobePassConfig, configures the library and SessionManager, then
 * chains the MVPD config fetch, the authN status check and the user metadata lookup, caching
 * authToken, provider and authMetaData on this instance. Later queries such as
 * isAuthenticatedToTVE, getSelectedProvider and getAspenInfo only read those cached fields, while
 * checkAuthStatus, logout and logoutTv refresh or clear them. A separate free-preview loop fetches
 * event-preview info, stores it in an AtomicReference and reschedules itself through an
 * AlarmManager broadcast, which the receiver registered in init turns back into checkEventPreview.
 */
package com.valdano.cnvideoapp.data.manager

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.util.Log
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.instance
import com.valdano.android.clientless.adobe.pass.config.AdobePassConfig
import com.valdano.android.clientless.adobe.pass.data.AuthNToken
import com.valdano.android.clientless.adobe.pass.data.MediaToken
import com.valdano.android.clientless.adobe.pass.data.RegCode
import com.valdano.android.clientless.auth.Authentication
import com.valdano.android.clientless.data.AsyncDataHandler
import com.valdano.android.concurrencymonitoring.SessionManager
import com.valdano.cnvideoapp.data.R
import com.valdano.cnvideoapp.data.service.CnService
import com.valdano.cnvideoapp.data.service.entity.mapper.FreePreviewMapper
import com.valdano.cnvideoapp.domain.entities.AuthTokenResult
import com.valdano.cnvideoapp.domain.entities.FreePreview
import com.valdano.cnvideoapp.domain.entities.auth.ContentMetadata
import com.valdano.cnvideoapp.domain.entities.auth.Provider
import com.valdano.cnvideoapp.domain.manager.AuthManager
import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

/**
 * Our AuthManager implementation using the Clientless API
 */
class ClientlessImpl(override val kodein: Kodein) : KodeinAware, AuthManager {
    /**
     * Used only by getEventPreview to fetch the free-preview info.
     */
    internal val cnService: CnService = kodein.instance(); // injected
    /**
     * Chooses the MVPD config URL in initialize ("androidtv" versus anything else) and is also
     * sent as both deviceType and systemId.
     */
    private val platformType: String = kodein.instance("platformType")
    private val configRepo: ConfigRepository = kodein.instance() // injected
    private val application: Application = kodein.instance() // injected
    internal val freePreviewMapper: FreePreviewMapper = kodein.instance() // injected
    private val alarmManager: AlarmManager = kodein.instance()
    /**
     * Serves as the library appId and the SessionManager app id, and is appended to the
     * free-preview check URL.
     */
    internal val turnerTokenId: String = kodein.instance("turnerTokenId")

    /**
     * ttl is in seconds, since resumeFreePreviewCheck multiplies it by 1000L: the default 600
     * schedules the next check 600000 ms ahead. The whole FreePreview is swapped atomically
     * because Rx callbacks write it while other callers read it.
     */
    internal var freePreview = AtomicReference(FreePreview(enabled = false, ttl = 600)) // default 10 minutes

    /**
     * Shared by the receiver's IntentFilter and the alarm PendingIntent, so the alarm only reaches
     * checkEventPreviewReceiver while both use this same action.
     */
    private val EVENT_PREVIEW_NOTIFICATION = "EVENT_PREVIEW_NOTIFICATION"

    /**
     * Set only when the user metadata lookup in authConfigAndCheckStatus parses; logout and
     * logoutTv leave it untouched.
     */
    internal var authMetaData: LocalMetaData? = null
    /**
     * Together with provider this is the cached login state; null until a status check succeeds,
     * and cleared by logout and by a successful logoutTv.
     */
    internal var authToken: AuthNToken? = null
    internal var provider: Provider? = null

    /**
     * One instance is reused and overwritten field by field each time initialize runs.
     */
    private var authConfig: AdobePassConfig = AdobePassConfig()
    internal var authClientless: Authentication = Authentication.getInstance()

    /**
     * Either ID is null when the metadata JSON lacks that key, because of the optString null
     * fallback.
     */
    data class LocalMetaData(val upstreamUserID: String?, val userID: String?)

    companion object {
        private const val TAG = "AuthManagerImpl"
        private const val DOMAIN_NAME = "www.cartoonnetwork.com"
    }

    /**
     * Fired by the alarm set in resumeFreePreviewCheck, which closes the periodic free-preview
     * loop.
     */
    private val checkEventPreviewReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.i("FreePreview", "checking event preview")
            checkEventPreview()
        }
    }

    init {
        // Registered on the application context at construction, so alarm broadcasts can arrive
        // before initialize has run.
        application.applicationContext.registerReceiver(checkEventPreviewReceiver, IntentFilter(EVENT_PREVIEW_NOTIFICATION))
    }

    /**
     * Sent to the library as authConfig.deviceId.
     */
    private fun getDeviceId(): String {
        return Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Emits true only when all three nested calls succeed and the metadata parses; every failure
     * path emits false instead of an error, so initialize never fails at this step. authToken and
     * provider are stored after the second call, so if the metadata step then fails,
     * checkAuthenticated can be true while this Single emitted false.
     */
    private fun authConfigAndCheckStatus(): Single<Boolean> {
        return Single.create { subscriber ->

            authClientless.getMvpdConfig(object : AsyncDataHandler() {
                override fun onFailed(error: Throwable) {
                    subscriber.onSuccess(false)
                }

                override fun onSucceeded(response: Any) {
                    authClientless.checkAuthNStatus(object : AsyncDataHandler() {
                        override fun onFailed(error: Throwable) {
                            error.printStackTrace()
                            subscriber.onSuccess(false)
                        }

                        override fun onSucceeded(response: Any) {
                            // The cast assumes the library hands back an AuthNToken; any other
                            // type throws ClassCastException inside the callback.
                            this@ClientlessImpl.authToken = response as AuthNToken

                            // With no selected provider the cached provider is left as it was,
                            // which keeps checkAuthenticated false on a first run.
                            authClientless.selectedProvider?.let {
                                provider = Provider(it.mvpd, it.displayName, it.isPrimary,
                                        pickerImageUrl = it.getPickerImageUrl(200, 100),
                                        cobrandingImageUrl = it.getCobrandingImageUrl("white", 200, 100),
                                        clickThroughUrl = it.clickThroughUrl)
                            }

                            authClientless.getUserMetadata(object : AsyncDataHandler() {
                                override fun onFailed(error: Throwable) {
                                    subscriber.onSuccess(false)
                                }

                                override fun onSucceeded(response: Any) {
                                    try {
                                        // Expects a JSON object holding a "data" object; malformed
                                        // text or a missing "data" key throws and lands in the
                                        // catch, giving false.
                                        val userMetadata = JSONObject(response as String)
                                                .getJSONObject("data")

                                        val upstreamUserID = userMetadata.optString("upstreamUserID", null)
                                        val userID = userMetadata.optString("userID", null)
                                        authMetaData = LocalMetaData(upstreamUserID, userID)
                                        subscriber.onSuccess(true)
                                    } catch (e: Exception) {
                                        subscriber.onSuccess(false)
                                    }
                                }
                            })
                        }
                    })
                }
            })
        }
    }

    /**
     * observeOn moves the config work and every library call in flatMap onto the main thread; the
     * resulting Boolean is whatever authConfigAndCheckStatus emits.
     */
    override fun initialize(): Single<Boolean> {
        return configRepo.getConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { config ->
                    authConfig.appId = turnerTokenId
                    authConfig.authNPollInterval = 10000
                    authConfig.deviceId = getDeviceId()
                    authConfig.deviceType = platformType
                    authConfig.domainName = DOMAIN_NAME
                    // Only the exact string "androidtv" picks the Android TV URL; every other
                    // platformType value falls through to the Fire TV URL.
                    authConfig.mvpdConfigUrl =
                            if (platformType == "androidtv")
                                config.tveConfig.providerConfigURLandroidTV
                            else
                                config.tveConfig.providerConfigURLfireTV
                    // Both keys are read from string resources of the data module.
                    authConfig.publicKey = application.getString(R.string.public_key)
                    authConfig.privateKey = application.getString(R.string.private_key)
                    authConfig.propertyName = config.tveConfig.propertyID
                    authConfig.requestor = config.tveConfig.propertyID
                    authConfig.registrationUrl = config.tveConfig.activateURL_10ft
                    authConfig.systemId = platformType
                    authConfig.tokenServiceUrl = config.tveConfig.authServiceURL_10ft

                    // A configure failure is printed and swallowed, so the chain still goes on to
                    // the status check.
                    try {
                        authClientless.configure(authConfig)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Called on every initialize run, so repeated initialization adds this
                    // instance again unless the library ignores duplicates.
                    authClientless.addListener(this)

                    SessionManager.initialize(authConfig.appId, SessionManager.Environment.PRODUCTION)

                    authConfigAndCheckStatus()
                }
    }

    /**
     * A token without a provider, or a provider without a token, counts as not authenticated.
     */
    private fun checkAuthenticated(): Boolean {
        return (authToken != null && provider != null)
    }


    /**
     * With the preview enabled the result is authenticated = true with empty ids, userLoggedIn =
     * false and eventEnabled = true, and no TVE state is consulted.
     */
    override fun isAuthenticated(): Single<AuthTokenResult> {
        // an enabled free preview counts as authenticated
        return if (freePreview.get().enabled) {
            Single.just(AuthTokenResult(authenticated = true, mvpdId = "", userId = "", userLoggedIn = false, eventEnabled = freePreview.get().enabled))
        } else
            isAuthenticatedToTVE()
    }

    override fun isAuthenticatedToTVE(): Single<AuthTokenResult> {
        return if (!checkAuthenticated())
            Single.just(AuthTokenResult(authenticated = false, mvpdId = "", userId = "", userLoggedIn = false, eventEnabled = false))
        else
            Single.just(AuthTokenResult(authenticated = true, mvpdId = authToken?.userId, userId = ""))
    }

    /**
     * Fire-and-forget: the value and any error are discarded, because storing state, broadcasting
     * and rescheduling all happen as side effects inside getEventPreview.
     */
    override fun checkEventPreview() {
        getEventPreview()
                .subscribeOn(Schedulers.io())
                .subscribe(
                        {
                            // ignored, changes are announced by broadcast
                        },
                        {
                            // error
                        })
    }

    override fun getEventPreview(): Single<FreePreview> {
        // If the config itself cannot be loaded, the next check is still scheduled with the
        // current ttl so the loop keeps running.
        return configRepo.getConfig().doOnError {
            resumeFreePreviewCheck()
        }.map {
            it.tveConfig
        }.flatMap {

            // The appId is joined with "&", so unlockedEventCheck is expected to already contain a
            // query string.
            cnService.getFreePreviewInfo(it.unlockedEventCheck + "&appId=" + turnerTokenId)
                    .map { freePreviewMapper.transform(it) }
                    .doOnError {
                        // The broadcast is sent before the set because it compares against the
                        // stored value; on failure a change is announced only if the preview was
                        // enabled, then the preview is disabled and rescheduled.
                        sendFreePreviewChangedBoradcast(false)
                        freePreview.set(FreePreview(false))
                        resumeFreePreviewCheck()
                    }
                    .doOnSuccess { freePreviewInfo ->
                        // if the freePreviewInfo changed, notify the broadcast
                        sendFreePreviewChangedBoradcast(freePreviewInfo.enabled)
                        freePreview.set(freePreviewInfo)
                        resumeFreePreviewCheck()
                    }
        }
    }

    /**
     * Example: stored enabled = false and nowEnabled = true sends the broadcast, while true and
     * true sends nothing. The Intent has only an action and no extras, so receivers must read the
     * state themselves.
     */
    internal fun sendFreePreviewChangedBoradcast(nowEnabled: Boolean) {
        if (freePreview.get().enabled != nowEnabled) {
            Intent().also { intent ->
                intent.action = AuthManager.EVENT_PREVIEW_CHANGED_NOTIFICATION
                application.sendBroadcast(intent)
            }
        }
    }

    /**
     * Cancelling works because getFreePreviewCheckIntent rebuilds an equal PendingIntent each
     * time.
     */
    override fun pauseFreePreviewCheck() {
        getFreePreviewCheckIntent().let { freePreviewIntent ->
            alarmManager.cancel(freePreviewIntent)
        }
    }


    // schedules the next preview check after the current ttl
    override fun resumeFreePreviewCheck() {
        getFreePreviewCheckIntent().let { freePreviewIntent ->
            alarmManager.cancel(freePreviewIntent)
            // Cancel then set keeps at most one pending alarm; RTC_WAKEUP uses wall-clock time,
            // and the 1000L factor keeps the product a Long. Example: ttl 90 fires at now + 90000
            // ms.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + freePreview.get().ttl * 1000L, freePreviewIntent)
        }
    }

    /**
     * The fixed request code 1 with the same action gives an equal PendingIntent on every call,
     * and FLAG_UPDATE_CURRENT reuses the existing one rather than creating another.
     */
    private fun getFreePreviewCheckIntent(): PendingIntent {
        val intent = Intent()
        intent.action = EVENT_PREVIEW_NOTIFICATION
        return PendingIntent.getBroadcast(application.applicationContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    override fun getAuthentication(): Single<List<Provider>> {
        return Single.just(listOf<Provider>())
    }

    override fun setSelectedProvider(id: String): Single<String> {
        return Single.just("")
    }

    /**
     * Cached state is cleared at once, before the library reports back, and the returned "" does
     * not reflect whether logout succeeded.
     */
    override fun logout(): Single<String> {
        authToken = null
        provider = null

        authClientless.logout(object : AsyncDataHandler() {
            override fun onSucceeded(response: Any?) {
                Log.e(TAG, "logout succeeded")
            }

            override fun onFailed(error: Throwable?) {
                Log.e(TAG, "logout failed: $error")
            }
        })

        return Single.just("")
    }

    /**
     * Unlike logout, the cache is cleared only when the library reports success; on failure it
     * emits false and keeps the old token and provider. The library call runs on the main thread,
     * and observeOn then hands the result downstream on io.
     */
    override fun logoutTv(): Single<Boolean> {
        return Single.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    Single.create<Boolean> { emitter ->
                        authClientless.logout(object : AsyncDataHandler() {
                            override fun onSucceeded(response: Any?) {
                                Log.e(TAG, "logout succeeded")
                                authToken = null
                                provider = null
                                emitter.onSuccess(true)
                            }

                            override fun onFailed(error: Throwable?) {
                                Log.e(TAG, "logout failed: $error")
                                emitter.onSuccess(false)
                            }
                        })
                    }.observeOn(Schedulers.io())
                }
    }

    override fun reset() {
    }

    override fun getAuthenticationToken(): Completable {
        return Completable.complete()
    }

    /**
     * Failures and non-MediaToken responses emit an unauthorized result rather than an error. On
     * success the serialized media token travels in the second argument, the slot named mvpdId
     * elsewhere.
     */
    override fun checkAuthorization(resourceId: String): Single<AuthTokenResult> {
        return Single.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    Single.create<AuthTokenResult> { emitter ->
                        authClientless.getMediaToken(resourceId, object : AsyncDataHandler() {
                            override fun onSucceeded(response: Any) {
                                if (response is MediaToken) {
                                    Log.e(TAG, "getMediaToken succeeded: " + (response as MediaToken).serializedToken)
                                    emitter.onSuccess(AuthTokenResult(true, (response as MediaToken).serializedToken, ""))
                                } else {
                                    Log.e(TAG, "getMediaToken failed: token format is not correct")
                                    emitter.onSuccess(AuthTokenResult(false, "", "", false, false))
                                }
                            }

                            override fun onFailed(error: Throwable) {
                                Log.e(TAG, "getMediaToken failed: $error")
                                emitter.onSuccess(AuthTokenResult(false, "", "", false, false))
                            }
                        })
                    }.observeOn(Schedulers.io())
                }
    }

    override fun checkAuthorization(resourceId: String, contentMetadata: ContentMetadata): Single<AuthTokenResult> {
        // Copies the four domain fields into the library's own ContentMetadata type, which
        // getMediaToken requires.
        val adobeContentMetadata = com.valdano.android.utils.auth.ContentMetadata()
        adobeContentMetadata.guid = contentMetadata.guid
        adobeContentMetadata.rating = contentMetadata.rating
        adobeContentMetadata.ratingScheme = contentMetadata.ratingScheme
        adobeContentMetadata.title = contentMetadata.title

        return Single.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    Single.create<AuthTokenResult> { emitter ->
                        authClientless.getMediaToken(resourceId, adobeContentMetadata, object : AsyncDataHandler() {
                            override fun onSucceeded(response: Any) {
                                if (response is MediaToken) {
                                    Log.e(TAG, "getMediaToken with contentMetadata succeeded: " + (response as MediaToken).serializedToken)
                                    emitter.onSuccess(AuthTokenResult(true, (response as MediaToken).serializedToken, ""))
                                } else {
                                    Log.e(TAG, "getMediaToken with contentMetadata failed: token format is not correct")
                                    emitter.onSuccess(AuthTokenResult(false, "", "", false, false))
                                }
                            }

                            override fun onFailed(error: Throwable) {
                                error.printStackTrace()
                                Log.e(TAG, "getMediaToken with contentMetadata failed: $error")
                                emitter.onSuccess(AuthTokenResult(false, "", "", false, false))
                            }
                        })
                    }.observeOn(Schedulers.io())
                }
    }

    /**
     * The Boolean comes from checkAuthenticated; with no cached provider a placeholder with id
     * "-1" and an empty name is returned.
     */
    override fun getSelectedProvider(): Single<Pair<Boolean, Provider>> {
        return Single.just(Pair(checkAuthenticated(), provider ?: Provider(id = "-1", name = "")))
    }

    override fun getAspenInfo(): Single<AuthManager.AspenInfo> {
        // Copying the field to a local val lets the null check smart-cast and makes userId and
        // mvpd come from one token.
        val token = authToken
        return if (token != null) {
            val userId = token.userId
            val mvpd = token.mvpd
            Single.just(AuthManager.AspenInfo(userId, mvpd))
        } else {
            Single.just(AuthManager.AspenInfo("", ""))
        }
    }

    /**
     * Unlike the other wrappers, a library failure surfaces as onError, and the cast expects a
     * RegCode response.
     */
    override fun getRegCode(): Single<String> {
        return Single.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    Single.create<String> { emitter ->
                        authClientless.getRegCode(object : AsyncDataHandler() {
                            override fun onSucceeded(response: Any) {
                                val regCode = (response as RegCode).code
                                Log.d(TAG, "[getRegCode] getRegCode: $regCode")
                                emitter.onSuccess(regCode)
                            }

                            override fun onFailed(error: Throwable) {
                                Log.e(TAG, "[getRegCode] getRegCode failed: $error")
                                emitter.onError(error)
                            }
                        })
                    }.observeOn(Schedulers.io())
                }
    }

    /**
     * Refreshes the cache only when both a token and a selected provider exist. A token without a
     * provider yields false with the token's userId and "no provider", and leaves authToken and
     * provider untouched.
     */
    override fun checkAuthStatus(): Single<Pair<AuthTokenResult, Provider?>> {
        return Single.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    Single.create<Pair<AuthTokenResult, Provider?>> { emitter ->
                        authClientless.checkAuthNStatus(object : AsyncDataHandler() {
                            override fun onSucceeded(response: Any) {
                                val localToken = response as AuthNToken
                                val selectProvider = authClientless.selectedProvider
                                if (selectProvider == null) {
                                    Log.d(TAG, "[checkAuthStatus] failed: token was back but provider is null")
                                    emitter.onSuccess(Pair(AuthTokenResult(false, localToken.userId, "no provider"), null))
                                } else {
                                    authToken = localToken

                                    selectProvider.let {
                                        provider = Provider(it.mvpd, it.displayName, it.isPrimary,
                                                pickerImageUrl = it.getPickerImageUrl(200, 100),
                                                cobrandingImageUrl = it.getCobrandingImageUrl("white", 200, 100),
                                                clickThroughUrl = it.clickThroughUrl)
                                    }

                                    emitter.onSuccess(Pair(AuthTokenResult(true, localToken.userId, ""), provider))
                                }
                            }

                            override fun onFailed(error: Throwable) {
                                Log.d(TAG, "[checkAuthStatus] failed: $error")
                                // The third field carries error.toString(), so callers get the
                                // failure text without an Rx error.
                                emitter.onSuccess(Pair(AuthTokenResult(false, "", error.toString()), null))
                            }
                        })
                    }.observeOn(Schedulers.io())
                }
    }

    override fun setWebView(wv: Any) {
    }
}
