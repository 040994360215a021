/*
 * Pairs a group's matched text with its index range in the input.
 */
package app.regex

public data class MatchGroup(public val value: String, public val range: IntRange)
