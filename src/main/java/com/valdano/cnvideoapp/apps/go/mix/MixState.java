/*
 * Names the seven states of the mix, such as LOADING and VIDEO.
 */
package com.valdano.cnvideoapp.apps.go.mix;

public enum MixState
{
    AD,
    LIKES,
    LOADING,
    ERROR,
    UPNEXT,
    UNINITIALIZED,
    VIDEO
}
