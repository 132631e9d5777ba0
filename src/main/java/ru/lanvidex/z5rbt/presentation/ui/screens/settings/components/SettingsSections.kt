/*
 * Builds the settings screen's user block, its logout and change-password dialogs, and three
 * drop-down pickers in Jetpack Compose. The user section and the dialogs share two caller-owned
 * MutableState<Boolean> flags. The user section only sets a flag to true. SettingsDialogs reads
 * the flag, shows the matching dialog, and sets the flag back to false on confirm or dismiss. The
 * key-format, theme and language items all hand off to one generic private picker, each supplying
 * its option list, a composable title mapper and a selection callback.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.settings.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import ru.lanvidex.z5rbt.domain.entity.AppThemeMode
import ru.lanvidex.z5rbt.domain.entity.KeyInputFormat
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.dialog.DialogChangeUserPass
import ru.lanvidex.z5rbt.presentation.ui.dialog.DialogMess
import ru.lanvidex.z5rbt.presentation.ui.theme.cian
import ru.lanvidex.z5rbt.presentation.ui.theme.orange
import ru.lanvidex.z5rbt.presentation.ui.theme.purple
import ru.lanvidex.z5rbt.presentation.ui.widget.CVItemInfoText
import ru.lanvidex.z5rbt.presentation.ui.widget.CvItemBlockCard
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.ui.widget.titleRes as keyInputTitleRes
import ru.lanvidex.z5rbt.presentation.utils.locale.AppLanguage
import ru.lanvidex.z5rbt.presentation.utils.locale.AppLocale

/** Декларативная обёртка диалогов экрана настроек. */
@Composable
fun SettingsDialogs(
    showDialogExit: MutableState<Boolean>,
    showDialogChangePass: MutableState<Boolean>,
    onLogout: () -> Unit,
    onChangePass: (currentPassword: String, newPassword: String) -> Unit,
) {
    // The logout dialog exists in composition only while the flag is true, so clearing it in
    // either callback removes the dialog on the next recomposition.
    if (showDialogExit.value) {
        val title = stringResource(R.string.settings_logout)
        val body = stringResource(R.string.settings_logout_mess)
        // Keyed on both the state object and onLogout, so a new callback from the caller rebuilds
        // the lambda instead of keeping a stale one; the flag is cleared before onLogout runs.
        val logout = remember(showDialogExit, onLogout) {
            fun() {
                showDialogExit.value = false
                onLogout()
            }
        }
        // Dismissing only lowers the flag and never calls onLogout.
        val onDismiss = remember(showDialogExit) {
            fun() {
                showDialogExit.value = false
            }
        }
        DialogMess(
            onConfirm = logout,
            onDismiss = onDismiss,
            headerText = title,
            mess = body,
        )
    }
    // Works the same way as the logout dialog but with its own flag, so both dialogs can be open
    // at once if both flags are true.
    if (showDialogChangePass.value) {
        // The old and new password strings are forwarded to onChangePass unchanged; this code does
        // no check on them.
        val onConfirm = remember(showDialogChangePass, onChangePass) {
            fun(old: String, new: String) {
                showDialogChangePass.value = false
                onChangePass(old, new)
            }
        }
        val onDismiss = remember(showDialogChangePass) {
            fun() {
                showDialogChangePass.value = false
            }
        }
        DialogChangeUserPass(
            onConfirm = onConfirm,
            onDismiss = onDismiss,
        )
    }
}

/**
 * Needs the same two state objects that are passed to SettingsDialogs, otherwise the taps here
 * open nothing.
 */
@Composable
fun SettingsUserSection(
    showDialogExit: MutableState<Boolean>,
    showDialogChangePass: MutableState<Boolean>,
) {
    // SpaceBetween pushes the section title to the left edge and the underlined logout link to the
    // right edge.
    Row(
        Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        TextComposeDp(
            Modifier.padding(
                start = dimensionResource(R.dimen._5gkdp),
                top = dimensionResource(R.dimen._10gkdp),
            ),
            MaterialTheme.colorScheme.onSurfaceVariant,
            text = stringResource(R.string.settings_user),
            fontSize = 20,
        )
        // Remembered per state object so the click lambda stays the same across recompositions;
        // the tap only raises the flag and never logs out directly.
        val onShow = remember(showDialogExit) { fun() { showDialogExit.value = true } }
        TextComposeDp(
            Modifier
                .padding(
                    top = dimensionResource(R.dimen._10gkdp),
                    end = dimensionResource(R.dimen._8gkdp),
                )
                .clickable(onClick = onShow),
            MaterialTheme.colorScheme.onSurface,
            text = stringResource(R.string.settings_logout),
            fontSize = 16,
            textDecoration = TextDecoration.Underline,
        )
    }
    CvItemBlockCard(Modifier.padding(top = dimensionResource(R.dimen._5gkdp))) {
        // Same pattern for the password card: it raises showDialogChangePass, and SettingsDialogs
        // shows the dialog.
        val onClick = remember(showDialogChangePass) { fun() { showDialogChangePass.value = true } }
        CVItemInfoText(
            headerText = stringResource(R.string.settings_change_password),
            color = cian,
            icon = R.drawable.ic_user_pass,
            onClick = onClick,
        )
    }
}

/**
 * Универсальный блок выбора: заголовок, иконка, текущее значение и выпадающий список
 * вариантов. Используется для формата ключа, темы и языка. Параметризован цветом, иконкой и
 * заголовком — поэтому один composable вместо нескольких дублирующих реализаций.
 */
@Composable
private fun <T> SettingsChoiceItem(
    label: String,
    color: Color,
    icon: Int,
    options: List<T>,
    selected: T,
    title: @Composable (T) -> String,
    onSelect: (T) -> Unit,
) {
    // Each picker instance keeps its own expanded flag, so opening one picker leaves the others
    // closed; the flag survives recompositions but starts false again when the item re-enters
    // composition.
    var expanded by remember { mutableStateOf(false) }
    Row(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceContainer),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // weight(1f) gives the info text all width left after the arrow; tapping the text or the
        // arrow both open the same menu.
        CVItemInfoText(
            modifier = Modifier.weight(1f),
            headerText = label,
            color = color,
            icon = icon,
            additionalText = title(selected),
            onClick = { expanded = true },
        )
        // The Box anchors the DropdownMenu to the arrow's position, and the offset shifts the menu
        // 10 dp to the left of that anchor.
        Box(contentAlignment = Alignment.TopStart) {
            Image(
                painter = painterResource(R.drawable.ic_drop_down),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = dimensionResource(R.dimen._8gkdp))
                    .size(dimensionResource(R.dimen._8gkdp))
                    .clickable(onClick = { expanded = true }),
                contentScale = ContentScale.Fit,
            )
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier.background(MaterialTheme.colorScheme.surfaceContainer),
                offset = DpOffset((-10).dp, 0.dp),
            ) {
                // One menu row per option, in list order. Choosing a row closes the menu before
                // onSelect runs. The shown value changes only when the caller passes a new
                // selected value.
                for (option in options) {
                    DropdownMenuItem(
                        onClick = {
                            expanded = false
                            onSelect(option)
                        },
                        text = {
                            TextComposeDp(
                                color = MaterialTheme.colorScheme.onSurface,
                                text = title(option),
                                fontSize = 18,
                            )
                        },
                    )
                }
            }
        }
    }
}

@Composable
fun SettingsKeyItem(
    selected: KeyInputFormat,
    onSelect: (KeyInputFormat) -> Unit,
) {
    // Lists every KeyInputFormat constant in declaration order; titles come from the imported
    // extension under the keyInputTitleRes alias, which keeps it apart from the private titleRes
    // overloads below.
    SettingsChoiceItem(
        label = stringResource(R.string.settings_key_format),
        color = MaterialTheme.colorScheme.primary,
        icon = R.drawable.ic_key,
        options = KeyInputFormat.entries,
        selected = selected,
        title = { stringResource(it.keyInputTitleRes()) },
        onSelect = onSelect,
    )
}

@Composable
fun SettingsThemeItem(
    selected: AppThemeMode,
    onSelect: (AppThemeMode) -> Unit,
) {
    // Overload resolution picks titleRes(AppThemeMode) here because the lambda parameter is an
    // AppThemeMode.
    SettingsChoiceItem(
        label = stringResource(R.string.settings_theme),
        color = purple,
        icon = R.drawable.ic_theme,
        options = AppThemeMode.entries,
        selected = selected,
        title = { stringResource(titleRes(it)) },
        onSelect = onSelect,
    )
}

/**
 * Выбор языка интерфейса. Текущий язык берётся из [AppLocale] один раз, выбранный
 * сохраняется через [AppLocale].
 */
@Composable
fun SettingsLanguageItem() {
    val context = LocalContext.current
    // remember has no keys, so the language is read once when the item enters composition. After
    // setLanguage, this composable does not update selected, so the shown value changes only when
    // the item is composed anew.
    val selected = remember { AppLocale.getLanguage(context) }
    SettingsChoiceItem(
        label = stringResource(R.string.settings_language),
        color = orange,
        icon = R.drawable.ic_language,
        options = AppLanguage.entries,
        selected = selected,
        title = { stringResource(titleRes(it)) },
        onSelect = { AppLocale.setLanguage(context, it) },
    )
}

/**
 * An exhaustive when over the enum, so adding an AppThemeMode constant breaks compilation until it
 * gets a string here.
 */
private fun titleRes(mode: AppThemeMode): Int = when (mode) {
    AppThemeMode.SYSTEM -> R.string.settings_theme_system
    AppThemeMode.LIGHT -> R.string.settings_theme_light
    AppThemeMode.DARK -> R.string.settings_theme_dark
}

/**
 * Same rule for AppLanguage: every constant needs its own string resource, or the when no longer
 * compiles.
 */
private fun titleRes(language: AppLanguage): Int = when (language) {
    AppLanguage.SYSTEM -> R.string.settings_language_system
    AppLanguage.RU -> R.string.settings_language_ru
    AppLanguage.EN -> R.string.settings_language_en
}
