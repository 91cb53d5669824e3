package app.event

/**
 * toString prints value as tag1 and payload as tag2.
 */
class IntObjectTag(var value: Int, var payload: Any) {
    override fun toString(): String {
        return "tag1:${value}" + "  tag2:${payload}"
    }
}
