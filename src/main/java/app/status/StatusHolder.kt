/*
 * Exposes a mutable integer status that implementers can read and set.
 */
package app.status

public interface StatusHolder {
    public var status: Int
}
