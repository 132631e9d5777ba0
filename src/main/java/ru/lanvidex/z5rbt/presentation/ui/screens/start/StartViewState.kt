/*
 * Holds the start screen's view state; initial() yields a state whose logic is still null.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.start

import ru.lanvidex.z5rbt.domain.entity.StartLogicDto

data class StartViewState(
    val logic: StartLogicDto?,
) {
    companion object {
        fun initial() = StartViewState(
            logic = null,
        )
    }
}
