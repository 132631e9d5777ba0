/*
 * Attaches the constraint measurer to semantics as a design info provider.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

/**
 * The cast requires the given Measurer to implement DesignInfoProvider, or the call throws
 * ClassCastException.
 */
fun designInfoSemantics(
    measurer: Measurer,
): SemanticsPropertyReceiver.() -> Unit = {
    setDesignInfoProvider(measurer as DesignInfoProvider)
}
