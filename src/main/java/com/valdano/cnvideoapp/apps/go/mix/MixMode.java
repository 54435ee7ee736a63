/*
 * Display modes that MixController passes to and from UIMix.
 */
package com.valdano.cnvideoapp.apps.go.mix;

public enum MixMode
{
    DRAG,
    MINI,
    NORMAL
}
