/*
 * Pulls a company id and an asset id out of a Widevine license request body, and rewrites the last
 * path segment of a request URL to a given company id. getKeyData first checks isDrmLicenseRequest
 * and the request type, then hands Widevine requests to extractWidevine. extractWidevine finds a
 * fixed-length chunk after the istreamplanet marker, Base64-decodes it and splits it into
 * ParsedDRMKeyData. updateHttpRequest changes the url of the request it receives and returns that
 * same object. The object holds no mutable state, and its format checks only log.
 */
package com.bitmovin.player.integration.tub.util

import android.net.Uri
import android.util.Base64
import com.bitmovin.player.api.network.HttpRequest
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.integration.tub.BitLog
import java.util.Locale

object KeyRotationHelper {
    /*
      Just some sanity-check related regular expressions to make sure companyId and assetId are passed as expected
     */
    private val companyIdRegexp =
        Regex("/^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}\$/")

    private val assetIdRegexp = Regex("/^[0-9a-fA-F]{40}\$/")

    /*
     * Reads companyId and assetId from the base64 encoded istreamplanet section of the Widevine request body.
     */
    fun extractWidevine(request: HttpRequest): ParsedDRMKeyData? {
        // A null body leaves both body and matches null, so the count check below is skipped.
        val body = request.body?.toString(Charsets.UTF_8)
        // Matches the literal istreamplanet, a quote and a backslash, then exactly 92 letters or
        // digits, then the rest of the line.
        val regexp = Regex("istreamplanet\"\\\\([a-zA-Z0-9]{92})(.*)")
        val matches = body?.let { regexp.findAll(it) }
        if (matches != null && matches.count() < 1) {
            BitLog.e("Could not find istreamplanet section in the widevine request body")
            return null
        }
        matches?.let { BitLog.e(it.elementAt(0).value.substring(0, 107)) }
        // 107 is the 13 letters of istreamplanet, plus the quote and the backslash, plus the
        // 92-character run, so the cut ends right after that run.
        val base64section = matches?.elementAt(0)?.value.toString().substring(0, 107)

        // Splitting on quote-backslash puts the marker at index 0 and the 92-character chunk at
        // index 1.
        val decoded = base64section.split("\"\\").get(1)
        // Flag 0 is Base64.DEFAULT; the decoded text must hold at least two semicolon-separated
        // parts for the indexing below.
        val companyAssetIds = Base64.decode(decoded, 0).toString(Charsets.UTF_8).split(";")
        val companyId = companyAssetIds[0]
        // The asset id is lowercased with Locale.ROOT, and eight zeros are appended to it.
        val assetId = companyAssetIds[1].lowercase(Locale.ROOT) + "00000000"

        // Perform optional validity checks on those fields
        validateIds(companyId, assetId)

        BitLog.d("[TUB KeyRotationHelper] Read companyId ($companyId) and assetId ($assetId) from widevine request body`")
        return ParsedDRMKeyData(
            companyId = companyId,
            assetId = assetId
        )
    }

    fun getKeyData(type : HttpRequestType, request: HttpRequest, refreshDrmToken: String?): ParsedDRMKeyData? {
        // Returns null whenever isDrmLicenseRequest is true; otherwise only the Widevine type
        // reaches extractWidevine.
        if (isDrmLicenseRequest(
                type,
                request,
                refreshDrmToken
            )
        ){
            return null
        }


        return when (type) {
            HttpRequestType.DrmLicenseWidevine -> KeyRotationHelper.extractWidevine(request)
            else -> null
        }
    }

    fun isDrmLicenseRequest(type: HttpRequestType, request: HttpRequest, refreshDrmToken: String?): Boolean {
        val isWidevine = type === HttpRequestType.DrmLicenseWidevine
        // A missing body counts as size 0, and more than 2 bytes are required.
        val sizeMatches = (request.body?.size ?: 0) > 2
        val isFunction = refreshDrmToken == "function"
        // All three conditions must hold at once.
        return isFunction && isWidevine && sizeMatches
    }

    fun isValidCompanyIdFormat(companyId: String?): Boolean {
        return companyId.isNullOrEmpty() || !companyIdRegexp.matches(companyId)
    }

    fun updateHttpRequest(request: HttpRequest, companyId: String): HttpRequest {
        val parsedUrl = Uri.parse(request.url)
        val pathComponents: MutableList<String>? =
            parsedUrl.path?.split('/')?.toMutableList()

        val oldCompanyId = pathComponents?.last()
        if (!isValidCompanyIdFormat(oldCompanyId)) {
            BitLog.d("[Tub KeyRotationHelper] Company ID in Widevine LA url is in unexpected format")
        }

        // A matching company id returns the request untouched and skips the URL rebuild.
        if (oldCompanyId == companyId) {
            return request
        }

        // Example: path /a/b/old splits to "", a, b, old; replacing the last part and joining
        // gives /a/b/new, and the leading empty part keeps the leading slash.
        pathComponents?.set(pathComponents.size - 1, companyId)
        // Scheme, authority and query come from the parsed URL; no fragment is set, so any
        // fragment is dropped.
        val newUrl = Uri.Builder()
            .path(pathComponents?.joinToString("/"))
            .scheme(parsedUrl.scheme)
            .authority(parsedUrl.authority)
            .query(parsedUrl.query)
            .build()
            .toString()

        // The passed-in request is modified and then returned.
        request.url = newUrl
        BitLog.d(
            "[Tub KeyRotationHelper] Company ID has changed. Old: $oldCompanyId. New: $companyId. Updated LA URL: ${request.url}"
        )
        return request
    }

    /**
     * Only writes debug logs; it never throws or changes the ids.
     */
    fun validateIds(companyId: String?, assetId: String?) {
        if (!companyId.isNullOrEmpty()) {
            if (companyIdRegexp.matches(companyId)) {
                BitLog.d("[Tub KeyRotationHelper] Company ID $companyId does not match expected format")
            }
        }

        if (!assetId.isNullOrEmpty()) {
            if (assetIdRegexp.matches(assetId)) {
                BitLog.d("[Tub KeyRotationHelper] Asset ID $assetId does not match expected format")
            }
        }
    }
}
