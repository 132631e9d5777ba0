/*
 * Builds AppMessage.Code from a code and copies the varargs into a list, so calling it with no
 * arguments gives an empty list.
 */
package ru.lanvidex.z5rbt.domain.entity.appItem

fun MessageCode.toMessage(vararg args: String): AppMessage = AppMessage.Code(this, args.toList())
