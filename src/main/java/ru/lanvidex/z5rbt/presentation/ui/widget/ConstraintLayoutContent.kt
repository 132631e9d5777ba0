/*
 * Composes a header row inside a ConstraintLayout scope: an optional back arrow at the start, a
 * title between guidelines at 20% and 80% of the width, and an optional menu icon at the end.
 * Writing contentTracker on each pass prompts a measure policy that reads it to remeasure. After
 * composition, a side effect snapshots the resulting constraints through ApplyConstraintSet.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

import ru.lanvidex.z5rbt.presentation.R

private class ConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet?>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val onBackListener: (() -> Unit)?,
    private val headerText: String,
    private val showMenu: MutableState<Boolean>?,
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Writing this state on every composition invalidates any measurement that read it, such
        // as HeaderMeasurePolicy, so the new content gets remeasured.
        contentTracker.value = Unit
        // The source is marked as content only while it is still Unknown; any other value is left
        // as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Resets the scope before the refs and guidelines below are created again on this pass.
        scope.reset()
        // All three refs are created even when the back or menu icon is absent; an unused ref is
        // simply never constrained.
        val (arrowBackRef, titleRef, menuRef) = scope.createRefs()
        // Fractions of the parent width, so a 400 dp header puts these at 80 dp and 320 dp.
        val gl20 = scope.createGuidelineFromStart(0.2f)
        val gl80 = scope.createGuidelineFromStart(0.8f)
        // The back arrow appears only when a listener is given; remember keyed on the listener
        // keeps the same BackClickAction until the listener changes.
        onBackListener?.let {
            val onBackAction = remember(it) { BackClickAction(it) }
            Image(
                painter = painterResource(R.drawable.ic_arrow_back),
                contentDescription = "",
                modifier = with(scope) { Modifier.constrainAs(arrowBackRef, ConstrainTopBottomStart) }
                    .padding(start = dimensionResource(R.dimen._8gkdp))
                    .clickable(onClick = onBackAction),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.onSurface)
            )
        }
        // Keyed on both anchors, so the title constraint is rebuilt only when either differs from
        // the previous composition.
        val titleConstraint = remember(gl20, gl80) { TitleConstraint(gl20, gl80) }
        TextComposeDp(
            modifier = with(scope) { Modifier.constrainAs(titleRef, titleConstraint) },
            color = MaterialTheme.colorScheme.onSurface,
            text = headerText,
            fontSize = 20
        )
        // The menu icon appears only when a visibility state is passed, and each click flips that
        // state.
        showMenu?.let {
            val menuAction = remember(it) { ToggleMenuAction(it) }
            Image(
                painter = painterResource(R.drawable.ic_menu),
                contentDescription = "",
                modifier = with(scope) { Modifier.constrainAs(menuRef, MenuConstraint) }
                    .padding(end = dimensionResource(R.dimen._8gkdp))
                    .clickable(onClick = menuAction),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.onSurface)

            )
        }

        // Start and end are not keys, so if different states are passed later, the old
        // ApplyConstraintSet is kept until scope or channel changes.
        val applyConstraintSet = remember(scope, channel) {
            ApplyConstraintSet(scope, start, end, channel)
        }
        // SideEffect runs after each successful composition, so the snapshot sees all the
        // constrainAs calls made above.
        SideEffect(applyConstraintSet)
    }
}
