/*
 * A singleton no-argument function whose invoke always returns null.
 */
package app.functions

object NullResultFunction : () -> Any? {
    override operator fun invoke(): Any? {
        return null
    }
}
