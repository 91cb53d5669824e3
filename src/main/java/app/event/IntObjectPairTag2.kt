/*
 * Event holder of an int and two objects; toString omits second.
 */
package app.event

class IntObjectPairTag2(var value: Int, var first: Any, var second: Any) {
    override fun toString(): String {
        return "tag1:${value}" + "  tag2:${first}"
    }
}
