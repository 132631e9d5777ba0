/*
 * Renders a modal dialog with a title, a divider, caller-supplied content and a row of action
 * buttons, plus a small icon-and-text row usable as dialog content. CVDialog stacks its pieces top
 * to bottom in one Column inside a Card, so the content slot always sits between the title divider
 * and the buttons. The confirm button's look follows a DialogConfirmStyle value. A cancel button
 * appears only when a dismiss callback is given. Both callbacks are handed straight to the
 * buttons, so closing the dialog is up to the caller's state.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.red
import ru.lanvidex.z5rbt.presentation.ui.widget.CVButton
import ru.lanvidex.z5rbt.presentation.ui.widget.CVButtonWithTimer
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp

/**
 * Passing null for onDismiss removes the cancel button entirely. The confirm button stays and is
 * the only way out. The default confirmText is resolved from a string resource at composition
 * time, so it follows the current locale.
 */
@Composable
fun CVDialog(
    title: String,
    onConfirm: () -> Unit,
    onDismiss: (() -> Unit)?,
    confirmText: String = stringResource(R.string.common_ok),
    confirmStyle: DialogConfirmStyle = DialogConfirmStyle.DEFAULT,
    content: @Composable ColumnScope.() -> Unit
) {
    // The dialog is closed only through its buttons
    Dialog(onDismissRequest = { }) {
        // Corner radius comes from a dimension resource rather than a literal, so it follows the
        // resource set for the screen configuration.
        Card(shape = RoundedCornerShape(dimensionResource(R.dimen._5gkdp))) {
            // The background is applied before padding, so the padded margin is filled with
            // surfaceContainer too. The bottom padding uses a different dimension from the other
            // three sides.
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.surfaceContainer)
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(R.dimen._4gkdp),
                        top = dimensionResource(R.dimen._4gkdp),
                        end = dimensionResource(R.dimen._4gkdp),
                        bottom = dimensionResource(R.dimen._10gkdp)
                    )
            ) {
                // The title is left-aligned and drawn at a fixed size of 22 in normal weight, and
                // long titles wrap within the card width.
                TextComposeDp(
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Start)
                        .padding(
                            start = dimensionResource(R.dimen._3gkdp),
                            top = dimensionResource(R.dimen._3gkdp),
                            end = dimensionResource(R.dimen._3gkdp)
                        ),
                    text = title,
                    fontWeight = FontWeight.Normal,
                    fontSize = 22,
                    textAlign = TextAlign.Start
                )

                // The divider shares the title's side padding, so both line up horizontally.
                HorizontalDivider(
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(R.dimen._3gkdp),
                            top = dimensionResource(R.dimen._3gkdp),
                            end = dimensionResource(R.dimen._3gkdp)
                        ),
                    thickness = 1.dp, color = MaterialTheme.colorScheme.outlineVariant
                )

                // Runs in ColumnScope, so callers can use Column modifiers such as align or weight
                // inside the slot.
                content()

                Row(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(
                            top = dimensionResource(R.dimen._10gkdp)
                        )
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {

                    // The confirm button takes half of the row. With no cancel button,
                    // Arrangement.Center keeps that half-width button centred. Its padding sits
                    // inside that half, so a 300dp row gives a 150dp slot whose button is narrower
                    // by both side paddings.
                    val buttonModifier = Modifier.run {
                        fillMaxWidth(0.5f)
                            .padding(
                                start = dimensionResource(R.dimen._4gkdp),
                                end = dimensionResource(R.dimen._4gkdp)
                            )
                    }

                    // Every DialogConfirmStyle branch receives the same modifier, callback and
                    // text, so switching style never changes layout or behaviour, only appearance.
                    when(confirmStyle) {
                        DialogConfirmStyle.TIMER -> {
                            CVButtonWithTimer(
                                modifier = buttonModifier,
                                onClick = onConfirm,
                                text = confirmText
                            )
                        }
                        // This is the only style that forces white text on the theme's primary
                        // colour, so contrast depends on that primary colour being dark enough.
                        DialogConfirmStyle.PRIMARY -> {
                            CVButton(
                                modifier = buttonModifier,
                                onClick = onConfirm,
                                textColor = Color.White,
                                color = MaterialTheme.colorScheme.primary,
                                text = confirmText
                            )
                        }
                        // Leaves CVButton's own colour defaults in place.
                        DialogConfirmStyle.DEFAULT -> {
                            CVButton(
                                modifier = buttonModifier,
                                onClick = onConfirm,
                                text = confirmText
                            )
                        }
                    }

                    // Row measures children in order, so this fillMaxWidth button takes whatever
                    // width the confirm button left. In a 300dp row that is the remaining 150dp.
                    if (onDismiss != null) {
                    CVButton(
                        modifier = Modifier.fillMaxWidth()
                            .padding(
                                start = dimensionResource(R.dimen._4gkdp),
                                end = dimensionResource(R.dimen._4gkdp)
                            ),
                        onClick = onDismiss,
                        text = stringResource(R.string.common_cancel)
                    )
                    }
                }
            }
        }
    }
}

/**
 * icon must be a drawable resource id, because painterResource resolves it.
 */
@Composable
fun DialogIconMessage(icon: Int, text: String) {

    Row(
        modifier = Modifier
            .padding(
                start = dimensionResource(R.dimen._3gkdp),
                top = dimensionResource(R.dimen._10gkdp),
                end = dimensionResource(R.dimen._3gkdp)
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // The red tint replaces the drawable's own colours, so any icon passed in renders as a
        // single red shape.
        Image(
            painter = painterResource(icon),
            contentDescription = "",
            modifier = Modifier
                .size(dimensionResource(R.dimen._25gkdp))
                .padding(dimensionResource(R.dimen._2gkdp)),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(red)
        )
        // Text size 18 is smaller than the dialog title's 22. The start padding separates the text
        // from the icon.
        TextComposeDp(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen._10gkdp)
                ),
            color = MaterialTheme.colorScheme.onSurface,
            text = text,
            fontSize = 18
        )
    }
}
