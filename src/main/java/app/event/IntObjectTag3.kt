/*
 * Event holder pairing an int value with one non-null payload.
 */
package app.event

class IntObjectTag3(var value: Int, var payload: Any)
