/*
 * Holds two composable lambdas as static JVM fields so each is created once and reused: one draws
 * the passage list screen with sample data, the other a white add icon.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_list

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.utils.emptyUserPassage

internal object ComposableSingletonsPassageListScreenKt {
    @JvmField
    val lambda_1: @Composable () -> Unit = @Composable {
        // Sample state: the initial view state holding a single empty passage, with callbacks that
        // ignore their arguments.
        PassageListScreen(
            vs = PassageListVS.initial().copy(list = listOf(emptyUserPassage())),
            navigateToEdit = {},
            onDelete = {},
            onRename = { _, _ -> },
            )
    }

    @JvmField
    val lambda_2: @Composable () -> Unit = @Composable {
        // With no content description, accessibility services get no label for this icon.
        Icon(
            painter = painterResource(R.drawable.ic_add),
            contentDescription = null,
            modifier = Modifier,
            tint = Color.White,
        )
    }
}
