/*
 * Runs an in-app update flow, from install permission through download to install. UpdateApp reads
 * its state from a Hilt view model and forwards user actions, lifecycle events and activity
 * results to it as intents. It also turns one-shot state flags into side effects: a toast, and one
 * call to navigate back. UpdateAppScreen only renders: it shows a permission request, download
 * progress, or a card offering either download or install. The postpone button sits at the bottom
 * in every state.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.update_app

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.lanvidex.z5rbt.domain.entity.UpdateInfoDto
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.functions.ComposableLifecycle
import ru.lanvidex.z5rbt.presentation.ui.screens.update_app.components.PermissionRequiredScreen
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.theme.brushBackground
import ru.lanvidex.z5rbt.presentation.ui.widget.CVButton
import ru.lanvidex.z5rbt.presentation.ui.widget.CVHeader
import ru.lanvidex.z5rbt.presentation.ui.widget.CvItemBlockCard
import ru.lanvidex.z5rbt.presentation.ui.widget.Downloader
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.utils.asString
import ru.lanvidex.z5rbt.presentation.utils.isNotEmpty

/**
 * Renders the stateless screen with the initial view state and no-op callbacks, so the preview
 * needs no view model or Hilt graph.
 */
@Preview
@Composable
fun PreviewDownload() {
    Z5RBTTheme(true) {
        UpdateAppScreen(
            modifier = Modifier,
            vs = UpdateAppVS.initial(),
            onRequestPermission = {},
            onInstall = {},
            onDownload = {},
            onPostpone = {}
        )
    }
}

/**
 * updateInfo is passed to both InitConfiguration and DownloadFile. onBackPressed is used both as
 * the postpone action and as the reaction to navigateUp in the view state.
 */
@Composable
fun UpdateApp(
    modifier: Modifier = Modifier,
    updateInfo: UpdateInfoDto,
    onBackPressed: () -> Unit
) {
    val vm: UpdateAppVM = hiltViewModel()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED; reading
    // .value here makes the composable recompose on every new view state.
    val vs = vm.state.collectAsStateWithLifecycle().value
    val context = LocalContext.current
    // Re-armed on every resume so the installer is launched at most once per resume
    val lifecycleEvent = remember { mutableStateOf(true) }
    ComposableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                // Configuration is sent on ON_CREATE rather than in the composable body, so
                // recompositions do not resend it; the context goes along with the update info.
                vm.processIntents(UpdateAppIntent.InitConfiguration(updateInfo, context))
            }

            Lifecycle.Event.ON_RESUME -> {
                // Clears the block that onInstall sets. For example, the user taps install and the
                // system installer covers the app; on return, ON_RESUME sets the flag to true, so
                // a later tap can launch the installer again.
                lifecycleEvent.value = true
            }

            else -> {}
        }
    }
    // Stops navigateUp from calling onBackPressed more than once while this composable stays in
    // composition, even if the effect runs again.
    val needBack = remember { mutableStateOf(true) }
    // The effect restarts only when navigateUp changes value, and it acts only on true.
    LaunchedEffect(vs.navigateUp) {
        if (vs.navigateUp && needBack.value) {
            needBack.value = false
            onBackPressed()
        }
    }
    // Keyed on both the flag and the message, so a new message arriving while showToast is still
    // true is shown as well.
    LaunchedEffect(vs.showToast, vs.toastMess) {
        if (vs.showToast) {
            // An empty message shows nothing and is not cleared. A non-empty one is shown once,
            // then ClearedToast lets the view model reset it, so the same toast does not reappear.
            if (vs.toastMess.isNotEmpty()) {
                Toast.makeText(context, vs.toastMess.asString(context), Toast.LENGTH_SHORT).show()
                vm.processIntents(UpdateAppIntent.ClearedToast)
            }
        }
    }
    // Used to open the install-permission activity. The result content and code are ignored;
    // whatever the user did there, InitConfiguration is sent again so the view state can catch up.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        vm.processIntents(UpdateAppIntent.InitConfiguration(updateInfo, context))
    }
    // Maps screen callbacks to actions. Permission requests go through the launcher above;
    // download becomes a view-model intent; install runs locally on the downloaded file; postpone
    // returns to the caller.
    UpdateAppScreen(
        modifier = modifier,
        vs = vs,
        onRequestPermission = {
            requestInstallPermission(context, launcher)
        },
        onInstall = {
            vs.fileApk?.also { file ->
                if (lifecycleEvent.value) {
                    // Cleared before installing, so a second tap before the next resume does
                    // nothing. When fileApk is null, onInstall does nothing at all.
                    lifecycleEvent.value = false
                    installApk(context, file)
                }
            }
        },
        onDownload = {
            vm.processIntents(UpdateAppIntent.DownloadFile(updateInfo))
        },
        onPostpone = onBackPressed
    )
}

/**
 * Holds no state of its own. Every action leaves through the four callbacks, which is what lets
 * the preview render it with empty lambdas.
 */
@Composable
internal fun UpdateAppScreen(
    modifier: Modifier,
    vs: UpdateAppVS,
    onRequestPermission: () -> Unit,
    onInstall: () -> Unit,
    onDownload: () -> Unit,
    onPostpone: () -> Unit,
) {
    // The column holds the content at the top; the postpone button is aligned separately to the
    // bottom center of the same full-screen box.
    Box(
        modifier = modifier
            .background(brush = brushBackground)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.TopStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            CVHeader(
                modifier = Modifier,
                headerText = stringResource(R.string.update_app_title)
            )
            // Branch order matters. The permission check comes first, so with permissionInstall
            // false the permission screen is shown even if a downloaded file exists.
            when {
                vs.permissionInstall.not() -> {
                    PermissionRequiredScreen(
                        onRequestPermission = onRequestPermission
                    )
                }

                // Progress shows only while a download has started and no file exists yet. Once
                // fileApk is set, control falls through to the install view even if startDownload
                // is still true.
                vs.startDownload && vs.fileApk == null -> {
                    Downloader(
                        progress = vs.progress,
                        headerText = stringResource(R.string.update_app_downloading)
                    )
                }

                else -> {
                    // Reached with no permission problem and no running download. No file yet
                    // offers the download; a file offers the install.
                    if (vs.fileApk == null) {
                        CvItemBlockCard(
                            modifier = Modifier
                                .padding(
                                    start = dimensionResource(id = R.dimen._5gkdp),
                                    top = dimensionResource(id = R.dimen._10gkdp),
                                    end = dimensionResource(id = R.dimen._5gkdp),
                                )
                                .fillMaxWidth()
                        ) {
                            Column(
                                modifier = Modifier.padding(
                                    start = dimensionResource(id = R.dimen._8gkdp),
                                    top = dimensionResource(id = R.dimen._5gkdp),
                                    end = dimensionResource(id = R.dimen._8gkdp),
                                    bottom = dimensionResource(id = R.dimen._10gkdp),
                                ),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                TextComposeDp(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(
                                            start = dimensionResource(id = R.dimen._10gkdp),
                                            end = dimensionResource(id = R.dimen._10gkdp),
                                        ),
                                    color = MaterialTheme.colorScheme.onSurface,
                                    textAlign = TextAlign.Center,
                                    text = stringResource(R.string.update_app_new_version),
                                    fontSize = 18,
                                )
                                // onDownload sends DownloadFile; this card stays visible until
                                // startDownload turns true or a file appears.
                                CVButton(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(
                                            start = dimensionResource(id = R.dimen._8gkdp),
                                            top = dimensionResource(id = R.dimen._10gkdp),
                                            end = dimensionResource(id = R.dimen._8gkdp),
                                        ),
                                    onClick = onDownload,
                                    text = stringResource(R.string.update_app_download),
                                    textColor = MaterialTheme.colorScheme.primary,
                                    color = Color.White
                                )
                            }
                        }
                    } else {
                        TextComposeDp(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = dimensionResource(id = R.dimen._10gkdp),
                                    top = dimensionResource(id = R.dimen._20gkdp),
                                    end = dimensionResource(id = R.dimen._10gkdp),
                                ),
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            text = stringResource(R.string.update_app_file_downloaded),
                            fontSize = 18,
                        )
                        // Calls onInstall, which in UpdateApp launches the installer only when the
                        // resume flag allows it.
                        CVButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = dimensionResource(id = R.dimen._8gkdp),
                                    top = dimensionResource(id = R.dimen._10gkdp),
                                    end = dimensionResource(id = R.dimen._8gkdp),
                                    bottom = dimensionResource(id = R.dimen._20gkdp)
                                ),
                            onClick = onInstall,
                            text = stringResource(R.string.update_app_install),
                            textColor = MaterialTheme.colorScheme.primary,
                            color = Color.White
                        )
                    }
                }
            }
        }
        // Placed outside the when, so postpone is available in every state, including during the
        // permission request and the download.
        CVButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(id = R.dimen._10gkdp),
                    end = dimensionResource(id = R.dimen._10gkdp),
                    bottom = dimensionResource(id = R.dimen._20gkdp)
                ),
            onClick = onPostpone,
            text = stringResource(R.string.update_app_postpone),
            textColor = MaterialTheme.colorScheme.primary,
            color = Color.White
        )
    }
}
