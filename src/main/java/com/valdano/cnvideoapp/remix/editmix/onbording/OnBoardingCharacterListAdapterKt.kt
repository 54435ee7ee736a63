/*
 * Payload key that the diff callback emits and the adapter matches, marking a like-only change.
 */
@file:JvmName("OnBoardingCharacterListAdapterKt")

package com.valdano.cnvideoapp.remix.editmix.onbording

internal const val IS_LIKED = "isLiked"
