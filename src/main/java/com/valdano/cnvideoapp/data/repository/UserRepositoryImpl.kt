/*
 * Keeps per-user state: identity, terms acceptance, visit counters, the stunt ad record, closed
 * popup keys, watched videos and resume positions ("state based play"). Most values persist in
 * LocalStorage under string keys, while resume positions and watched ids live in two in-memory
 * fields. Every state-based play call first gets an Aspen token through getAspenToken. That token
 * comes from the stored copy or from the config's token service, and it is sent as the `ngt`
 * parameter. Token lookup throws when configRepo.currentConfig is null. getUser sets
 * User.currentUser, whose id the two mark-watched calls read.
 */
package com.valdano.cnvideoapp.data.repository

import android.app.Application
import android.content.ContentResolver
import android.provider.Settings
import app.show.api.ConfigStore
import app.show.api.UserStore
import com.valdano.cnvideoapp.data.base.transformCnUrl
import com.valdano.cnvideoapp.data.service.entity.mapper.StateBasedPlayMapper
import app.model.AppConfig
import app.model.AspenToken
import app.model.Show
import app.model.StateBasedPlay
import app.model.StuntAdData
import app.model.emptyStuntAdData
import app.model.User
import app.model.VisitInfomation as VisitInfo
import org.json.JSONObject
import org.json.JSONTokener
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.on
import com.valdano.cnvideoapp.data.platform.LocalStorage
import app.service.ApiService as CnService
import app.session.AuthProvider
import timber.log.Timber
import java.net.URLEncoder
import java.util.Date
import java.util.HashSet
import java.util.UUID

class UserRepositoryImpl(override val di: DI): UserStore, DIAware {

  private val configRepo by instance<ConfigStore>()
  private val localStorage by instance<LocalStorage>()
  private val isDebugMode by instance<Boolean>(tag = "isDebugMode")
  private val cnService by instance<CnService>()
  private val authManager by instance<AuthProvider>()
  private val turnerTokenId by instance<String>(tag = "turnerTokenId")
  private val application by instance<Application>()
  /**
   * Resolved against the application context through Kodein's `on`; it is used only to read
   * ANDROID_ID.
   */
  private val contentResolver by on(application.applicationContext).instance<ContentResolver>()

  /**
   * An empty list doubles as "not loaded", so a signed-in user with no entries refetches from the
   * server on every getStateBasedPlayStatus call.
   */
  private var cachedPlayStates = mutableListOf<StateBasedPlay>()
  /**
   * Starts empty for each instance and grows only through markVideoAsWatched; nothing here loads
   * it from storage.
   */
  private var watchedIds: Set<String> = HashSet<String>()

  //region State Based Play
  override suspend fun getStateBasedPlayStatus(): List<StateBasedPlay> {
    // A signed-out user clears the stored tokens and the cache, so the next signed-in call fetches
    // fresh data.
    if (!authManager.isAuthenticated().isAuthenticated) {
      resetAspenToken()
      cachedPlayStates = mutableListOf()
      return listOf()
    }

    // Returns the live list itself, which setStateBasedPlayStatus later mutates in place.
    if (cachedPlayStates.isNotEmpty()) {
      return cachedPlayStates
    }

    val token = getAspenToken()
    return getStateBasedPlayStateAfterToken(token)
  }

  override suspend fun setStateBasedPlayStatus(stateBasedPlay: StateBasedPlay) {
    val token = getAspenToken()
    val config = configRepo.getConfig()
    val params = SetStateBasedPlayParams(config, token)

    // Nothing is cached or sent without a token, or when the playhead is 0. Once loaded, the cache
    // is updated before the network call, so it keeps the entry even if the call throws.
    if (params.token != "" && stateBasedPlay.playhead != 0L) {
      // Updates only an already loaded cache; otherwise the next get fetches from the server.
      // Removing before adding keeps one entry per contentId.
      if (cachedPlayStates.isNotEmpty()) {
        cachedPlayStates.removeAll { it.contentId == stateBasedPlay.contentId }
        cachedPlayStates.add(stateBasedPlay)
      }
      // Metadata is URL-encoded JSON, e.g. playhead 1200 becomes %7B%22playhead%22%3A1200%7D.
      val url =
        params.config.stateBasedPlayConfig.set_state_url +
          "?contentId=${stateBasedPlay.contentId}" +
          "&appId=$turnerTokenId" +
          "&seriesId=${stateBasedPlay.showId}" +
          "&metadata=${URLEncoder.encode("""{"playhead":${stateBasedPlay.playhead}}""", "UTF-8")}" +
          "&ngt=${URLEncoder.encode(params.token, "UTF-8")}"

      cnService.setStateBasedPlayStatus(url)
    }
  }

  //endregion

  //region Ad
  override suspend fun setViewableAdForShow(adData: StuntAdData) {
    // Incrementing showCount and stamping lastSeen to now hides the ad for the next 24 hours in
    // getViewableAdForShow. Only one record is stored under stuntAdKey, so a different stunt
    // overwrites it.
    val newAd = adData.copy(showCount = adData.showCount + 1, lastSeen = Date().time)
    val stuntAdDataJson = newAd.toStuntAdDataJson().toString()
    localStorage.putString("stuntAdKey", stuntAdDataJson)
  }

  override suspend fun getViewableAdForShow(show: Show): StuntAdData {
    // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day before now.
    val yesterdayInMilli = Date().time - (24 * 60 * 60 * 1000)
    val dataClassFromStorage = localAdObject?.toStuntAdData()

    // A stored record for a different stuntId is discarded, so its counters never carry over to
    // another stunt.
    var data = dataClassFromStorage?.takeIf { it.stuntId == show.stuntAd?.stuntId }

    val config = show.stuntAd
    // For featured binge shows the limits come from the show's config and only the counters are
    // taken from storage. For other shows the stored record's own limits apply.
    if (config != null && show.isFeaturedBingeShow) {
      data =
        StuntAdData(
          lifeFrequency = config.lifeFrequency,
          adDuration = config.adDuration,
          stuntId = config.stuntId,
          showCount = data?.showCount ?: 0,
          lastSeen = data?.lastSeen ?: 0L)
    }

    // Example: lifeFrequency 3, showCount 2, lastSeen 30 hours ago returns the data; showCount 3,
    // or lastSeen 2 hours ago, returns emptyStuntAdData.
    val validData =
      data?.takeIf { it.showCount < it.lifeFrequency && it.lastSeen <= yesterdayInMilli }

    val result = validData ?: emptyStuntAdData

    return result
  }

  override fun addClosedGameStuntPopupKey(key: String) {
    // Read-modify-write of the whole set; adding an existing key leaves it unchanged.
    val closedGamePopupStuntKeys = this.getClosedGameStuntPopupKeys()
    localStorage.putStringSet("CLOSED_GAME_STUNT_POPUP_KEYS", closedGamePopupStuntKeys + key)
  }

  override fun getClosedGameStuntPopupKeys(): Set<String> =
    localStorage.getStringSet("CLOSED_GAME_STUNT_POPUP_KEYS", setOf())
  //endregion

  //region User
  override suspend fun getUser(): User {
    val userId: String = getUserId()
    val acceptedStatus = hasAcceptedTerms()
    // First flag: terms accepted at all. Second: the accepted date is not older than the current
    // privacy policy.
    val user = User(userId, acceptedStatus.first, acceptedStatus.second)

    User.currentUser = user

    return user
  }

  /**
   * When never set, it defaults to device id in release builds and to a random UUID in debug
   * builds.
   */
  override fun isUsingDeviceId(): Boolean = localStorage.getBoolean("useDeviceId", !isDebugMode)

  override suspend fun setUserAcceptedTerms() {
    val config = configRepo.getConfig()
    localStorage.putBoolean("acceptedTerms2", true)
    val privacyPolicyLastModified = config.privacyPolicyLastModified
    // -1 means the config has no policy date, so only the boolean is stored.
    if (privacyPolicyLastModified != -1) {
      localStorage.putInt("acceptedtermsLastDate", privacyPolicyLastModified)
    }
  }

  override suspend fun setUseDeviceId(useDeviceId: Boolean) {
    localStorage.putBoolean("useDeviceId", useDeviceId)
  }

  override suspend fun setVisitInfo(info: VisitInfo) {
    val currentCount = localStorage.getInt("timesStarted", 0)
    localStorage.putInt("timesStarted", currentCount + 1)
    localStorage.putInt("versionCode", info.versionCode)
    localStorage.putString("versionName", info.versionName)
  }

  override suspend fun setVisitIncrease() {
    // Defaults to 1, so the first increment stores 2.
    val currentWithShows = localStorage.getInt("timesStartedWithShowsSelected", 1)
    localStorage.putInt("timesStartedWithShowsSelected", currentWithShows + 1)
  }

  override suspend fun getVisitState(skipFirst: Boolean): User.Stage {
    val visits = localStorage.getInt("timesStartedWithShowsSelected", 1)
    // Visits 1 gives FIRST, 2 to 3 give THRID, 4 or more give BEYOND_THRID; skipFirst turns FIRST
    // into THRID.
    val initialState =
      if (visits == 1) User.Stage.FIRST
      else if (visits < 4) User.Stage.THRID
      else User.Stage.BEYOND_THRID
    return if (initialState == User.Stage.FIRST && skipFirst) User.Stage.THRID else initialState
  }
  //endregion

  //region Video Watched
  override fun isWatched(id: String): Boolean {
    return watchedIds.contains(id)
  }

  override suspend fun getWatchedStatus(): Set<String> {
    return watchedIds
  }

  override suspend fun markVideoAsWatched(videoId: String) {
    val config = configRepo.getConfig()
    // Always built with userAuthenticated = false and the id that getUser last set.
    val url =
      config.markMixVideoWatchedUrl.transformCnUrl(
        userId = User.currentUser.id,
        userAuthenticated = false,
        videoId = videoId
      )
    cnService.markMixVideoAsWatched(url)
    // The id is recorded only after the request returns; if it throws, the video stays unwatched
    // in memory.
    watchedIds = watchedIds + videoId
  }

  override suspend fun markIntroVideoAsWatched(introId: String, showId: String) {
    val config = configRepo.getConfig()
    val url =
      config.message_lookup_urls.transformCnUrl(
        userId = User.currentUser.id,
        showId = showId,
        contentType = "nfyintro",
        contentId = introId
      )
    cnService.setInterstitials(url)
  }
  //endregion

  //region Visit Details
  override suspend fun getVisitInfo(): VisitInfo {
    val currentVersionCode = localStorage.getInt("versionCode", 0)
    val currentVersionName = localStorage.getString("versionName", "")
    val timesStarted = localStorage.getInt("timesStarted", 0)

    return VisitInfo(currentVersionCode, currentVersionName, timesStarted)
  }
  //endregion

  //region private

  private suspend fun generateUserId(): String =
    when (isUsingDeviceId()) {
      // The source chosen here is fixed once getUserId stores the result under "ID". Later
      // setUseDeviceId changes do not alter an existing id.
      true -> Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
      false -> UUID.randomUUID().toString()
    }

  private suspend fun getAspenToken(): String {
    val authenticated = authManager.isAuthenticated().isAuthenticated
    return getAspenTokenAfterConfigAuth(authenticated)
  }

  private suspend fun getAspenTokenAfterConfigAuth(authenticated: Boolean): String {
    fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")

    // Reads the stored token before the config check.
    val aspenToken = retrieveAspenToken()
    val config = configRepo.currentConfig
    // Throws instead of returning an empty token, so callers such as getStateBasedPlayStatus
    // propagate the exception.
    if (config == null) {
      val exception = Exception("Config is null")
      Timber.e(exception, "config is null")
      throw exception
    }
    return when {
      !authenticated -> {
        resetAspenToken()
        ""
      }
      // While the stored Turner token is valid it is used to refresh an expired Aspen token
      System.currentTimeMillis() <= aspenToken.turnerTokenExpiration -> {
        // Example: Turner expiry still in the future but Aspen expiry passed, so the stored Turner
        // token is exchanged for a new pair. An unexpired Aspen token is returned as is.
        if (System.currentTimeMillis() > aspenToken.aspenTokenExpiration) {
          val url =
            config.stateBasedPlayConfig.token_service_url +
              "?format=json" +
              "&appId=$turnerTokenId" +
              "&fname=ngtv" +
              "&accessTokenType=turner" +
              "&accessToken=${encode(aspenToken.turnerToken)}"
          val aspenTokenDto = cnService.getAspenToken(url)
          val newAspenToken = StateBasedPlayMapper.transform(aspenTokenDto)
          storeAspenToken(newAspenToken)
          newAspenToken.aspenToken
        } else {
          aspenToken.aspenToken
        }
      }
      else -> {
        // Reached when the Turner token has expired, or after a reset, since the stored
        // expirations default to 0. It asks the auth provider again and exchanges its token with
        // accessTokenType=adobe, and a missing token yields "".
        val authResult = authManager.isAuthenticated()
        val token = authResult.token
        if (authResult.isAuthenticated && token != null) {
          val url =
            config.stateBasedPlayConfig.token_service_url +
              "?format=json" +
              "&appId=$turnerTokenId" +
              "&fname=ngtv" +
              "&accessTokenType=adobe" +
              "&accessToken=${encode(token)}"
          val aspenTokenDto = cnService.getAspenToken(url)
          val newAspenToken = StateBasedPlayMapper.transform(aspenTokenDto)
          storeAspenToken(newAspenToken)
          newAspenToken.aspenToken
        } else ""
      }
    }
  }

  /**
   * Missing keys give empty strings and 0 expirations, so a cleared store always takes the adobe
   * exchange path.
   */
  private fun retrieveAspenToken(): AspenToken {
    return AspenToken(
      aspenToken = localStorage.getString("aspenToken", ""),
      turnerToken = localStorage.getString("turnerToken", ""),
      aspenTokenExpiration = localStorage.getLong("aspenTokenExpiration", 0),
      turnerTokenExpiration = localStorage.getLong("turnerTokenExpiration", 0)
    )
  }

  private fun storeAspenToken(aspenToken: AspenToken) {
    localStorage.putString("aspenToken", aspenToken.aspenToken)
    localStorage.putString("turnerToken", aspenToken.turnerToken)
    localStorage.putLong("aspenTokenExpiration", aspenToken.aspenTokenExpiration)
    localStorage.putLong("turnerTokenExpiration", aspenToken.turnerTokenExpiration)
  }

  private fun resetAspenToken() {
    localStorage.remove("aspenToken")
    localStorage.remove("turnerToken")
    localStorage.remove("aspenTokenExpiration")
    localStorage.remove("turnerTokenExpiration")
  }

  private suspend fun getStateBasedPlayStateAfterToken(token: String): List<StateBasedPlay> {
    // An empty token also clears the cache, matching the signed-out path.
    if (token == "") {
      cachedPlayStates = mutableListOf()
      return listOf()
    }

    val config = configRepo.getConfig()
    val params = GetStateBasedPlayParams(config, token)

    val url =
      params.config.stateBasedPlayConfig.get_state_url +
        "?appId=" +
        turnerTokenId +
        "&ngt=${URLEncoder.encode(params.token, "UTF-8")}"
    val dto = cnService.getStateBasedPlayStatus(url)
    val result = StateBasedPlayMapper.transform(dto)
    // The cache holds a mutable copy of the mapped result; the caller receives the mapped list
    // itself.
    cachedPlayStates = result.toMutableList()
    return result
  }

  private fun hasAcceptedTerms(): Pair<Boolean, Boolean> {
    val acceptedTerms = localStorage.getBoolean("acceptedTerms2", false)
    if (!acceptedTerms) return Pair(false, false)
    val acceptedTermsLastDate = localStorage.getInt("acceptedtermsLastDate", -1)
    return Pair(true, compareToConfig(acceptedTermsLastDate))
  }

  /**
   * A null config counts as -1, meaning no policy date, and acceptance is treated as current.
   * Example: accepted 5 against policy 7 returns false, so the terms must be accepted again.
   */
  private fun compareToConfig(acceptedTermsLastDate: Int): Boolean {
    val config = configRepo.currentConfig
    if (config == null) Timber.e("config is null")
    val privacyPolicyLastModified = config?.privacyPolicyLastModified ?: -1
    return when {
      privacyPolicyLastModified == -1 -> true
      acceptedTermsLastDate == -1 -> false
      acceptedTermsLastDate >= privacyPolicyLastModified -> true
      else -> false
    }
  }

  private val localAdObject: JSONObject?
    get() {
      val value = localStorage.getString("stuntAdKey", "")
      return when {
        // A stored value that is not a JSON object makes the cast throw, and malformed text makes
        // JSONTokener throw, so getViewableAdForShow fails in those cases.
        value.isEmpty() -> null
        else -> JSONTokener(value).nextValue() as JSONObject
      }
    }

  private suspend fun generateAndStoreUserId(): String {
    val userId = generateUserId()
    localStorage.putString("ID", userId)
    return userId
  }

  private suspend fun getUserId(): String {
    val uuid = localStorage.getString("ID", "")
    return when {
      // A blank stored id is generated once and persisted; later calls reuse it.
      uuid.isBlank() -> generateAndStoreUserId()
      else -> uuid
    }
  }

  /**
   * Plain holders pairing the fetched config with the token for the get and set URL builders.
   */
  data class GetStateBasedPlayParams(val config: AppConfig, val token: String)
  data class SetStateBasedPlayParams(val config: AppConfig, val token: String)
  //endregion
}
