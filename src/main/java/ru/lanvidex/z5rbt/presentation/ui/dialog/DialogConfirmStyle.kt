/*
 * Selects the confirm-button style for CVDialog; these dialogs pass PRIMARY or TIMER.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

enum class DialogConfirmStyle {
    DEFAULT,
    PRIMARY,
    TIMER,
}
