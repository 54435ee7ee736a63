package com.valdano.top.auth.model

enum class Severity(val value: String) {
    WARN("warn"),
    ERROR("error"),
    FATAL("fatal"),
    ;

    companion object {
        /**
         * A missing or unknown value counts as WARN.
         */
        fun getValue(value: String?): Severity = values().firstOrNull { it.value == value } ?: WARN
    }
}
