/*
 * Renders a login input that takes either a phone number or an e-mail address, with a two-part
 * toggle under it that picks the mode. The mode and the error flag are MutableState holders owned
 * by the caller, so this widget both reads and writes them. The entered text is not kept here: it
 * leaves through onPhoneChanged and comes back as savedPhone, so the caller must feed each
 * reported value back in. The preview shows the widget in e-mail mode with no error inside the app
 * theme.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme

@Preview(
    name = "CVPhoneOrEmail",
    showSystemUi = false,
    device = "spec:width=793,height=381,unit=dp,dpi=320,orientation=landscape",
)
@Composable
fun PreviewCVPhoneOrEmail() {
    Z5RBTTheme(true) {
        Row(
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(all = dimensionResource(R.dimen._5gkdp)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The preview keeps both state holders in remember, so a tap on the toggle persists
            // across recompositions instead of being reset on the next frame.
            CVPhoneOrEmail(
                modifier = Modifier
                    .width(dimensionResource(R.dimen._200gkdp)),
                onPhoneChanged = { },
                savedPhone = "",
                maxLength = 4,
                isPhone = remember {
                    mutableStateOf(false)
                },
                errorLogin = remember {
                    mutableStateOf(false)
                },
                onAction = {},
            )
        }
    }

}

/**
 * Picks one of two inputs from isPhone, then draws the toggle; maxLength, the hint and the error
 * display apply only to the e-mail branch.
 */
@Composable
fun CVPhoneOrEmail(
    modifier: Modifier = Modifier,
    onPhoneChanged: (String) -> Unit,
    savedPhone: String,
    isPhone: MutableState<Boolean>,
    errorLogin: MutableState<Boolean>,
    onAction: () -> Unit,
    maxLength: Int,
) {
    Column(modifier = modifier.background(MaterialTheme.colorScheme.surfaceContainer)) {

        // Reading isPhone.value here subscribes this composable to the mode, so a toggle tap
        // recomposes it and swaps which input is shown.
        if (isPhone.value) {
            // Neither errorLogin nor maxLength is passed to PhoneInput, so in phone mode no
            // empty-field error is drawn by this widget. This branch also adds bottom padding,
            // which the e-mail branch omits.
            PhoneInput(
                Modifier.padding(
                    start = dimensionResource(R.dimen._10gkdp),
                    top = dimensionResource(R.dimen._5gkdp),
                    end = dimensionResource(R.dimen._10gkdp),
                    bottom = dimensionResource(R.dimen._10gkdp)
                ),
                { onPhoneChanged(it) },
                savedPhone,
                onAction,
            )
        } else {
            // onValueChange clears errorLogin before forwarding the text, so an error raised after
            // a failed attempt disappears on the first keystroke. The next recomposition then
            // passes isError = false.
            TextFiledWithOutLabel(
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen._10gkdp),
                        top = dimensionResource(R.dimen._5gkdp),
                        end = dimensionResource(R.dimen._10gkdp)
                    ),
                value = savedPhone,
                onValueChange = {
                    errorLogin.value = false
                    onPhoneChanged(it)
                },
                maxLength = maxLength,
                onDone = onAction,
                backgroundColor = MaterialTheme.colorScheme.background,
                keyboardType = KeyboardType.Text,
                hint = "example@mail.example",
                isError = errorLogin.value,
                errorText = stringResource(R.string.common_empty_field),
            )
        }
        // Switch between phone and e-mail input; switching clears the entered value
        Row(
            Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen._10gkdp),
                    end = dimensionResource(R.dimen._10gkdp)
                )
                .height(dimensionResource(R.dimen._18gkdp))
                .clip(RoundedCornerShape(dimensionResource(R.dimen._3gkdp)))
                .background(MaterialTheme.colorScheme.background),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // fillMaxWidth(.5f) takes half of the row's width. The second Box's fillMaxWidth()
            // then gets only what remains, so the two halves split the row evenly.
            Box(
                modifier = Modifier
                    .fillMaxWidth(.5f)
                    .fillMaxHeight()
                    .background(
                        if (isPhone.value) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.background
                        }
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // Here the click handler sits on the text, not on the Box. Only the text's own
                // area switches to phone mode, while on the e-mail side the whole Box is
                // clickable.
                TextComposeDp(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center)
                        .clickable {
                            // This runs even when phone mode is already active, so tapping the
                            // selected half still wipes the entered value.
                            onPhoneChanged("")
                            isPhone.value = true
                        },
                    color = if (isPhone.value) {
                        Color.White
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    },
                    textAlign = TextAlign.Center,
                    text = stringResource(R.string.common_phone),
                    fontSize = 16,
                )
            }
            // Its colours are the inverse of the left half: whichever mode is active gets the
            // primary background with white text, and the other blends into the row background.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(
                        if (isPhone.value) {
                            MaterialTheme.colorScheme.background
                        } else {
                            MaterialTheme.colorScheme.primary
                        }
                    )
                    .clickable {
                        // As on the phone side, this clears the value even if e-mail mode is
                        // already selected.
                        onPhoneChanged("")
                        isPhone.value = false
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // Text colours mirror the background choice above. With isPhone false this label
                // is white on primary, and with isPhone true it uses onSurfaceVariant.
                TextComposeDp(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center),
                    color = if (isPhone.value) {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    } else {
                        Color.White
                    },
                    textAlign = TextAlign.Center,
                    text = stringResource(R.string.widget_email),
                    fontSize = 16,
                )
            }
        }
    }
}
