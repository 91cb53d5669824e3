// Backend replacement (stand-in), endpoints for the own shop: cart, orders, payment, addresses and reviews (part P5): routes of backend.Shop, over its state.
package backend

internal fun Shop.selfShopRoutes(): Map<String, (Shop.Request) -> Any?> = mapOf(
)
