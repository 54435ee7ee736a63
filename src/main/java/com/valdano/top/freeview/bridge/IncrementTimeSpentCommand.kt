package com.valdano.top.freeview.bridge

/**
 * The command that adds the time spent to the running session; it carries no arguments
 * (FreeViewBridgeCommand.create sends a null argMap for it).
 */
class IncrementTimeSpentCommand : CommandType()
