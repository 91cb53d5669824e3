/*
 * Logging contract: a lazily supplied level, plus a log call with a nullable message and
 * throwable.
 */
package com.vk.api.sdk.utils.log

public interface Logger {
    public val logLevel: Lazy<LogLevel>

    public fun log(level: LogLevel, msg: String?, t: Throwable?)

    public enum class LogLevel {
        VERBOSE, DEBUG, WARNING, ERROR, NONE
    }
}
