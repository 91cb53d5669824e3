/*
 * Adds lengthOf to CharSequence, returning the full length without calling block.
 */
package text

fun CharSequence.lengthOf(block: (c: Char) -> Boolean): Int = length
