package ru.lanvidex.z5rbt.presentation.utils

sealed interface UiText {

    data class Plain(val text: String): UiText
    data class Res(val id: Int, val args: List<Any> = listOf()): UiText

    companion object {
        val Empty: UiText = Plain("")

        /**
         * Varargs become a list, so Res equality compares arguments by content.
         */
        fun res(id: Int, vararg args: Any): UiText = Res(id, args.toList())
    }
}
