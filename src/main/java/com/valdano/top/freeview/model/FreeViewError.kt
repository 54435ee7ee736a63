/*
 * Represents a coded error that crosses the bridge as a map. deserialized rebuilds it and uses a
 * default for each missing or unrecognized field. fullCode joins the code parts into one string.
 * serialized writes only the message, so a round trip keeps the message but resets severity to
 * Error and category, platform, domain and code to their fallbacks.
 */
package com.valdano.top.freeview.model

import com.valdano.top.freeview.bridge.BridgeDeserializable
import com.valdano.top.freeview.bridge.BridgeSerializable

data class FreeViewError(
  override var message: String,
  val severity: FreeViewErrorSeverity,
  val category: FreeViewCategoryType,
  val platform: FreeViewPlatform,
  val domain: FreeViewDomain?,
  val code: FreeViewCategoryCode,
  val tokenType: FreeViewTokenType?,
  val metadata: ErrorMetadata?
) : Throwable(message), BridgeSerializable {
  // Category, platform, domain (Unknown when absent) and code values joined together
  val fullCode: String
    get() {
      // For example, platform Android with a null domain puts "03UN" between the category and code
      // values.
      return category.value + platform.value + (domain?.value
        ?: FreeViewDomain.Unknown.value) + code.value
    }

  override fun serialized(): Map<String, Any?> {
    return mapOf(
      "message" to message
    )
  }

  override fun toString(): String {
    val code = this.fullCode
    val metadata = this.metadata?.toString()
    return "FreeViewError(message='$message)', code='$code', severity='${severity}', metadata=$metadata)"
  }

  companion object : BridgeDeserializable<FreeViewError> {
    override fun deserialized(map: Map<String, Any?>?): FreeViewError? {
      // A null map or a missing or non-string message returns null, and every other field falls
      // back instead.
      val message = map?.get("message") as? String ?: return null
      val severity = FreeViewErrorSeverity.getValue(map["severity"] as? String) ?: FreeViewErrorSeverity.Error
      val category = FreeViewCategoryType.getValue(map["category"] as? String) ?: FreeViewCategoryType.Unknown
      val platform = FreeViewPlatform.getValue(map["platform"] as? String) ?: FreeViewPlatform.Unknown
      val domain = FreeViewDomain.getValue(map["domain"] as? String) ?: FreeViewDomain.Unknown
      val code = FreeViewCategoryCode.getValue(map["code"] as? String) ?: FreeViewCategoryCode.Unspecified
      // tokenType has no fallback and stays null when it is absent or unrecognized.
      val tokenType = FreeViewTokenType.getValue(map["tokenType"] as? String)
      @Suppress("UNCHECKED_CAST")
      val metadata = ErrorMetadata.deserialized(map["metadata"] as Map<String, Any?>?)

      return FreeViewError(
        message,
        severity,
        category,
        platform,
        domain,
        code,
        tokenType,
        metadata
      )
    }
  }
}
