package com.valdano.top.player.errors

// The parts of a player error code: category, platform, domain and code make the full code.

class CategoryType(val type: String) {
    override fun toString() = type
    companion object {
        val Unknown = CategoryType("UN")
        fun findByValue(value: String) = CategoryType(value)
    }
}

class Platform(val platform: String) {
    override fun toString() = platform
    companion object {
        val Unknown = Platform("00")
        val Android = Platform("03")
        fun findByValue(value: String) = Platform(value)
    }
}

class Domain(val domain: String) {
    override fun toString() = domain
    companion object {
        val Unknown = Domain("UN")
        fun findByValue(value: String) = Domain(value)
    }
}

class CategoryCode(val code: String) {
    override fun toString() = code
    override fun equals(other: Any?) = other is CategoryCode && other.code == code || other == code
    override fun hashCode() = code.hashCode()
    companion object {
        val Unspecified = CategoryCode("000")
        fun findByValue(value: String) = CategoryCode(value)
    }
}

/** Where a media error comes from. */
enum class MediaDomain(val domain: String) {
    General("general"),
    Network("network"),
    Decoder("decoder"),
    Drm("drm"),
}

enum class ErrorSeverity(val level: String) {
    Fatal("fatal"),
    Error("error"),
    Warning("warning");

    companion object {
        fun findByValue(value: String): ErrorSeverity? = entries.firstOrNull { it.level == value }
    }
}

/** Details of an error: what the engine said, for logs and analytics. */
data class ErrorMetadata(val data: Map<*, *> = emptyMap<String, Any?>()) {
    fun toMap(): Map<*, *> = data

    companion object {
        fun fromMap(map: Map<*, *>) = ErrorMetadata(map)
    }
}
