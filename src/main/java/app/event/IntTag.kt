/*
 * Event holder carrying a single mutable int value for bus posts.
 */
package app.event

class IntTag(var value: Int)
