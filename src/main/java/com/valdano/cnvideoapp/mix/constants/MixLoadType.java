/*
 * Plain set of load kinds, with no values or behaviour attached.
 */
package com.valdano.cnvideoapp.mix.constants;

public enum MixLoadType
{
    BACKFILL,
    INITIALIZING,
    PURGE_ONSCREEN,
    REFRESH,
    UNDEFINED
}
