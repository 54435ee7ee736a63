/*
 * Sealed root type that every SessionResult extends as its common base.
 */
package com.valdano.top.freeview.events

import androidx.annotation.Keep

@Keep
sealed class ResponseType
