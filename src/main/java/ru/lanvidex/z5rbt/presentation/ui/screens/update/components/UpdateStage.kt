package ru.lanvidex.z5rbt.presentation.ui.screens.update.components

/**
 * The update card is in exactly one of these stages at a time.
 */
enum class UpdateStage {
    UPDATING,
    READY,
    NO_FILE
}
