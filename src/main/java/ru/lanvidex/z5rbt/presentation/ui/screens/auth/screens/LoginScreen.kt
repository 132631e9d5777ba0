/*
 * Renders the login form, which collects a login and a password and hands them to the caller only
 * when both are filled in. LoginScreen keeps the form values and the per-field error flags in
 * remembered Compose state. An optional UserDto can prefill that state through a LaunchedEffect.
 * The isOnline flag changes the screen in several places: it shows a red offline banner and
 * changes the button label, and it hides the registration row and the restore link. Navigation is
 * left to the caller through the onEnter, onRegister, onRestore and onSupport callbacks.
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import ru.lanvidex.z5rbt.domain.entity.UserDto
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.theme.brushBackground
import ru.lanvidex.z5rbt.presentation.ui.theme.red
import ru.lanvidex.z5rbt.presentation.ui.widget.CVButton
import ru.lanvidex.z5rbt.presentation.ui.widget.CVImageInBox
import ru.lanvidex.z5rbt.presentation.ui.widget.CvItemBlockCard
import ru.lanvidex.z5rbt.presentation.ui.widget.PhoneInput
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.ui.widget.TextFiledPass
import ru.lanvidex.z5rbt.presentation.utils.emptyUser
import ru.lanvidex.z5rbt.presentation.utils.preview.ScreenPreviews

@ScreenPreviews
@Composable
fun Login() {
    Z5RBTTheme {

    }
}
/**
 * Keeps the form state itself and reports only user actions. onEnter receives the current UserDto
 * after the non-empty check, and the other callbacks fire on taps with no arguments. dto only
 * seeds the form, and later typing is never written back to it.
 */
@Composable
fun LoginScreen(
    modifier: Modifier = Modifier,
    isOnline: Boolean,
    dto: UserDto? = null,
    onEnter: (UserDto) -> Unit,
    onRegister: () -> Unit,
    onRestore: () -> Unit,
    onSupport: () -> Unit
) {

    // Holds the login and password being edited. Each field edit replaces it with a copy, so the
    // change reaches Compose as a new state value. Because it uses remember rather than
    // rememberSaveable, the typed values survive recomposition but not recreation of the
    // composition.
    val user = remember { mutableStateOf(emptyUser()) }
    // Error flags are set only by the button's validation and cleared only by editing the matching
    // field, so an error stays visible until the user types in that field.
    val errorLogin = remember { mutableStateOf(false) }
    val errorPass = remember { mutableStateOf(false) }
    // A single requester, attached to the password field, lets the login field's Done action move
    // focus there; index 0 must match in both places.
    val focusRequesters = remember { mutableListOf(FocusRequester()) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val hintPhone = remember { mutableStateOf(true) }

    // Runs on first composition and again whenever dto changes. A non-null dto overwrites anything
    // already typed, and a null dto keeps the current form. The isNotEmpty check guards the [0]
    // access: a login "+abc" sets hintPhone to true, and an empty login gives false without
    // indexing.
    LaunchedEffect(dto) {
        if(dto != null) user.value = dto
        // A login starting with '+' is treated as a phone number
        hintPhone.value = user.value.login.isNotEmpty() && user.value.login[0] == '+'
    }

    // Root container that fills the screen and scrolls vertically; its children are placed
    // independently with align (banner top, form centre, icon and version at the bottom).
    Box(
        modifier = modifier.fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(brushBackground)
    ) {

        // Offline banner. Padding is applied before clip and background, so the red fill is inset
        // from the screen edges and has rounded corners.
        if(!isOnline) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopStart)
                    .height(dimensionResource(R.dimen._30gkdp))
                    .padding(
                        start = dimensionResource(R.dimen._5gkdp),
                        top = dimensionResource(R.dimen._5gkdp),
                        end = dimensionResource(R.dimen._5gkdp)
                    )
                    .clip(RoundedCornerShape(dimensionResource(R.dimen._3gkdp)))
                    .background(red),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CVImageInBox(
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen._5gkdp)),
                    color = Color.White,
                    imageRes = R.drawable.ic_network_off
                )

                TextComposeDp(
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen._10gkdp)),
                    color = Color.White,
                    maxLines = 1,
                    fontSize = 18,
                    text = stringResource(R.string.network_not_available)
                )

            }
        }

        // Support icon in the bottom-right corner, tinted with the theme's onSurface colour so it
        // stays visible in both light and dark schemes; a tap calls onSupport.
        Image(
            painter = painterResource(R.drawable.ic_support),
            contentDescription = "supportIcon",
            modifier = Modifier
                .padding(end = dimensionResource(R.dimen._8gkdp), bottom = dimensionResource(R.dimen._8gkdp))
                .align(Alignment.BottomEnd)
                .size(dimensionResource(R.dimen._12gkdp))
                .clickable { onSupport() },
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
        )

        // Centred, horizontally padded wrapper that stacks the form card and, below it, the
        // restore link.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(start = dimensionResource(R.dimen._8gkdp), end = dimensionResource(R.dimen._8gkdp))
        ) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

            // Card holding the greeting, both input fields, the enter button and, when online, the
            // registration row.
            CvItemBlockCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(R.dimen._8gkdp),
                        top = dimensionResource(R.dimen._25gkdp),
                        end = dimensionResource(R.dimen._8gkdp)
                    )
            ) {

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    TextComposeDp(
                        modifier = Modifier.padding(top = dimensionResource(R.dimen._10gkdp)),
                        text = stringResource(R.string.auth_welcome),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 24
                    )

                    TextComposeDp(
                        modifier = Modifier.padding(top = dimensionResource(R.dimen._5gkdp)),
                        text = stringResource(R.string.auth_login_hint),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 16
                    )
                }


                TextComposeDp(
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen._10gkdp), top = dimensionResource(R.dimen._20gkdp)),
                    text = stringResource(R.string.settings_login),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 16
                )

                // Edits clear the login error and store the text trimmed, so spaces at either end
                // are dropped at once: typing " abc " stores "abc". Done moves focus to the
                // password field.
                PhoneInput(
                    modifier = Modifier.padding(
                        horizontal = dimensionResource(R.dimen._10gkdp),
                        vertical = dimensionResource(R.dimen._5gkdp)
                    ),
                    value = user.value.login,
                    onValueChange = {
                        errorLogin.value = false
                        user.value = user.value.copy(login = it.trim())
                    },
                    backgroundColor = MaterialTheme.colorScheme.surfaceDim,
                    isError = errorLogin.value,
                    onDone = {
                        focusRequesters[0].requestFocus()
                    }
                )




                TextComposeDp(
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen._10gkdp), top = dimensionResource(R.dimen._5gkdp)),
                    text = stringResource(R.string.settings_pass),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 16
                )

                // Password field tied to focusRequesters[0]. Edits clear the password error and
                // store trimmed text. Done hides the software keyboard; the controller can be
                // null, so the call is skipped then. errorText is the message passed for the error
                // state.
                TextFiledPass(
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(R.dimen._10gkdp),
                            top = dimensionResource(R.dimen._5gkdp),
                            end = dimensionResource(R.dimen._10gkdp),
                            bottom = dimensionResource(R.dimen._5gkdp)
                        )
                        .focusRequester(focusRequesters[0]),
                    value = user.value.pass,
                    onValueChange = {
                        errorPass.value = false
                        user.value = user.value.copy(pass = it.trim())
                    },
                    imeAction = ImeAction.Done,
                    onDone = { keyboardController?.hide() },
                    backgroundColor = MaterialTheme.colorScheme.surfaceDim,
                    keyboardType = KeyboardType.Password,
                    enabled = false,
                    hint = stringResource(R.string.auth_enter_password),
                    isError = errorPass.value,
                    errorText = stringResource(R.string.common_empty_field),
                )

                // Validates on click. onEnter is called only when both login and password are
                // non-empty. The label depends on isOnline, but the click behaviour is the same
                // online and offline.
                CVButton(
                    modifier = Modifier.padding(
                        start = dimensionResource(R.dimen._10gkdp),
                        top = dimensionResource(R.dimen._10gkdp),
                        end = dimensionResource(R.dimen._10gkdp),
                        bottom = dimensionResource(R.dimen._10gkdp)
                    ),
                    onClick = {
                        if (user.value.login.isNotEmpty() && user.value.pass.isNotEmpty()) onEnter(user.value)
                        else {
                            // The two checks are independent, so when both fields are empty both
                            // are flagged in the same click rather than one at a time.
                            if (user.value.login.isEmpty()) errorLogin.value = true
                            if (user.value.pass.isEmpty()) errorPass.value = true
                        }
                    },
                    text = if(isOnline) stringResource(R.string.auth_enter) else stringResource(R.string.auth_enter_offline),
                    color = MaterialTheme.colorScheme.primary,
                    textColor = Color.White,
                    cornerRadius = dimensionResource(R.dimen._20gkdp),
                    textSize = 18
                )

                // The registration prompt and its link appear only while online; the link calls
                // onRegister.
                if (isOnline) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = dimensionResource(R.dimen._10gkdp), bottom = dimensionResource(R.dimen._10gkdp)),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        TextComposeDp(
                            text = stringResource(R.string.auth_no_account),
                            fontSize = 18,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )

                        TextComposeDp(
                            modifier = Modifier
                                .padding(start = dimensionResource(R.dimen._10gkdp))
                                .clickable { onRegister() },
                            text = stringResource(R.string.auth_registration_link),
                            fontSize = 18,
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                }

            }


            // The restore-password link sits outside the card, centred beneath it, and appears
            // only while online; a tap calls onRestore.
            if (isOnline) {

                TextComposeDp(
                    modifier = Modifier
                        .padding(top = dimensionResource(R.dimen._20gkdp), bottom = dimensionResource(R.dimen._10gkdp))
                        .align(Alignment.CenterHorizontally)
                        .clickable { onRestore() },
                    text = stringResource(R.string.auth_restore_password),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16
                )
            }

        }
        }

        // Version label fixed at the bottom centre, built from a format string resource with a
        // literal version argument.
        TextComposeDp(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = dimensionResource(R.dimen._10gkdp)),
            fontWeight = FontWeight.Light,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            text = stringResource(R.string.settings_version_app_format, "3.2.2"),
            fontSize = 14
        )
    }
}
