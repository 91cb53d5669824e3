package app.event

/**
 * toString prints value as tag1 and payload as tag2. The address picker (7900) carries the chosen
 * country, province or city in their own fields.
 */
class IntObjectTag(var value: Int, var payload: Any? = null, var country: Any? = null, var province: Any? = null, var city: Any? = null) {
    override fun toString(): String {
        return "tag1:${value}" + "  tag2:${payload}"
    }
}
