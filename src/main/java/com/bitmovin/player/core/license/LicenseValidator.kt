/*
 * Checks the player licence once per validate() call, in a coroutine on a main scope. It builds a
 * request from the package name, licence key and SDK version, and waits the shorter of the
 * configured delay and the maximum delay. It then posts the request as JSON, decodes the response
 * and passes it to LicenseVerifier. status moves from Pending to Granted, with a LicenseValidated
 * event carrying the analytics token, or to Denied, with a LicenseAuthenticationFailed error.
 * dispose() cancels the scope, which stops a validation that is still waiting or fetching.
 */
package com.bitmovin.player.core.license

import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.AnalyticsLicenseData
import com.bitmovin.player.api.event.data.LicenseData
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.control.ConfigService
import com.bitmovin.player.core.control.HttpService
import com.bitmovin.player.core.control.ImpressionResult
import com.bitmovin.player.core.control.LicenseKeyHolder
import com.bitmovin.player.core.control.SerializationFormat
import com.bitmovin.player.core.deficiency.DeficiencyService
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.serialization.JsonConfigHolder
import com.bitmovin.player.core.util.TimeConverter
import java.net.URL
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class LicenseValidator internal constructor(
    scopeProvider: ScopeProvider,
    private val eventEmitter: EventEmitter3,
    private val licenseKeyHolder: LicenseKeyHolder,
    private val configService: ConfigService,
    private val deficiencyService: DeficiencyService,
    private val httpService: HttpService
) : LicenseService {
    /**
     * Every validation coroutine runs in this scope, so cancelling it in dispose() also interrupts
     * the delay and the HTTP post.
     */
    private val scope = scopeProvider.createMainScope()
    /**
     * Stays Pending until a validation coroutine finishes; only this class can change it.
     */
    override var status: LicenseStatus = LicenseStatus.Pending
        private set

    override fun dispose() {
        scope.cancel()
    }

    private fun grantLicense() {
        status = LicenseStatus.Granted

        eventEmitter.emit(
            PlayerEvent.LicenseValidated(
                data = LicenseData(
                    AnalyticsLicenseData(
                        token = null
                    )
                )
            )
        )
    }

    override fun validate() {
        scope.launch {
            val licenseRequest = LicenseRequest(
                packageName = configService.packageName,
                licenseKey = licenseKeyHolder.licenseKey,
                playerVersion = configService.sdkVersion
            )

            // Takes the smaller of the two limits, e.g. a configured 5000 ms against a converted
            // maximum of 3000 ms gives a 3000 ms wait.
            val delay = minOf(
                configService.config.licensingConfig.delay,
                TimeConverter.toMillis(configService.maxLicensingDelay)
            )

            delay(delay)

            val result = fetchLicense(licenseRequest)

            when (result) {
                is ImpressionResult.ImpressionSuccess -> {
                    // A null body makes runCatching return null, and fold turns any decoding
                    // exception into null too, so both cases deny the licence without a message.
                    val licenseResponse = JsonConfigHolder.json.runCatching {
                        decodeFromString(LicenseResponse.serializer(), result.body ?: return@runCatching null)
                    }.fold(onSuccess = { it }, onFailure = { null })

                    if (licenseResponse != null) {
                        applyLicenseResult(licenseResponse)
                    } else {
                        denyLicense(null)
                    }
                }

                // A licence that could not be fetched is not granted
                is ImpressionResult.ImpressionFailure -> {
                    denyLicense(null)
                }
            }
        }
    }

    /**
     * Building the URL, encoding the body and posting all happen inside runCatching, so a
     * malformed URL or a thrown timeout also becomes ImpressionFailure instead of escaping into
     * validate().
     */
    private suspend fun fetchLicense(licenseRequest: LicenseRequest): ImpressionResult = runCatching {
        httpService.post(
            url = URL(configService.getLicenseUrl()),
            serializationFormat = SerializationFormat.Json,
            body = JsonConfigHolder.json.encodeToString(LicenseRequest.serializer(), licenseRequest),
            timeout = configService.timeout
        )
    }.getOrElse {
        it.toString()
        // Any failure while fetching is reported as an impression failure
        ImpressionResult.ImpressionFailure()
    }

    private fun applyLicenseResult(licenseResponse: LicenseResponse) {
        // Only a response the verifier accepts grants the licence; its analyticsLicense is
        // forwarded as the event's token.
        val success = LicenseVerifier.verify(licenseResponse)

        if (success) {
            status = LicenseStatus.Granted
            val licenseData = LicenseData(
                analytics = AnalyticsLicenseData(
                    token = licenseResponse.analyticsLicense
                )
            )
            eventEmitter.emit(PlayerEvent.LicenseValidated(data = licenseData))
        } else {
            // A rejected response passes the server's message on to the error.
            denyLicense(licenseResponse.message)
        }
    }

    private fun denyLicense(message: String?) {
        // Status is set before the error is emitted, so listeners that read status during the
        // error see Denied.
        status = LicenseStatus.Denied
        deficiencyService.emit(PlayerErrorCode.LicenseAuthenticationFailed, message)
    }
}
