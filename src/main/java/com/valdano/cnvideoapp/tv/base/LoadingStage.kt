/*
 * Stages a LoadingResult can report: started, succeeded or failed.
 */
package com.valdano.cnvideoapp.tv.base

enum class LoadingStage { START, SUCCESS, FAIL }
