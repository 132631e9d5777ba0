/*
 * Shows a password-restore form and passes a non-empty, trimmed login to the caller through
 * onRestorePass, while onBackPress handles the arrow at the top. The login text and an error flag
 * are remembered state inside RestorePassScreen. Typing updates the text and clears the flag, and
 * pressing confirm either forwards the text or raises the flag, which recolors the phone field.
 * The back arrow sits at the top of a full-screen column, and the card is centered in the
 * remaining height.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.auth.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.theme.brushBackground
import ru.lanvidex.z5rbt.presentation.ui.widget.CVButton
import ru.lanvidex.z5rbt.presentation.ui.widget.CvItemBlockCard
import ru.lanvidex.z5rbt.presentation.ui.widget.PhoneInput
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.utils.preview.ScreenPreviews

/**
 * Preview entry point inside the app theme, with no-op callbacks so the layout renders without
 * navigation.
 */
@ScreenPreviews
@Composable
fun RestorePass() = Z5RBTTheme {
    RestorePassScreen(onRestorePass = {}, onBackPress = {})
}

/**
 * Callers supply only the two callbacks, and onRestorePass is invoked solely from the confirm
 * button, never with an empty string.
 */
@Composable
fun RestorePassScreen(
    modifier: Modifier = Modifier,
    onRestorePass: (login: String) -> Unit,
    onBackPress: () -> Unit,
) {
    // Holds the already-trimmed login, so the text shown in the field and the text sent on confirm
    // are the same string.
    var login by remember { mutableStateOf("") }
    // True only after a confirm attempt with an empty login, and reset by the next edit of the
    // field.
    var errorLogin by remember { mutableStateOf(false) }
    // May be null when no keyboard controller is available, which is why onDone below uses a safe
    // call.
    val keyboard = LocalSoftwareKeyboardController.current
    val isCardVisible = remember { mutableStateOf(true) }

    // Top arrangement keeps the back arrow at the top, while the weighted Box below takes all
    // leftover height.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(brush = brushBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The whole tinted arrow is the click target for onBackPress. Its size and both paddings
        // read the same dimension, so changing that resource moves and scales the arrow together.
        Image(
            painter = painterResource(id = R.drawable.ic_arrow_back),
            contentDescription = "",
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen._10gkdp))
                .padding(start = dimensionResource(id = R.dimen._10gkdp))
                .size(dimensionResource(id = R.dimen._10gkdp))
                .clickable { onBackPress() },
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(Color.White),
        )

        // weight(1f) gives this Box the height left after the arrow, and Center alignment places
        // the card in the middle of that space rather than the middle of the screen.
        Box(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.Center
        ) {

            CvItemBlockCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(id = R.dimen._8gkdp),
                        end = dimensionResource(id = R.dimen._8gkdp)
                    )
            ) {

                // HEADER
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // barColor tints the icon, and barBgColor is the same color at 10% alpha. The
                    // square behind the icon is therefore a faint version of the icon color and
                    // follows theme changes.
                    val barColor = MaterialTheme.colorScheme.onSurface
                    val barBgColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f)

                    // Clipping comes before background so the faint fill is drawn with rounded
                    // corners.
                    Box(
                        modifier = Modifier
                            .padding(top = dimensionResource(id = R.dimen._10gkdp))
                            .size(dimensionResource(id = R.dimen._35gkdp))
                            .clip(RoundedCornerShape(dimensionResource(id = R.dimen._2gkdp)))
                            .background(barBgColor),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_restore_pass),
                            contentDescription = "",
                            modifier = Modifier
                                .size(dimensionResource(id = R.dimen._20gkdp))
                                .align(Alignment.Center),
                            contentScale = ContentScale.Fit,
                            colorFilter = ColorFilter.tint(barColor),
                        )
                    }

                    // Title and hint use onSurface and onSurfaceVariant so they match the card's
                    // surface colors in the active scheme.
                    TextComposeDp(
                        modifier = Modifier.padding(top = dimensionResource(id = R.dimen._10gkdp)),
                        color = MaterialTheme.colorScheme.onSurface,
                        text = stringResource(id = R.string.auth_restore),
                        fontSize = 24
                    )

                    TextComposeDp(
                        modifier = Modifier.padding(top = dimensionResource(id = R.dimen._5gkdp)),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        text = stringResource(id = R.string.auth_restore_hint),
                        textAlign = TextAlign.Center,
                        fontSize = 16
                    )

                }

                // FORM
                // INPUT PHONE
                PhoneInput(
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(R.dimen._10gkdp),
                            top = dimensionResource(R.dimen._15gkdp),
                            end = dimensionResource(R.dimen._10gkdp)
                        ),
                    value = login,
                    backgroundColor = if (errorLogin) MaterialTheme.colorScheme.errorContainer else MaterialTheme.colorScheme.surfaceDim,
                    onDone = { keyboard?.hide() },
                    onValueChange = {
                        login = it.trim()
                        errorLogin = false
                    },
                )

                // Validation happens only here. Because onValueChange trims each edit, a field
                // holding only spaces such as "   " is stored as "" and takes the error branch,
                // while "12345" is passed to onRestorePass unchanged. The keyboard is hidden only
                // by the field's done action, not by this button.
                CVButton(
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(R.dimen._10gkdp),
                            top = dimensionResource(R.dimen._20gkdp),
                            end = dimensionResource(R.dimen._10gkdp),
                            bottom = dimensionResource(R.dimen._10gkdp),
                        ),
                    onClick = {
                        if (login.isNotEmpty()) onRestorePass(login) else {
                            // Setting the flag switches the phone field background to
                            // errorContainer, and it stays until the user edits the field, since
                            // only onValueChange clears it.
                            errorLogin = true
                        }
                    },
                    text = stringResource(R.string.common_confirm),
                    color = MaterialTheme.colorScheme.primary,
                    textColor = Color.White,
                    cornerRadius = dimensionResource(R.dimen._20gkdp),
                    textSize = 18,
                )

            }
        }

    }
}
