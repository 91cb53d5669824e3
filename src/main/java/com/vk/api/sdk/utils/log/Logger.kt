package com.vk.api.sdk.utils.log

public interface Logger {
    public fun a(): Lazy<LogLevel>

    public fun b(level: LogLevel, message: String, throwable: Throwable?)

    /**
     * Declaration order fixes each level's ordinal, so reordering these entries changes every
     * ordinal.
     */
    public enum class LogLevel {
        VERBOSE, DEBUG, WARNING, ERROR, NONE
    }
}
