/*
 * Shows a form that creates or edits one key, working on a local copy of the passed KeyDto and
 * never changing the original. Two dropdowns, a name field and a uid field backed by a custom
 * on-screen keyboard each write into that copy. An id of -1L marks a new key, and it decides which
 * fields are editable, which IME action the name field offers and which callback Save uses. The
 * keyboard state controls three things: whether the keyboard panel shows, whether the Save button
 * shows, and what the back gesture does.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys.edit

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.functions.CustomBackPressedHandler
import ru.lanvidex.z5rbt.presentation.ui.screens.keys.KeysVS
import ru.lanvidex.z5rbt.presentation.ui.screens.keys.edit.components.CVBoxDropDownKeys
import ru.lanvidex.z5rbt.presentation.ui.theme.brushBackground
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.widget.CVButton
import ru.lanvidex.z5rbt.presentation.ui.widget.CVHeaderWithIndication
import ru.lanvidex.z5rbt.presentation.ui.widget.CVKeyInputField
import ru.lanvidex.z5rbt.presentation.ui.widget.CVKeyKeyboard
import ru.lanvidex.z5rbt.presentation.ui.widget.TextFiledWithOutLabel
import ru.lanvidex.z5rbt.presentation.ui.widget.CvItemBlockCard
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.ui.widget.rememberKeyInputState
import ru.lanvidex.z5rbt.presentation.utils.keyTargets
import ru.lanvidex.z5rbt.presentation.utils.keyTypeColor
import ru.lanvidex.z5rbt.presentation.utils.keyTypes
import ru.lanvidex.z5rbt.presentation.utils.showedTarget
import ru.lanvidex.z5rbt.presentation.utils.showedType
import ru.lanvidex.z5rbt.presentation.utils.copyToClipboard
import ru.lanvidex.z5rbt.presentation.utils.preview.ScreenPreviews

/**
 * The caller owns isNotEdit, which is also passed to CustomBackPressedHandler; this screen sets it
 * to true only after a valid save. KeysVS supplies only the splash state and the device connection
 * flag used by the header.
 */
@Composable
fun EditKey(
    modifier: Modifier = Modifier,
    isNotEdit: MutableState<Boolean>,
    keyEdit: KeyDto,
    state: KeysVS,
    onAddKey: (key: KeyDto) -> Unit,
    onChangeKey: (key: KeyDto) -> Unit,
    onRenameKey: (key: KeyDto) -> Unit,
    onBackPressed: () -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // remember has no key, so a different keyEdit passed while this composable stays in the tree
    // keeps the old copy. Every edit replaces the whole value through copy(), and that replacement
    // is what triggers recomposition.
    val resultKey = remember { mutableStateOf(keyEdit.copy()) }
    val expandedType = remember { mutableStateOf(false) }
    val expandedTarget = remember { mutableStateOf(false) }

    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // The uid input, the keyboard panel, the back handler and the Save visibility all read this
    // single state, seeded with the key's current uid.
    val keyboardState = rememberKeyInputState(keyEdit.uid)
    // This is recomputed from the working copy on each recomposition, so picking a new type
    // recolors both dropdowns straight away.
    val colorType = keyTypeColor(resultKey.value.type)
    CustomBackPressedHandler(
        isNotEdit,
        { onBackPressed.invoke() },
        { onBackPressed.invoke() },
    )
    // This handler is enabled only while the custom keyboard is visible; in that case back clears
    // focus instead of calling onBackPressed.
    BackHandler(keyboardState.isKeyboardVisible()) {
        focusManager.clearFocus()
    }
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(brushBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val scrollState = rememberScrollState()
        // weight(1f) gives the scrolling form whatever height is left, so the keyboard panel or
        // Save button below it stays pinned at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(scrollState)
                .padding(bottom = dimensionResource(R.dimen._10gkdp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title depends on whether the uid is empty, not on the id. A key with id -1L and
            // a prefilled uid therefore shows the change title.
            CVHeaderWithIndication(
                headerText = stringResource(
                    if (keyEdit.uid.isEmpty()) R.string.keys_add_key_title
                    else R.string.keys_change_key_title
                ),
                onBackClick = onBackPressed,
                splashState = state.splashVS,
                bluetoothEnabled = state.device?.bleConnected,
            )
            TextComposeDp(
                modifier = Modifier
                    .padding(start = dimensionResource(R.dimen._10gkdp))
                    .padding(top = dimensionResource(R.dimen._5gkdp)),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                text = stringResource(R.string.keys_key_type),
                fontSize = 16,
            )
            // The whole card is clickable, so tapping anywhere in it opens the type list, not just
            // the dropdown text.
            CvItemBlockCard(
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen._7gkdp),
                        top = dimensionResource(R.dimen._5gkdp),
                        end = dimensionResource(R.dimen._7gkdp),
                    )
                    .height(dimensionResource(R.dimen._30gkdp))
                    .clickable { expandedType.value = true },
                showBorder = false
            ) {
                // Type is locked for any key whose id is not -1L, which means only new keys can
                // change type. The stored type value is used as the selected index into
                // keyTypes().
                CVBoxDropDownKeys(
                    dropDown = expandedType,
                    selectedIndex = resultKey.value.type,
                    listDropDown = keyTypes(),
                    onChoose = { resultKey.value = resultKey.value.copy(type = it) },
                    headerHint = stringResource(R.string.keys_key_type),
                    locked = keyEdit.id != -1L,
                    hint = resultKey.value.showedType() ?: "",
                    lockedText = stringResource(R.string.keys_change_forbidden),
                    colorItem = colorType,
                    isTarget = false,
                )
            }
            TextComposeDp(
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen._10gkdp),
                    top = dimensionResource(R.dimen._5gkdp)
                ),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                text = stringResource(R.string.keys_key_destination),
                fontSize = 16,
            )
            CvItemBlockCard(
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen._7gkdp),
                        top = dimensionResource(R.dimen._5gkdp),
                        end = dimensionResource(R.dimen._7gkdp),
                    )
                    .height(dimensionResource(R.dimen._30gkdp))
                    .clickable { expandedTarget.value = true },
                showBorder = false
            ) {
                // No locked argument is passed here, unlike the type dropdown, and the target uses
                // the same type-based color.
                CVBoxDropDownKeys(
                    dropDown = expandedTarget,
                    selectedIndex = resultKey.value.target,
                    listDropDown = keyTargets(),
                    onChoose = { resultKey.value = resultKey.value.copy(target = it) },
                    headerHint = stringResource(R.string.keys_key_target),
                    hint = resultKey.value.showedTarget() ?: "",
                    colorItem = colorType,
                    isTarget = true,
                )
            }
            // One FocusRequester is created per composition lifetime and shared, so the name
            // field's Next action can move focus to the uid input below.
            val requesters = remember { listOf(FocusRequester()) }
            TextComposeDp(
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen._10gkdp),
                    top = dimensionResource(R.dimen._5gkdp)
                ),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                text = stringResource(R.string.keys_key_name),
                fontSize = 16,
            )
            // The IME action matches what comes next. New keys get Next, because the uid field
            // follows and is editable. Existing keys get Done, because their uid input is
            // inactive.
            TextFiledWithOutLabel(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(R.dimen._7gkdp),
                        top = dimensionResource(R.dimen._5gkdp),
                        end = dimensionResource(R.dimen._7gkdp)
                    ),
                value = resultKey.value.name,
                onValueChange = { resultKey.value = resultKey.value.copy(name = it) },
                imeAction = if (keyEdit.id == -1L) ImeAction.Next else ImeAction.Done,
                onDone = {
                    if (keyEdit.id == -1L) {
                        // For a new key, Next focuses the uid input, which is where the custom
                        // keyboard gets involved.
                        requesters[0].requestFocus()
                    } else {
                        // For an existing key there is nothing left to type, so only the system
                        // soft keyboard is hidden.
                        keyboardController?.hide()
                    }
                },
                hint = stringResource(R.string.keys_key_name_hint),
            )
            TextComposeDp(
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen._10gkdp),
                ),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                text = stringResource(R.string.keys_key_uuid),
                fontSize = 16,
            )
            // The uid can be typed only for new keys. Each change goes into the working copy, not
            // into keyEdit.
            CVKeyInputField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(R.dimen._7gkdp),
                        top = dimensionResource(R.dimen._5gkdp),
                        end = dimensionResource(R.dimen._7gkdp)
                    ),
                state = keyboardState,
                onUidChange = { resultKey.value = resultKey.value.copy(uid = it) },
                active = keyEdit.id == -1L,
                requester = requesters[0]
            ) {
                // This copies the uid from the working copy, so unsaved edits are what end up on
                // the clipboard.
                copyToClipboard(context = context, text = resultKey.value.uid)
            }
        }
        val keyboardVisible = keyboardState.isKeyboardVisible()
        // The panel slides up from below by its own full height while growing downward from its
        // top edge, and reverses on hide.
        AnimatedVisibility(
            visible = keyboardVisible,
            enter = slideInVertically(initialOffsetY = { it }) + expandVertically(
                expandFrom = Alignment.Top
            ),
            exit = slideOutVertically(targetOffsetY = { it }) + shrinkVertically(
                shrinkTowards = Alignment.Top
            )
        ) {
            // When the keyboard reports it is finished, focus is cleared, the same thing the back
            // gesture does while the keyboard is showing.
            CVKeyKeyboard(state = keyboardState) {
                focusManager.clearFocus()
            }
        }
        // The Save button and the keyboard panel take turns in the bottom area; Save is shown only
        // while the keyboard is hidden.
        if (!keyboardState.isKeyboardVisible()) {
            CVButton(
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen._8gkdp),
                        end = dimensionResource(R.dimen._8gkdp),
                        bottom = dimensionResource(R.dimen._30gkdp)
                    )
                    .fillMaxWidth(),
                onClick = {
                    if (resultKey.value.isNotEmptyKey()) {
                        // The callbacks are checked in a fixed order. A new key (id -1L) is added.
                        // Otherwise, if onlyRenameKey reports that the original and the copy
                        // differ only in ways that count as a rename, the copy is sent as a
                        // rename. Any other difference sends a full change.
                        if (keyEdit.id == -1L) onAddKey(resultKey.value)
                        else if (keyEdit.onlyRenameKey(resultKey.value)) onRenameKey(resultKey.value)
                        else onChangeKey(resultKey.value)
                        // This is set only after one of the callbacks was called. A key that fails
                        // isNotEmptyKey does nothing on tap, and its button is drawn in the muted
                        // color.
                        isNotEdit.value = true
                    }
                },
                text = stringResource(R.string.common_save),
                color = if (resultKey.value.isNotEmptyKey()) MaterialTheme.colorScheme.primary
                else MaterialTheme.colorScheme.onSurfaceVariant,
                textColor = if (resultKey.value.isNotEmptyKey()) Color.White else Color.Black
            )
        }
    }
}

/**
 * This preview composes only the theme wrapper with an empty body.
 */
@ScreenPreviews
@Composable
fun PreviewEditKey() {
    Z5RBTTheme {
    }
}
