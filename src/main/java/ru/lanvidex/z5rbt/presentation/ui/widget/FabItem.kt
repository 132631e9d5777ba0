package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.ui.graphics.painter.Painter

/**
 * One action of MultiFloatingActionButton: its icon, label and what a tap does.
 */
data class FabItem(
    val icon: Painter,
    val label: String,
    val onFabItemClicked: () -> Unit,
)

/** Whether MultiFloatingActionButton shows its actions. */
enum class MultiFabState {
    COLLAPSED,
    EXPANDED,
}
