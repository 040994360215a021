/*
 * Each displayName is the same single letter as the constant's name.
 */
package com.telrilio.noah.constant

/**
 * 设备连接后占用的区域，最多 11 个
 */
enum class Area(val displayName: String) {
    A("A"),
    B("B"),
    C("C"),
    D("D"),
    E("E"),
    F("F"),
    G("G"),
    H("H"),
    I("I"),
    J("J"),
    K("K")
}
