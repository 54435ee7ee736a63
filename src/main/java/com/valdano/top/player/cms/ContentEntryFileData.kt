/*
 * Converts a media file entry between a typed record and a string-keyed map, so it can be passed
 * around as loosely typed data and rebuilt later. toMap writes each field under a key string from
 * ContentEntryFileDataKey and stores enums as their value strings. fromMap reads those same keys
 * back and resolves the strings through each enum's findByValue. Each nested enum holds a map from
 * value string to constant, built once from all its constants.
 */
package com.valdano.top.player.cms

import com.valdano.top.player.cms.ContentEntryFileData.ContentEntryFileDataKey.*

data class ContentEntryFileData (
  val url: String,
  val key: String? = null,
  val playlistProtection: String? = null,
  val contentProtection: ContentProtection = ContentProtection.UNKNOWN,
  val deliveryType: MediaDeliveryType? = null,
  val fileType: MediaFileType? = null,
  val assetId: String? = "",
  val encryptionMode: EncryptionMode = EncryptionMode.UNKNOWN,
) {
  // Enum fields are written as their value strings. A null deliveryType or fileType is stored as a
  // null entry, which fromMap later reads back as UNKNOWN rather than null.
  fun toMap (): Map<String, Any?> {
    return mapOf(
      ASSET_ID.value to assetId,
      URL.value to url,
      KEY.value to key,
      DELIVERY_TYPE.value to deliveryType?.value,
      FILE_TYPE.value to fileType?.value,
      CONTENT_PROTECTION.value to contentProtection.value,
      PLAYLIST_PROTECTION.value to playlistProtection,
      ENCRYPTION_MODE.value to encryptionMode.value
    )
  }

  companion object {
    fun fromMap(map: Map<*, *>): ContentEntryFileData {
      // A missing or non-String entry gives an empty string here and for url, so malformed input
      // produces empty fields instead of a cast failure.
      val assetId = map[ASSET_ID.value] as? String ?: ""
      val url = map[URL.value] as? String ?: ""
      val key = map[KEY.value] as? String
      val playlistProtection = map[PLAYLIST_PROTECTION.value] as? String
      // There are two fallbacks: a missing value becomes "unknown", and an unrecognised one such
      // as "hls" gets null from findByValue and so becomes UNKNOWN.
      val deliveryTypeValue = map[DELIVERY_TYPE.value] as? String ?: MediaDeliveryType.UNKNOWN.value
      val deliveryType = MediaDeliveryType.findByValue(deliveryTypeValue) ?: MediaDeliveryType.UNKNOWN
      val fileTypeValue = map[FILE_TYPE.value] as? String ?: MediaFileType.UNKNOWN.value
      val fileType = MediaFileType.findByValue(fileTypeValue) ?: MediaFileType.UNKNOWN
      val contentProtectionValue = map[CONTENT_PROTECTION.value] as? String ?: ContentProtection.UNKNOWN.value
      val contentProtection = ContentProtection.findByValue(contentProtectionValue) ?: ContentProtection.UNKNOWN
      val encryptionModeValue = map[ENCRYPTION_MODE.value] as? String ?: EncryptionMode.UNKNOWN.value
      val encryptionMode = EncryptionMode.findByValue(encryptionModeValue) ?: EncryptionMode.UNKNOWN
      // Arguments are positional and must follow the constructor's parameter order.
      return ContentEntryFileData(url, key, playlistProtection, contentProtection, deliveryType, fileType, assetId, encryptionMode)
    }
  }

  enum class MediaDeliveryType(val value: String) {
    PROGRESSIVE("progressive"),
    STREAMING("streaming"),
    UNKNOWN("unknown")
    ;

    companion object {
      /**
       * The map is built once per enum from all its constants. Lookups are exact, case-sensitive
       * matches and return null for any other string.
       */
      private val types = MediaDeliveryType.values().associateBy(MediaDeliveryType::value)
      fun findByValue(value: String) = types[value]
    }
  }

  enum class ContentEntryFileDataKey(val value: String) {
    ASSET_ID("assetId"),
    URL("url"),
    KEY("key"),
    DELIVERY_TYPE("deliveryType"),
    /**
     * The stored key is "type", not "fileType". toMap and fromMap both go through this constant,
     * so changing it changes the map format for both.
     */
    FILE_TYPE("type"),
    CONTENT_PROTECTION("contentProtection"),
    PLAYLIST_PROTECTION("playlistProtection"),
    ENCRYPTION_MODE("encryptionMode");

    companion object {
      private val types = ContentEntryFileDataKey.values().associateBy(ContentEntryFileDataKey::value)
      fun findByValue(value: String) = types[value]
    }
  }

  enum class ContentProtection(val value: String) {
    UNKNOWN("unknown"),
    PREVIEW("preview"),
    MULTI_DRM("multidrm"),
    FAIRPLAY("fairplay"),
    PRIMETIME("primetime"),
    WIDEVINE("widevine"),
    BULK_AES("bulkaes"),
    UNPROTECTED("unprotected")
    ;

    companion object {
      private val types = ContentProtection.values().associateBy(ContentProtection::value)
      fun findByValue(value: String) = types[value]
    }
  }

  enum class EncryptionMode(val value: String) {
    CENC("cenc"),
    CBCS("cbcs"),
    UNKNOWN("unknown"),
    UNENCRYPTED("unencrypted")
    ;

    companion object {
      private val types = EncryptionMode.values().associateBy(EncryptionMode::value)
      fun findByValue(value: String) = types[value]
    }
  }

  enum class MediaFileType(val value: String) {
    MP4("mp4"),
    MP3("mp3"),
    M3U8("m3u8"),
    UNKNOWN("unknown")
    ;

    companion object {
      private val types = MediaFileType.values().associateBy(MediaFileType::value)
      fun findByValue(value: String) = types[value]
    }
  }
}
