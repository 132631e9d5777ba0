/*
 * Pairs a nullable op string with a nullable state flag.
 */
package ru.lanvidex.z5rbt.data.entity

data class CommandRemoteEntity(
    val op: String? ,
    val state: Boolean?
)
