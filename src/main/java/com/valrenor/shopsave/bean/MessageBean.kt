/*
 * Wraps a nullable AppInfo list, so callers must handle null separately from an empty list.
 */
package com.valrenor.shopsave.bean

data class MessageBean(
    val appInfos: List<AppInfo>?
)
