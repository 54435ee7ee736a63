/*
 * Holds two optional lists of DRM data sources and maps them to and from lists of their string
 * values under the prePlay and inPlay keys.
 */
package com.valdano.top.player.config

import com.valdano.top.player.auth.DRMDataSource

data class DRMDataSourceConfig(
  val prePlay: List<DRMDataSource>? = null,
  val inPlay: List<DRMDataSource>? = null,
) {

  enum class DRMDataSourceConfigKey(val value: String) {
    PRE_PLAY("prePlay"),
    IN_PLAY("inPlay");
  }

  fun toMap(): Map<String, Any> = buildMap {
    prePlay?.let { put(DRMDataSourceConfigKey.PRE_PLAY.value, it.map { v -> v.value }) }
    inPlay?.let { put(DRMDataSourceConfigKey.IN_PLAY.value, it.map { v -> v.value }) }
  }

  companion object {

    @Suppress("UNCHECKED_CAST")
    fun fromMap(data: Map<*, *>?): DRMDataSourceConfig? {
      // A null map gives a null config; a key that is missing or not a list leaves that field
      // null.
      data ?: return null
      return DRMDataSourceConfig(
        prePlay = (data[DRMDataSourceConfigKey.PRE_PLAY.value] as? List<String>)?.map {
          // Throws if the lookup does not yield a DRMDataSource.
          DRMDataSource.findByValue(it) as DRMDataSource
        },
        inPlay = (data[DRMDataSourceConfigKey.IN_PLAY.value] as? List<String>)?.map {
          DRMDataSource.findByValue(it) as DRMDataSource
        }
      )
    }
  }

}
