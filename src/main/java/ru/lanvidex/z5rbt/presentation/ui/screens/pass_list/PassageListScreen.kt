/*
 * Shows the list of saved passages. The public PassageListScreen gets the Hilt view model,
 * collects its state with lifecycle awareness, and turns splash changes, screen creation, toast
 * acknowledgement, deletes and renames into PassageListIntent calls. It passes the state and
 * callbacks to the internal stateless overload, which draws the header, a lazy list and an add
 * button. State flows down from the view model, and every user action goes back up as an intent.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_list

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.domain.entity.UserPassageDto
import ru.lanvidex.z5rbt.presentation.functions.ComposableLifecycle
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.theme.brushBackground
import ru.lanvidex.z5rbt.presentation.ui.widget.CVHeaderWithIndication
import ru.lanvidex.z5rbt.presentation.utils.asString
import ru.lanvidex.z5rbt.presentation.utils.isNotEmpty
import ru.lanvidex.z5rbt.presentation.utils.preview.ScreenPreviews

@ScreenPreviews
@Composable
fun PreviewPassages() {
    Z5RBTTheme {
    }
}

@Composable
fun PassageListScreen(
    modifier: Modifier = Modifier,
    navigateToEdit: () -> Unit,
    splashState: SplashVS,
) {
    val context = LocalContext.current
    val vm = hiltViewModel<PassageListVM>()
    // Reading .value during composition recomposes the screen on every new state emission, but
    // only while the lifecycle is at least started.
    val vs = vm.state.collectAsStateWithLifecycle().value

    // Keyed on splashState, so it runs on first composition and again each time the parent passes
    // a different splash state, which the view model stores for the header.
    LaunchedEffect(splashState) {
        vm.processIntents(PassageListIntent.UpdateState(splashState))
    }

    // Keying on both the flag and the message lets a new message fire even if showToast stays
    // true. After the toast is shown, ClearedToast tells the view model the message was handled.
    LaunchedEffect(key1 = vs.showToast, key2 = vs.toastMess) {
        if (vs.showToast && vs.toastMess.isNotEmpty()) {
            Toast.makeText(context, vs.toastMess.asString(context), Toast.LENGTH_SHORT).show()
            vm.processIntents(PassageListIntent.ClearedToast)
        }
    }

    // Only ON_CREATE is handled, so OnStartScreen is sent once each time the lifecycle owner is
    // created. Every other event is ignored.
    ComposableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                vm.processIntents(PassageListIntent.OnStartScreen)
            }

            else -> {}
        }
    }
    // Delegates to the stateless overload. onRename forwards the certificate id and new name
    // unchanged into RenameCert.
    PassageListScreen(
        modifier = modifier,
        vs = vs,
        navigateToEdit = navigateToEdit,
        onDelete = { vm.processIntents(PassageListIntent.DeletePassages(it)) },
        onRename = { cid, name ->
            vm.processIntents(
                PassageListIntent.RenameCert(
                    cid,
                    name,
                )
            )
        },
    )
}

/**
 * Takes state and callbacks as parameters and holds no view model, so it can be composed with any
 * PassageListVS.
 */
@Composable
internal fun PassageListScreen(
    modifier: Modifier = Modifier,
    vs: PassageListVS,
    navigateToEdit: () -> Unit,
    onDelete: (UserPassageDto) -> Unit,
    onRename: (String, String) -> Unit
) {

    // Keeps the scroll position across recompositions.
    val state = rememberLazyListState()

    Box(
        modifier = modifier
            .background(brush = brushBackground)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.align(Alignment.TopStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            CVHeaderWithIndication(
                headerText = stringResource(R.string.pass_list_title),
                splashState = vs.splashVS,
            )
            // Item keys must be unique, and Compose rejects duplicate keys, so each cidCertificate
            // may appear only once in vs.list. The 60 bottom content padding lets the last item
            // scroll clear of the floating button.
            LazyColumn(
                modifier = Modifier.padding(
                    top = dimensionResource(id = R.dimen._10gkdp),
                    bottom = dimensionResource(id = R.dimen._10gkdp)
                ),
                state = state,
                contentPadding = PaddingValues(bottom = dimensionResource(id = R.dimen._60gkdp)),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen._10gkdp))
            ) {
                // Passages are keyed by their certificate id
                itemsIndexed(
                    vs.list,
                    key = { _, it -> it.cidCertificate }) { index, _ ->
                    PassageListItemContent(index, vs.list, onDelete, onRename)
                }
            }
        }

        // Drawn after the Column inside the Box, so it sits over the list at the bottom end
        // corner. Its click only calls navigateToEdit.
        FloatingActionButton(
            onClick = { navigateToEdit() },
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(
                    end = dimensionResource(id = R.dimen._20gkdp),
                    bottom = dimensionResource(id = R.dimen._20gkdp)
                ),
            containerColor = MaterialTheme.colorScheme.primary
        ) {
            // The tint is fixed to white whatever the theme, against the primary container color.
            Icon(painter = painterResource(R.drawable.ic_add), contentDescription = null, tint = Color.White)
        }
    }
}
