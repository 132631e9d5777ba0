/*
 * Draws an expandable floating action button: tapping the main button toggles a shared
 * COLLAPSED/EXPANDED state, which animates the main icon's rotation and the appearance of a stack
 * of smaller item buttons above it. MultiFloatingActionButton owns the state and a single
 * Transition built from it, and passes both to each SmallFloatingActionButtonRow. The rows read
 * the transition for their fade and scale, and write the state back to COLLAPSED after an item is
 * chosen. While expanded, the back button, a tap outside the buttons, or an item tap also collapse
 * the menu.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.dimensionResource
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.primaryColor

@Composable
fun MultiFloatingActionButton(
    modifier: Modifier = Modifier,
    fabIcon: Painter,
    items: List<FabItem>,
    showLabels: Boolean = true,
    onStateChange: ((MultiFabState) -> Unit)? = null
) {
    // Remembered across recompositions and starts COLLAPSED; every composable below reads or
    // writes this one object.
    val fabState = remember { mutableStateOf(MultiFabState.COLLAPSED) }
    // The same transition is passed to every row so the main icon and all items animate from one
    // target state.
    val transition = updateTransition(targetState = fabState.value, label = "")

    // The toggle is decided from transition.currentState, which holds the state the transition is
    // leaving until it finishes, so a second tap during an expand animation sets EXPANDED again
    // rather than reversing it. Only this path reports the new state through onStateChange; the
    // back button, the outside tap and item clicks do not.
    val onStateChanged: () -> Unit = {
        fabState.value =
            if (transition.currentState == MultiFabState.EXPANDED) {
                MultiFabState.COLLAPSED
            } else {
                MultiFabState.EXPANDED
            }
        onStateChange?.invoke(fabState.value)
    }

    val rotation by transition.animateFloat(
        transitionSpec = { tween() }, label = ""
    ) {
        // The main icon turns 45 degrees when expanded and back to 0 when collapsed.
        if (it == MultiFabState.EXPANDED) 45f else 0f
    }

    // Back presses are intercepted only while expanded, so a collapsed menu leaves back navigation
    // to the rest of the screen.
    BackHandler(enabled = fabState.value == MultiFabState.EXPANDED) {
        fabState.value = MultiFabState.COLLAPSED
    }

    // When expanded, the full-size box becomes clickable, so a tap anywhere outside the buttons
    // collapses the menu; the null indication suppresses the ripple on that tap.
    Box(
        modifier = if(fabState.value == MultiFabState.EXPANDED)
            modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    // ripple 制御
                    indication = null,
                    onClick = { fabState.value = MultiFabState.COLLAPSED })
        else
            modifier
                .fillMaxSize()
        ,
        contentAlignment = Alignment.BottomEnd,
    ) {
        // A fixed-height area anchored at the bottom end, sized from a dimension resource, holds
        // the dark backdrop behind the buttons.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen._200gkdp)),
            contentAlignment = Alignment.BottomEnd
        ) {
            // The translucent black circle is composed only while expanded, so it appears and
            // disappears at once instead of following the transition.
            if (fabState.value == MultiFabState.EXPANDED) {
                val alphaColor = Color.Black.copy(alpha = 0.8f)
                val radius = dimensionResource(R.dimen._120gkdp)
                Canvas(modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        scaleX = 2.2f
                        scaleY = 2.1f
                    }
                ) {
                    translate(150f, 300f) {
                        scale(5f) {}
                        drawCircle(
                            color = alphaColor, radius = radius.toPx()
                        )
                    }
                }
            }
        }

        // Items are laid out top to bottom in list order, ending just above the main button.
        Column(
            verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.End
        ) {
            items.forEach { item ->
                SmallFloatingActionButtonRow(
                    item = item,
                    showLabels = showLabels,
                    stateTransition = transition,
                    currentState = fabState
                )

                // A spacer follows every item, including the last, which also separates the last
                // item from the main button.
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen._8gkdp)))
            }

            FloatingActionButton(
                onClick = { onStateChanged() },
                containerColor = primaryColor
            ) {
                Icon(
                    painter = fabIcon,
                    contentDescription = null,
                    modifier = Modifier.rotate(rotation),
                    tint = Color.White,
                )
            }
        }
    }
}

/**
 * Shows one menu item, an optional label plus a small circular button, faded and scaled by the
 * shared transition.
 */
@Composable
fun SmallFloatingActionButtonRow(
    item: FabItem,
    showLabels: Boolean,
    stateTransition: Transition<MultiFabState>,
    currentState: MutableState<MultiFabState>
) {
    val alpha by stateTransition.animateFloat(
        transitionSpec = { tween() }, label = ""
    ) { state -> if (state == MultiFabState.EXPANDED) 1f else 0f }
    // The transition value is smoothed again by animateFloatAsState, so the rendered alpha trails
    // the transition slightly.
    val alphaValue by animateFloatAsState(
        targetValue = alpha, label = ""
    )
    val scale by stateTransition.animateFloat(
        label = ""
    ) { state -> if (state == MultiFabState.EXPANDED) 1.0f else 0.0f }
    // With scale at 0 when collapsed, the row stays composed but is drawn at zero size.
    val scaleValue by animateFloatAsState(
        targetValue = scale, label = ""
    )

    // The item's own action runs first, then the whole menu collapses through the shared state.
    val onClick: () -> Unit = {
        item.onFabItemClicked()
        currentState.value = MultiFabState.COLLAPSED
    }
Row(
        modifier = Modifier
            .alpha(alphaValue)
            .scale(scaleValue),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When shown, the label is clickable and triggers the same action as the small button.
        if (showLabels) {
            val label = item.label
            TextComposeDp(
                text = label,
                modifier = Modifier
                    .padding(
                        top = dimensionResource(R.dimen._2gkdp),
                        end = dimensionResource(R.dimen._5gkdp),
                        bottom = dimensionResource(R.dimen._2gkdp),
                    )
                    .clickable(onClick = onClick),
                color = Color.White,
                fontSize = 16
            )
        }

        FloatingActionButton(
            onClick = onClick,
            modifier = Modifier
                .size(dimensionResource(R.dimen._25gkdp))
                .padding(dimensionResource(R.dimen._2gkdp)),
            shape = CircleShape,
            containerColor = primaryColor,
        ) {
            Icon(
                painter = item.icon,
                contentDescription = item.label,
                tint = Color.White
            )
        }
    }

}
