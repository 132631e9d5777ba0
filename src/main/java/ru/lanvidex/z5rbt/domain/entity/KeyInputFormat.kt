/*
 * Lists three formats for entering a key value: HEX, DECIMAL or EM_MARINE.
 */
package ru.lanvidex.z5rbt.domain.entity

enum class KeyInputFormat {
    HEX,
    DECIMAL,
    EM_MARINE
}
