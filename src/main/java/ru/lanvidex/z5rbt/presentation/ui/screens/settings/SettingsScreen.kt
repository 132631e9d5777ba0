/*
 * Builds the settings screen and wires it to SettingsVM. Settings collects the VM state, turns
 * each user callback into a SettingsIntent, and runs two side effects: opening a share sheet for
 * the log file, and calling onLogout once when state.logout becomes true. SettingsScreen is
 * stateless apart from two dialog flags. It draws the header, user section, general settings card,
 * version line and an optional update button from the state it is given. Data flows one way: state
 * comes down from the VM, and intents go back up through callbacks.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.settings

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.lanvidex.z5rbt.domain.entity.AppThemeMode
import ru.lanvidex.z5rbt.domain.entity.KeyInputFormat
import ru.lanvidex.z5rbt.domain.entity.UpdateInfoDto
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.functions.ComposableLifecycle
import ru.lanvidex.z5rbt.presentation.ui.screens.settings.components.SettingsDialogs
import ru.lanvidex.z5rbt.presentation.ui.screens.settings.components.SettingsKeyItem
import ru.lanvidex.z5rbt.presentation.ui.screens.settings.components.SettingsLanguageItem
import ru.lanvidex.z5rbt.presentation.ui.screens.settings.components.SettingsThemeItem
import ru.lanvidex.z5rbt.presentation.ui.screens.settings.components.SettingsUserSection
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.theme.brushBackground
import ru.lanvidex.z5rbt.presentation.ui.theme.yellow
import ru.lanvidex.z5rbt.presentation.ui.widget.CVButton
import ru.lanvidex.z5rbt.presentation.ui.widget.CVHeader
import ru.lanvidex.z5rbt.presentation.ui.widget.CVItemInfoBt
import ru.lanvidex.z5rbt.presentation.ui.widget.CvItemBlockCard
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.ui.widget.LocalKeyFormat

@Composable
@Preview
internal fun SettingsPreview() {
    Z5RBTTheme(false) {
    }
}

@Composable
internal fun Settings(
    modifier: Modifier = Modifier,
    onLogout: () -> Unit,
    navigateToUpdateApp: (UpdateInfoDto) -> Unit,
) {
    // The ViewModel comes from Hilt and is scoped to the nearest ViewModelStoreOwner, so it
    // survives recomposition and configuration changes within that owner.
    val vm: SettingsVM = hiltViewModel()
    // Reading .value here makes the whole Settings body recompose on every new state emission, and
    // collection stops while the lifecycle is below STARTED.
    val state = vm.state.collectAsStateWithLifecycle().value
    val fileLogs = state.fileLogs

    // Set when the user asked to share logs; the share sheet opens once the file is ready
    var sendingLogs by remember {
        mutableStateOf(false)
    }
    val context = LocalContext.current
    // The effect is keyed on fileLogs, so it restarts only when the file value changes. Requiring
    // sendingLogs as well means that a file already present in state, without a fresh user
    // request, does not open the share sheet.
    LaunchedEffect(fileLogs) {
        if (fileLogs != null && sendingLogs) {
            // The flag is cleared before sharing, so a later fileLogs change without a new tap is
            // ignored.
            sendingLogs = false
            // The authority must match a FileProvider declared for this package with a path that
            // covers the log file. Otherwise getUriForFile throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".provider",
                fileLogs
            )
            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_STREAM, uri)
                // Without this flag, the app chosen in the share sheet could not read the content
                // URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                type = "text/*"
            }
            // A null title lets the system chooser use its default heading.
            val shareIntent = Intent.createChooser(sendIntent, null)
            ContextCompat.startActivity(context, shareIntent, null)
            // The VM is told the file was handed off. Because the effect is keyed on fileLogs, a
            // second share only triggers if the state then delivers a different fileLogs value.
            vm.processIntents(SettingsIntent.ClearedFile)
        }
    }
    // Only ON_CREATE acts, so OnStartSceen is sent once per creation of the lifecycle owner and
    // every other event is ignored.
    ComposableLifecycle { _, lifeEv ->
        when (lifeEv) {
            Lifecycle.Event.ON_CREATE -> {
                vm.processIntents(SettingsIntent.OnStartSceen)
            }

            else -> {}
        }
    }

    // This remembered guard makes onLogout run at most once while this composition lives, even if
    // state.logout is reported true again.
    var navigateBack by remember {
        mutableStateOf(true)
    }
    // The effect runs on first composition and each time state.logout changes; false values do
    // nothing.
    LaunchedEffect(state.logout) {
        if (state.logout) {
            if (navigateBack) {
                navigateBack = false
                onLogout()
            }
        }
    }
    // For onShareLog, the flag is set inside the same click handler that sends ShareLogs, so it is
    // already true when a new fileLogs value restarts the effect above.
    SettingsScreen(
        modifier = modifier,
        state = state,
        onChangeTheme = {
            vm.processIntents(SettingsIntent.OnChangeTheme(it))
        },
        onChangeKeyFormat = {
            vm.processIntents(SettingsIntent.OnChangeKeyFormat(it))
        },
        onShareLog = {
            vm.processIntents(SettingsIntent.ShareLogs)
            sendingLogs = true
        },
        onChangePass = {
            old, new ->
            vm.processIntents(
                SettingsIntent.OnChangePass(
                    oldPass = old,
                    newPass = new
                )
            )
        },
        onLogout = {
            vm.processIntents(SettingsIntent.OnLogout)
        },
        navigateToUpdateApp = navigateToUpdateApp
    )
}


/**
 * This composable renders purely from the state and callbacks it is given. The one exception is
 * the key format, which comes from a composition local instead of SettingsState.
 */
@Composable
internal fun SettingsScreen(
    modifier: Modifier = Modifier,
    state: SettingsState,
    onChangeTheme: (AppThemeMode) -> Unit,
    onChangeKeyFormat: (KeyInputFormat) -> Unit,
    onShareLog: () -> Unit,
    onChangePass: (old: String, new: String) -> Unit,
    onLogout: () -> Unit,
    navigateToUpdateApp: (UpdateInfoDto) -> Unit,
) {

    // The selected key format shown by SettingsKeyItem is read from LocalKeyFormat, not from
    // state. A change made through onChangeKeyFormat only appears here once that local is updated
    // higher up.
    val keyFormat = LocalKeyFormat.current


    // These MutableState objects are passed unchanged to both SettingsDialogs and
    // SettingsUserSection, so both read and write the same two flags.
    val dialogLogout = remember { mutableStateOf(false) }
    val dialogChangePass = remember { mutableStateOf(false) }

    // The dialogs are declared before the Column but take no layout space until shown. They
    // receive the logout and change-password callbacks directly.
    SettingsDialogs(
        dialogLogout,
        dialogChangePass,
        onLogout,
        onChangePass,
    )

    Column(
        modifier = modifier
            .background(brush = brushBackground)
            .fillMaxSize()
    ) {
        CVHeader(
            headerText = stringResource(id = R.string.settings_title),
        )

        // Start and end padding of _5gkdp apply to everything below the header.
        Column(
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen._5gkdp),
                    end = dimensionResource(id = R.dimen._5gkdp)
                )
        ) {

            SettingsUserSection(
                showDialogChangePass = dialogChangePass,
                showDialogExit = dialogLogout
            )
            TextComposeDp(
                Modifier.padding(
                    start = dimensionResource(id = R.dimen._5gkdp),
                    top = dimensionResource(id = R.dimen._10gkdp)
                ),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                text = stringResource(id = R.string.settings_general),
                fontSize = 20
            )
            // The general card stacks the theme, language, key format and logs rows with identical
            // dividers between them. The theme row's selection comes from state.themeMode.
            CvItemBlockCard(
                Modifier.padding(top = dimensionResource(id = R.dimen._5gkdp)),
                content = {
                    SettingsThemeItem(onSelect = onChangeTheme, selected = state.themeMode)

                    HorizontalDivider(
                        Modifier.padding(
                            start = dimensionResource(id = R.dimen._3gkdp),
                            top = dimensionResource(id = R.dimen._3gkdp),
                            end = dimensionResource(id = R.dimen._3gkdp)
                        ),
                        thickness = 1.dp,
                        color = MaterialTheme.colorScheme.outlineVariant
                    )

                    SettingsLanguageItem()

                    HorizontalDivider(
                        Modifier.padding(
                            start = dimensionResource(id = R.dimen._3gkdp),
                            top = dimensionResource(id = R.dimen._3gkdp),
                            end = dimensionResource(id = R.dimen._3gkdp)
                        ),
                        thickness = 1.dp,
                        color = MaterialTheme.colorScheme.outlineVariant
                    )
                    SettingsKeyItem(selected = keyFormat, onSelect = onChangeKeyFormat)
                    HorizontalDivider(
                        Modifier.padding(
                            start = dimensionResource(id = R.dimen._3gkdp),
                            top = dimensionResource(id = R.dimen._3gkdp),
                            end = dimensionResource(id = R.dimen._3gkdp)
                        ),
                        thickness = 1.dp,
                        color = MaterialTheme.colorScheme.outlineVariant
                    )
                    CVItemInfoBt(
                        headerText = stringResource(id = R.string.settings_logs),
                        color = yellow,
                        iconRes = R.drawable.ic_logs_device,
                        additionalText = stringResource(id = R.string.settings_send),
                        onItemClickListener = onShareLog
                    )
                }
            )

            // The version text is built by passing the literal version as the format argument of
            // settings_version_app_format.
            TextComposeDp(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = dimensionResource(id = R.dimen._10gkdp)),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.Normal,
                text = stringResource(id = R.string.settings_version_app_format, "3.2.2"),
                fontSize = 14
            )
            // The update card and button exist only while state.versionUpdate is non-null. When it
            // is null, nothing is drawn after the version line.
            if (state.versionUpdate != null) {
                CvItemBlockCard(
                    modifier = Modifier.padding(dimensionResource(R.dimen._5gkdp)),
                    content = {
                        Column(
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // A click passes the current versionUpdate value to
                            // navigateToUpdateApp. Navigation itself is left to the caller of
                            // Settings.
                            CVButton(
                                modifier = Modifier.padding(dimensionResource(R.dimen._10gkdp)),
                                onClick = { navigateToUpdateApp(state.versionUpdate) },
                                text = stringResource(R.string.common_has_update),
                                color = MaterialTheme.colorScheme.primary,
                                textColor = Color.White,
                                cornerRadius = dimensionResource(R.dimen._20gkdp),
                                textSize = 18,
                            )
                        }
                    }
                )
            }
        }
    }
}
