// Backend replacement (stand-in), endpoints for login, account and settings (part P3): routes of backend.Shop, over its state.
package backend

internal fun Shop.accountRoutes(): Map<String, (Shop.Request) -> Any?> = mapOf(
)
