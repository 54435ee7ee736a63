/*
 * Lists the three update levels: none, optional and forced.
 */
package com.valdano.cnvideoapp.common.base

enum class UpdateOptions{
    NO_UPDATE,
    OPTION_UPDATE,
    FORCED_UPDATE,
}
