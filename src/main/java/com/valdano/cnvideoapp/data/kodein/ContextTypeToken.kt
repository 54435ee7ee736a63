package com.valdano.cnvideoapp.data.kodein

import android.content.Context

import org.kodein.type.TypeReference

/**
 * The subclass keeps the Context type argument, used to scope lookups to the application context.
 */
class ContextTypeToken : TypeReference<Context>()
