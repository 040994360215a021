/*
 * A collection of match groups in which any entry may be null.
 */
package app.regex

public interface MatchGroupCollection : Collection<MatchGroup?>
