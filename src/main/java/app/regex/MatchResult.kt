/*
 * Exposes a match's group values, plus a Destructured wrapper that supports Kotlin destructuring
 * declarations.
 */
package app.regex

public interface MatchResult {
    public val groupValues: List<String>

    public val destructured: Destructured
        get() = Destructured(this)

    /**
     * component1 reads groupValues[1], so index 0 is never returned; destructuring more parts than
     * the list holds throws, for example (a, b, c) on a list of size 3 fails at index 3.
     */
    public class Destructured(public val match: MatchResult) {
        public operator fun component1(): String = match.groupValues[1]
        public operator fun component2(): String = match.groupValues[2]
        public operator fun component3(): String = match.groupValues[3]
        public operator fun component4(): String = match.groupValues[4]
        public operator fun component5(): String = match.groupValues[5]
        public operator fun component6(): String = match.groupValues[6]
        public operator fun component7(): String = match.groupValues[7]
        public operator fun component8(): String = match.groupValues[8]
        public operator fun component9(): String = match.groupValues[9]
        public operator fun component10(): String = match.groupValues[10]
    }
}
