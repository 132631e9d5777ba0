/*
 * Pairs a nullable uid string with a nullable integer type.
 */
package ru.lanvidex.z5rbt.data.entity

data class RemoteAccessFile(
    val uid: String?,
    val type: Int?
)
