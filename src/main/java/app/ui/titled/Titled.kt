/*
 * Declares a read-only String title for implementing types.
 */
package app.ui.titled

interface Titled {

    val title: String
}
