package app.regex

public interface MatchResult {
    public val groupValues: List<String>

    /**
     * Each read builds a new Destructured that wraps this result.
     */
    public val destructured: Destructured
        get() = Destructured(this)

    public class Destructured(public val match: MatchResult)
}
