/*
 * Holds user-facing text as either a literal string or a string resource id with format arguments,
 * and turns it into a String only once a Context is at hand. Domain AppMessage values convert to
 * UiText, with message codes mapped through toStringRes. The composable overloads take the Context
 * from LocalContext.
 */
package ru.lanvidex.z5rbt.presentation.utils

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import ru.lanvidex.z5rbt.domain.entity.appItem.AppMessage

sealed interface UiText {

    data class Plain(val text: String): UiText
    data class Res(val id: Int, val args: List<Any> = listOf()): UiText

    companion object {
        val empty: UiText = Plain("")

        fun res(id: Int, vararg args: Any): UiText = Res(id, args.toList())
    }
}

/**
 * A resource always counts as non-empty without being resolved, even if its string turns out
 * blank.
 */
fun UiText.isNotEmpty(): Boolean = when (this) {
    is UiText.Plain -> text.isNotEmpty()
    is UiText.Res -> true
}

@Composable
fun UiText.asString(): String = asString(LocalContext.current)

/**
 * The arguments are spread as format args only when present, so a resource with no args is read
 * without formatting.
 */
fun UiText.asString(context: Context): String = when (this) {
    is UiText.Plain -> text
    is UiText.Res -> if (args.isEmpty()) context.getString(id) else context.getString(id, *args.toTypedArray())
}

/**
 * Преобразование доменного [AppMessage] в [UiText].
 */
fun AppMessage.toUiText(): UiText = when (this) {
    is AppMessage.Text -> UiText.Plain(text)
    is AppMessage.Code -> UiText.Res(code.toStringRes(), args)
}

@Composable
fun AppMessage.resolve(): String = toUiText().asString()

fun AppMessage.resolve(context: Context): String = toUiText().asString(context)
