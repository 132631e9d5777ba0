/*
 * A message is either a code with string arguments or ready text.
 */
package ru.lanvidex.z5rbt.domain.entity.appItem

sealed interface AppMessage {
    data class Code(val code: MessageCode, val args: List<String> = emptyList()) : AppMessage
    data class Text(val text: String) : AppMessage
}
