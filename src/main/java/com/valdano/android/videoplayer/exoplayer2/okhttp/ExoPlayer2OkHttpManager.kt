package com.valdano.android.videoplayer.exoplayer2.okhttp

import android.content.Context
import com.valdano.android.videoplayer.PlayerManager
import okhttp3.OkHttpClient

/**
 * Player SDK (com.valdano.android, not in the tree): the SDK's ExoPlayer manager whose requests go
 * through an OkHttp client (the TV binds one per player kind, "mix" and "od"). Written from its
 * callers, which only build it with the context and the client it is to use.
 */
class ExoPlayer2OkHttpManager(val context: Context, val okHttpClient: OkHttpClient) : PlayerManager()
