/*
 * Sealed root of the commands that FreeViewBridgeCommand.create maps onto bridge commands.
 */
package com.valdano.top.freeview.bridge

sealed class CommandType
