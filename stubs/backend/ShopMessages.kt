// Backend replacement (stand-in), endpoints for messages and chat (part P8): routes of backend.Shop, over its state.
package backend

internal fun Shop.messageRoutes(): Map<String, (Shop.Request) -> Any?> = mapOf(
)
