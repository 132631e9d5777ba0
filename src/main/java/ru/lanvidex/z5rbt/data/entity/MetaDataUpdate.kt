/*
 * Holds two nullable strings, fm and release, either of which may be null.
 */
package ru.lanvidex.z5rbt.data.entity

data class MetaDataUpdate(
    val fm: String?,
    val release: String?
)
