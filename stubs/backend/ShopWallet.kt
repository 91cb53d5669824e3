// Backend replacement (stand-in), endpoints for wallet, income, team and the user's orders (part P7): routes of backend.Shop, over its state.
package backend

internal fun Shop.walletRoutes(): Map<String, (Shop.Request) -> Any?> = mapOf(
)
