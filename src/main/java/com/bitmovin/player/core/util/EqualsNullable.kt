package com.bitmovin.player.core.util

/** Two nulls are equal; otherwise this value's equals decides. */
internal fun Any?.equalsNullable(other: Any?): Boolean = if (this == null) other == null else this == other
