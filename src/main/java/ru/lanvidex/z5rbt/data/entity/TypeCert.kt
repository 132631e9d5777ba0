/*
 * Two constants, each holding a short string code in its type field.
 */
package ru.lanvidex.z5rbt.data.entity

enum class TypeCert(val type: String) {
    CONFIG("tel"),
    PASSAGE("pass")
}
