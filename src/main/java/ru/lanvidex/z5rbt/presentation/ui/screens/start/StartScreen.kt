/*
 * Shows a progress screen while StartViewModel decides where the app should go at start, then
 * navigates there once. On ON_CREATE it sends CheckLogicNavigation, carrying checkUpdate, to the
 * view model. The decision comes back as viewState.logic. A LaunchedEffect keyed on that value
 * calls the matching navigation callback. A remembered flag lets only the first non-null decision
 * navigate while this composable stays in composition.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.start

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.lanvidex.z5rbt.domain.entity.StartLogicDto
import ru.lanvidex.z5rbt.domain.entity.UpdateInfoDto
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.functions.ComposableLifecycle
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.theme.brushBackground
import ru.lanvidex.z5rbt.presentation.ui.widget.ProgressScreen

@Composable
fun StartScreen(
    modifier: Modifier = Modifier,
    checkUpdate: Boolean,
    navigateToPermission: () -> Unit,
    navigateToLoginScreen: (Boolean) -> Unit,
    navigateToHomeScreen: () -> Unit,
    navigateToDownload: (UpdateInfoDto) -> Unit,
) {
    // The view model is obtained through Hilt, so it comes from the surrounding owner's ViewModel
    // store rather than being created by this function.
    val model: StartViewModel = hiltViewModel()
    // Collection is tied to the lifecycle, so state changes only reach the effect below while the
    // lifecycle is active.
    val viewState by model.state.collectAsStateWithLifecycle()
    // Guards against navigating more than once
    val navigation = remember { mutableStateOf(true) }

    // Keyed on logic, so the effect restarts each time the view model publishes a different
    // decision; a null decision does nothing.
    LaunchedEffect(viewState.logic) {
        when (viewState.logic) {
            is StartLogicDto.NavigateLogin -> if (navigation.value) {
                // viewState is a delegated property, so Kotlin cannot smart-cast it after the is
                // check and an explicit cast is needed.
                val isOnline = (viewState.logic as StartLogicDto.NavigateLogin).isOnline
                // The flag is cleared before the callback runs, so a later decision delivered to
                // this composition cannot trigger a second navigation.
                navigation.value = false
                navigateToLoginScreen(isOnline)
            }

            is StartLogicDto.NavigateHome -> if (navigation.value) {
                navigation.value = false
                navigateToHomeScreen()
            }

            is StartLogicDto.NavigatePermission -> if (navigation.value) {
                navigation.value = false
                navigateToPermission()
            }

            is StartLogicDto.NavigateToDownload -> if (navigation.value) {
                navigation.value = false
                // The update details are forwarded to the download destination.
                navigateToDownload((viewState.logic as StartLogicDto.NavigateToDownload).updateInfoDto)
            }

            null -> Unit
        }
    }

    ComposableLifecycle { _, event ->
        when(event) {
            // Only ON_CREATE starts the check; every other lifecycle event is ignored.
            Lifecycle.Event.ON_CREATE -> model.processIntents(StartIntent.CheckLogicNavigation(checkUpdate))
            else -> Unit
        }
    }
    // The progress UI is shown regardless of the current decision; leaving this screen is left to
    // the navigation callbacks.
    StartScreenInfo(modifier = modifier)
}

@Composable
internal fun StartScreenInfo(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .background(brushBackground)
            .fillMaxSize()
    ) {
        ProgressScreen(info = stringResource(id = R.string.start_checking_data))
    }
}

@Preview
@Composable
fun PreviewStartScreen() {
    Z5RBTTheme(true) {
    }
}
