package app.event

/**
 * Same shape and tag1/tag2 toString output as IntObjectTag.
 */
class IntObjectTag2(var value: Int, var payload: Any) {
    override fun toString(): String {
        return "tag1:${value}" + "  tag2:${payload}"
    }
}
