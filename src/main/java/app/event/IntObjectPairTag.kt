/*
 * Event holder pairing an int value with two arbitrary objects.
 */
package app.event

class IntObjectPairTag(var value: Int, var first: Any, var second: Any)
