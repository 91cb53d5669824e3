// Backend replacement (stand-in), endpoints for home, categories, search and products (part P4): routes of backend.Shop, over its state.
package backend

internal fun Shop.homeRoutes(): Map<String, (Shop.Request) -> Any?> = mapOf(
)
