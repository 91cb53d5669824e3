// Backend replacement (stand-in), endpoints for the app start, links, pushes, H5 and sharing (part P2): routes of backend.Shop, over its state.
package backend

internal fun Shop.shellRoutes(): Map<String, (Shop.Request) -> Any?> = mapOf(
)
