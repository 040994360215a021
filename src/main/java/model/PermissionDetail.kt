/*
 * A permission result: a status code plus granted and denied name lists that stay null until set.
 */
package model

/**
 * The answer to a permission request: status 0 when everything was granted, 1 otherwise.
 */
class PermissionDetail(val status: Int) {
    var granted: ArrayList<String>? = null
    var denied: ArrayList<String>? = null
}
