package com.valdano.top.freeview.bridge

/**
 * The command that ends the running session; it carries no arguments
 * (FreeViewBridgeCommand.create sends a null argMap for it).
 */
class EndSessionCommand : CommandType()
