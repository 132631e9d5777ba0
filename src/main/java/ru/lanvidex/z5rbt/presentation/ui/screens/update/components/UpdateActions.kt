/*
 * Composables for the update screen's action area. A stage derived from UpdateVS chooses the
 * bottom action's hint, button label and colors. A dropdown menu offers opening a file, and an
 * overlay blocks input while the update finishes. The menu's visibility lives in a MutableState
 * owned by the caller, and both dismissal and the menu item's callback set it back to false.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.update.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.menu.MenuUpdateDevice
import ru.lanvidex.z5rbt.presentation.ui.screens.update.UpdateVS
import ru.lanvidex.z5rbt.presentation.ui.widget.CVButton
import ru.lanvidex.z5rbt.presentation.ui.widget.CvItemBlockCard
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.ui.widget.TextMediumDp

/**
 * Order matters: startUpdating is checked before the file data, so a running update reports
 * UPDATING even while dataUpdateDeviceDto is non-null. Only when neither holds is the stage
 * NO_FILE.
 */
val UpdateVS.stage: UpdateStage
    get() = when {
        startUpdating -> UpdateStage.UPDATING
        dataUpdateDeviceDto != null -> UpdateStage.READY
        else -> UpdateStage.NO_FILE
    }

@Composable
fun UpdateMenu(
    showMenu: MutableState<Boolean>,
    onOpenFile: () -> Unit,
) {
    // Returning early removes the menu from composition entirely, which is why expanded can be the
    // constant true below; showMenu alone controls visibility.
    if (!showMenu.value) return
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = dimensionResource(R.dimen._8gkdp)),
    ) {
        // Dismissing clears showMenu, so the next recomposition takes the early return. The -10 dp
        // x offset shifts the menu left of its anchor.
        DropdownMenu(
            expanded = true,
            onDismissRequest = { showMenu.value = false },
            modifier = Modifier.background(MaterialTheme.colorScheme.background),
            offset = DpOffset((-10).dp, 0.dp),
        ) {
            // The menu is closed before onOpenFile runs, so the callback already sees showMenu as
            // false.
            MenuUpdateDevice(showMenu) {
                showMenu.value = false
                onOpenFile()
            }
        }
    }
}

@Composable
fun BottomActions(
    modifier: Modifier,
    stage: UpdateStage,
    canStartUpdate: Boolean,
    onRunUpdate: () -> Unit,
) {
    // Pairs the hint text with the button label for each stage; for example, READY gives the
    // press-update hint and the refresh label. Whatever the label says, every click calls
    // onRunUpdate, so the caller decides what a press means in each stage.
    val (hint, action) = when (stage) {
        UpdateStage.UPDATING -> stringResource(R.string.update_processing) to
            stringResource(R.string.common_cancel)

        UpdateStage.READY -> stringResource(R.string.update_press_update) to
            stringResource(R.string.common_refresh)

        UpdateStage.NO_FILE -> stringResource(R.string.update_load_file) to
            stringResource(R.string.common_load)
    }

    val isUpdating = stage == UpdateStage.UPDATING
    // While updating, the button stays enabled regardless of canStartUpdate, so the cancel action
    // is reachable. In other stages canStartUpdate alone decides.
    val enabled = isUpdating || canStartUpdate

    // Updating is tested first, so the disabled color never applies during an update. For example,
    // READY with canStartUpdate false gives enabled false, an onSurfaceVariant container and white
    // text.
    val containerColor = when {
        isUpdating -> MaterialTheme.colorScheme.surfaceContainer
        !enabled -> MaterialTheme.colorScheme.onSurfaceVariant
        else -> MaterialTheme.colorScheme.primary
    }
    val contentColor = if (isUpdating) {
        MaterialTheme.colorScheme.onSurface
    } else {
        Color.White
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TextComposeDp(
            text = hint,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 14,
            modifier = Modifier
                .wrapContentWidth()
                .padding(bottom = dimensionResource(R.dimen._10gkdp)),
        )
        CVButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen._8gkdp),
                    end = dimensionResource(R.dimen._8gkdp),
                    bottom = dimensionResource(R.dimen._20gkdp),
                ),
            onClick = { onRunUpdate() },
            text = action,
            color = containerColor,
            textColor = contentColor,
            enabled = enabled,
        )
    }
}

/**
 * Shows a centered card with an indeterminate spinner and the finished message. remember keeps one
 * interaction source across recompositions, and the null indication means swallowed taps show no
 * ripple.
 */
@Composable
fun FinishOverlay() {
    // Full-screen overlay that swallows clicks while the update finishes
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) { },
    ) {
        CvItemBlockCard(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth().padding(horizontal = dimensionResource(R.dimen._15gkdp)),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.padding(bottom = 20.dp),
                )
                TextMediumDp(text = stringResource(R.string.update_finished))
            }
        }
    }
}
