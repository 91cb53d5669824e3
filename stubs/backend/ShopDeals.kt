// Backend replacement (stand-in), endpoints for deals and partner stores (part P6): routes of backend.Shop, over its state.
package backend

internal fun Shop.dealRoutes(): Map<String, (Shop.Request) -> Any?> = mapOf(
)
