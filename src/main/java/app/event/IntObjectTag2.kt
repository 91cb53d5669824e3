package app.event

/**
 * Same shape and tag1/tag2 toString output as IntObjectTag. Cart events carry up to three more
 * objects (extra, obj3, obj4).
 */
class IntObjectTag2(var value: Int, var payload: Any?, var extra: Any? = null, var obj3: Any? = null, var obj4: Any? = null) {
    override fun toString(): String {
        return "tag1:${value}" + "  tag2:${payload}"
    }
}
