/*
 * Renders a verification-code entry screen in Jetpack Compose: a centred card holding an icon, a
 * title, a hint, one code field, a confirm button and a resend row. The typed code and an error
 * flag live in local remembered state, and the caller only receives the trimmed code through
 * onVerification and resend requests through onResendCode. The countdown belongs to the caller and
 * arrives as timer, which the screen reads but never changes. The caller therefore has to bring
 * timer down to 0 before the resend link appears. Verification is a preview wrapper that shows the
 * screen inside the app theme with no-op callbacks.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.auth.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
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
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.theme.brushBackground
import ru.lanvidex.z5rbt.presentation.ui.widget.CVButton
import ru.lanvidex.z5rbt.presentation.ui.widget.TextFiledWithOutLabel
import ru.lanvidex.z5rbt.presentation.ui.widget.CvItemBlockCard
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.utils.getTimeFromInt
import ru.lanvidex.z5rbt.presentation.utils.preview.ScreenPreviews

/**
 * Passes timer = 0, so the preview shows the clickable resend link rather than the countdown text.
 */
@ScreenPreviews
@Composable
fun Verification() {
    Z5RBTTheme {
        VerificationScreen(
            modifier = Modifier,
            onVerification = {},
            onResendCode = {},
            timer = 0
        )
    }
}

@Composable
fun VerificationScreen(
    modifier: Modifier = Modifier,
    onVerification: (code: String) -> Unit,
    onResendCode: () -> Unit,
    timer: Int
) {
    // Holds the entered code across recompositions. Because it uses remember and not
    // rememberSaveable, the text is lost when the activity is recreated.
    val verification = remember { mutableStateOf("") }
    // Becomes true only when confirm is pressed with an empty code. Any edit in the field sets it
    // back to false.
    val errorVerification = remember { mutableStateOf(false) }
    // This can be null when no software keyboard controller is available, which is why the onDone
    // handler below calls hide() through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(brush = brushBackground),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) lets this Box take all the height the outer Column has left, so the card sits
        // centred vertically and horizontally on the gradient background.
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
                        top = dimensionResource(id = R.dimen._25gkdp),
                        end = dimensionResource(id = R.dimen._8gkdp),
                    )
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Box(
                        modifier = Modifier
                            .padding(
                                top = dimensionResource(id = R.dimen._10gkdp)
                            )
                            .size(size = dimensionResource(id = R.dimen._35gkdp))
                            .clip(shape = RoundedCornerShape(dimensionResource(id = R.dimen._2gkdp)))
                            .background(
                                color = MaterialTheme
                                    .colorScheme
                                    .onSurface.copy(alpha = 0.1f)
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The tint makes the drawable follow the theme's onSurface colour. The 0.1
                        // alpha background behind it comes from the same colour, so the two stay
                        // matched in light and dark schemes.
                        Image(
                            modifier = Modifier
                                .size(size = dimensionResource(id = R.dimen._20gkdp))
                                .align(
                                    alignment = Alignment.Center
                                ),
                            painter = painterResource(id = R.drawable.ic_verification),
                            contentDescription = "",
                            contentScale = ContentScale.Fit,
                            colorFilter = ColorFilter.tint(
                                color = MaterialTheme.colorScheme.onSurface
                            )
                        )
                    }

                    TextComposeDp(
                        modifier = Modifier
                            .padding(
                                top = dimensionResource(id = R.dimen._10gkdp),
                            ),
                        color = MaterialTheme.colorScheme.onSurface,
                        text = stringResource(id = R.string.auth_verification),
                        fontSize = 24,
                    )
                    TextComposeDp(
                        modifier = Modifier
                            .padding(
                                top = dimensionResource(id = R.dimen._5gkdp),
                            ),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        textAlign = TextAlign.Center,
                        text = stringResource(id = R.string.auth_verification_hint),
                        fontSize = 16,
                    )
                    TextFiledWithOutLabel(
                        modifier = Modifier.padding(
                            top = dimensionResource(id = R.dimen._20gkdp),
                            start = dimensionResource(id = R.dimen._10gkdp),
                            end = dimensionResource(id = R.dimen._10gkdp)
                        ),
                        value = verification.value,
                        onValueChange = remember {
                            {
                                // The error is cleared on every keystroke, so the empty-field
                                // message disappears as soon as the user starts typing after a
                                // failed confirm.
                                errorVerification.value = false
                                // The value is trimmed on each change, so leading and trailing
                                // spaces never reach state. For example, pasting " 1234 " stores
                                // "1234", and a space typed at the end is dropped at once.
                                verification.value = it.trim()
                            }
                        },
                        imeAction = ImeAction.Done,
                        onDone = remember(keyboardController) {
                            { keyboardController?.hide() }
                        },
                        backgroundColor = MaterialTheme.colorScheme.surfaceDim,
                        hint = stringResource(id = R.string.auth_verification_code),
                        isError = errorVerification.value,
                        errorText = stringResource(id = R.string.common_empty_field),
                    )

                    CVButton(
                        modifier = Modifier
                            .padding(
                                top = dimensionResource(id = R.dimen._15gkdp),
                                start = dimensionResource(id = R.dimen._10gkdp),
                                end = dimensionResource(id = R.dimen._10gkdp)
                            ),
                        text = stringResource(id = R.string.common_confirm),
                        onClick = remember(onVerification) {
                            {
                                // Because the state is already trimmed, this check also rejects
                                // input made only of spaces: "   " is stored as "" and sets the
                                // error flag. The lambda is remembered with onVerification as its
                                // key, so a new callback from the caller rebuilds it. The code is
                                // read through .value at click time, so the latest text is always
                                // sent.
                                if (verification.value.isNotEmpty())
                                    // Trimming again leaves the already trimmed value unchanged,
                                    // so onVerification gets exactly what the field shows.
                                    onVerification(verification.value.trim())
                                else
                                    errorVerification.value = true
                            }
                        },
                        color = MaterialTheme.colorScheme.primary,
                        textColor = Color.White,
                        cornerRadius = dimensionResource(id = R.dimen._20gkdp),
                        textSize = 18,
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                top = dimensionResource(id = R.dimen._20gkdp),
                                bottom = dimensionResource(id = R.dimen._10gkdp)
                            ),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Only an exact 0 shows the resend link. Any other value, including a
                        // negative one, takes the else branch and shows the countdown text.
                        if (timer == 0) {
                            TextComposeDp(
                                modifier = Modifier
                                    .clickable(onClick = remember(onResendCode) {
                                        {
                                            // Each tap goes straight to the caller. Restarting the
                                            // countdown is up to the caller, by passing a new
                                            // non-zero timer, since the screen keeps no timer
                                            // state of its own.
                                            onResendCode()
                                        }
                                    }),
                                color = MaterialTheme.colorScheme.primary,
                                text = stringResource(id = R.string.auth_resend),
                                fontSize = 18,
                            )
                        } else {
                            // The integer timer is formatted by getTimeFromInt and put into the
                            // auth_resend_after string as its format argument. This text has no
                            // click handler, so resend cannot be triggered while the countdown is
                            // running.
                            TextComposeDp(
                                modifier = Modifier,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                text = stringResource(
                                    id = R.string.auth_resend_after,
                                    getTimeFromInt(timer)
                                ),
                                fontSize = 18,
                            )
                        }
                    }
                }
            }
        }
    }
}
