package com.bitmovin.player.api.deficiency

/** A numbered error or warning code. */
interface DeficiencyCode {
    val value: Int
}

/** A code that names an error. */
interface ErrorCode : DeficiencyCode

/** A code that names a warning. */
interface WarningCode : DeficiencyCode

/** An event that carries an error. */
interface ErrorEvent {
    val code: ErrorCode
    val message: String
    val data: Any?
}

/** An event that carries a warning. */
interface WarningEvent {
    val code: WarningCode
    val message: String
}
