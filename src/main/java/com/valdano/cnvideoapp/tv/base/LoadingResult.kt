/*
 * Pairs a LoadingStage with optional web content or error, both defaulting to null.
 */
package com.valdano.cnvideoapp.tv.base

data class LoadingResult(val stage: LoadingStage, val webContent: String? = null, val throwable: Throwable? = null)
