/*
 * Builds the sign-up screen: the user types a phone login and a password, and the screen hands a
 * filled `UserDto` to the caller. The typed values live in one remembered `user` state object.
 * Each field edit swaps in a trimmed copy of it and clears that field's error flag. The register
 * button checks that both values are non-empty, then either calls `onRegister` or raises the error
 * flags. A single focus requester joins the phone field's Done action to the password field, and
 * the back arrow and the sign-in link only forward taps to their callbacks.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.auth.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.domain.entity.UserDto
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.theme.brushBackground
import ru.lanvidex.z5rbt.presentation.ui.widget.CVButton
import ru.lanvidex.z5rbt.presentation.ui.widget.CvItemBlockCard
import ru.lanvidex.z5rbt.presentation.ui.widget.PhoneInput
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.ui.widget.TextFiledPass
import ru.lanvidex.z5rbt.presentation.utils.emptyUser
import ru.lanvidex.z5rbt.presentation.utils.preview.ScreenPreviews

/**
 * Preview entry point that renders the screen inside the app theme with no-op callbacks, so taps
 * in the preview change only local field state and never leave the screen.
 */
@ScreenPreviews
@Composable
fun Register() {
    Z5RBTTheme {
        RegisterScreen(
            modifier = Modifier,
            onRegister = {},
            onEnter = {},
            onBackPress = {}
        )
    }
}

/**
 * All field and error state is held with `remember`, so it survives recomposition but is rebuilt
 * from `emptyUser()` when the composable leaves the composition or the activity is recreated.
 */
@Composable
fun RegisterScreen(
    modifier: Modifier = Modifier,
    onRegister: (UserDto) -> Unit,
    onEnter: () -> Unit,
    onBackPress: () -> Unit
) {

    // Every edit assigns a new `copy` rather than changing fields in place, which is what makes
    // Compose see a changed value and recompose the inputs bound to `user.login` and `user.pass`.
    var user by remember { mutableStateOf(emptyUser()) }
    // These flags become true only from the register button's click handler and go back to false
    // as soon as the user edits the matching field, so an error shows until the next keystroke in
    // that field.
    var errorLogin by remember {mutableStateOf(false)}
    var errorPass by remember {mutableStateOf(false)}

    // Holds one requester, and index 0 is attached to the password field below. `requestFocus`
    // needs that attachment to be in the composition when it runs, so the phone field's Done
    // action depends on the password field staying on screen.
    val focusRequesters =
    remember { List(1) { FocusRequester() } }

    // The controller can be null when no software keyboard is available, which is why the password
    // Done handler calls it with `?.`.
    val controller = LocalSoftwareKeyboardController.current

    val passToggle = remember { mutableStateOf(true) }

    // The outer box fills the screen and paints the gradient; its two children are placed
    // independently, with the back arrow pinned top-start and the form card centred.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(brush = brushBackground)
    ) {
        // `clickable` comes after the padding and `size` modifiers, so only the icon's own square
        // reacts to taps and the padding around it does not.
        Image(
            painter = painterResource(R.drawable.ic_arrow_back),
            contentDescription = "",
            colorFilter = ColorFilter.tint(Color.White),
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .padding(top = dimensionResource(R.dimen._10gkdp))
                .padding(start = dimensionResource(R.dimen._10gkdp))
                .size(dimensionResource(R.dimen._10gkdp))
                .align(Alignment.TopStart)
                .clickable {
                    onBackPress()
                },
        )
        // This inner box adds horizontal margin around the card, and the card then adds its own
        // start, top and end padding, so the two insets add up.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(start = dimensionResource(R.dimen._8gkdp), end = dimensionResource(R.dimen._8gkdp))
        ) {

            CvItemBlockCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(R.dimen._8gkdp),
                        top = dimensionResource(R.dimen._25gkdp),
                        end = dimensionResource(R.dimen._8gkdp)
                    ),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    TextComposeDp(
                        modifier = Modifier
                            .padding(top = dimensionResource(R.dimen._10gkdp)),
                        text = stringResource(R.string.auth_create_account),
                        fontSize = 24,
                        color = MaterialTheme.colorScheme.onSurface
                    )

                    TextComposeDp(
                        modifier = Modifier
                            .padding(top = dimensionResource(R.dimen._5gkdp)),
                        text = stringResource(R.string.auth_register_hint),
                        fontSize = 16,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )

                    TextComposeDp(
                        modifier = Modifier
                            .padding(
                                top = dimensionResource(R.dimen._10gkdp),
                                start = dimensionResource(R.dimen._10gkdp)
                            ),
                        text = stringResource(R.string.common_phone),
                        fontSize = 16,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )

                    // Input is trimmed on every change, so a value typed as " 123 " is stored as
                    // "123", and a space typed at the end disappears at once. Pressing Done moves
                    // focus to the password field.
                    PhoneInput(
                        modifier = Modifier
                            .padding(
                                top = dimensionResource(R.dimen._5gkdp),
                                start = dimensionResource(R.dimen._10gkdp),
                                end = dimensionResource(R.dimen._10gkdp),
                                bottom = dimensionResource(R.dimen._5gkdp)
                            ),
                        onValueChange = {
                            errorLogin = false
                            user = user.copy(login = it.trim())
                        },
                        value = user.login,
                        onDone = { focusRequesters[0].requestFocus() },
                        backgroundColor = MaterialTheme.colorScheme.surfaceDim,
                        isError = errorLogin
                    )

                    TextComposeDp(
                        modifier = Modifier
                            .padding(
                                top = dimensionResource(R.dimen._5gkdp),
                                start = dimensionResource(R.dimen._10gkdp)
                            ),
                        text = stringResource(R.string.settings_pass),
                        fontSize = 16,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )

                    // The password is trimmed on every change as well, so spaces at its ends can
                    // never be kept. Done here only hides the keyboard; registration still
                    // requires a tap on the button.
                    TextFiledPass(
                        modifier = Modifier
                            .padding(
                                top = dimensionResource(R.dimen._5gkdp),
                                bottom = dimensionResource(R.dimen._5gkdp),
                                start = dimensionResource(R.dimen._10gkdp),
                                end = dimensionResource(R.dimen._10gkdp)
                            )
                            .focusRequester(focusRequesters[0]),
                        value = user.pass,
                        onValueChange = {
                            errorPass = false
                            user = user.copy(pass = it.trim())
                        },
                        imeAction = ImeAction.Done,
                        onDone = { controller?.hide() },
                        hint = stringResource(R.string.auth_enter_password),
                        backgroundColor = MaterialTheme.colorScheme.surfaceDim,
                        keyboardType = KeyboardType.Password,
                        errorText = stringResource(R.string.common_empty_field),
                        isError = errorPass
                    )

                    // The only check made is that both values are non-empty after trimming. For
                    // example, login "123" with an empty password sets only `errorPass`, leaves
                    // `errorLogin` as it was, and does not call `onRegister`.
                    CVButton(
                        modifier = Modifier
                            .padding(
                                top = dimensionResource(R.dimen._10gkdp),
                                start = dimensionResource(R.dimen._10gkdp),
                                end = dimensionResource(R.dimen._10gkdp)
                            ),
                        onClick = {
                            if (user.login.isNotEmpty() && user.pass.isNotEmpty()) {
                                // Passes the current state snapshot, so the caller receives the
                                // trimmed login and password exactly as they are shown.
                                onRegister(user)
                            } else {
                                // The two checks are separate `if`s rather than an `else if`, so
                                // when both fields are empty both fields are flagged in the same
                                // tap.
                                if (user.login.isEmpty()) errorLogin = true
                                if(user.pass.isEmpty()) errorPass = true
                            }

                        },
                        text = stringResource(R.string.auth_register),
                        color = MaterialTheme.colorScheme.primary,
                        textColor = Color.White,
                        cornerRadius = dimensionResource(R.dimen._20gkdp),
                        textSize = 18
                    )

                    // A centred footer row holding a prompt and a tappable link; only the second
                    // text handles taps.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                top = dimensionResource(R.dimen._20gkdp),
                                bottom = dimensionResource(R.dimen._10gkdp)
                            ),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        TextComposeDp(
                            text = stringResource(R.string.auth_have_account),
                            fontSize = 18,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        // Tapping this text calls `onEnter` and does not touch the form state, so
                        // anything the user has typed is left to the caller to discard.
                        TextComposeDp(
                            modifier = Modifier
                                .padding(start = dimensionResource(R.dimen._10gkdp))
                                .clickable { onEnter() },
                            text = stringResource(R.string.auth_enter),
                            fontSize = 18,
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                }
            }
        }

    }
}
