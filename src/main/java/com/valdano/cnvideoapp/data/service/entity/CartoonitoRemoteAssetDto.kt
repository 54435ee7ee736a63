/*
 * Holds one remote asset: a numeric category, an image string and a content name.
 */
package com.valdano.cnvideoapp.data.service.entity

data class CartoonitoRemoteAssetDto(val category:Int,
                                    val image: String,
                                    val contentname: String)
