/*
 * Shows a modal warning dialog that the device data has not been saved and lets the user either
 * leave without saving or go back. The composable has no state of its own: it only renders and
 * forwards button taps to the two callbacks, so the caller decides when the dialog disappears. It
 * is laid out as a card holding a title, a divider, an icon with the message, and a row of two
 * buttons.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.red
import ru.lanvidex.z5rbt.presentation.ui.theme.strokeColor
import ru.lanvidex.z5rbt.presentation.ui.widget.CVButton
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp

/**
 * Renders the unsaved-data warning; onConfirm runs on the "Подтвердить" (Confirm) button and
 * onDismiss on the "Отмена" (Cancel) button. Nothing else calls either callback, so the dialog
 * stays visible until the caller stops composing this function.
 */
@Composable
internal fun DialogWithOutSaveDevice(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // The empty onDismissRequest ignores the back button and taps outside the card, so the user
    // can close the dialog only through one of the two buttons.
    Dialog(
        onDismissRequest = {},
        content = {
            Card(
                shape = RoundedCornerShape(dimensionResource(R.dimen._5gkdp))
            ) {
                // The background is applied before the padding, so the secondary colour also fills
                // the padded border inside the card. The bottom inset uses a different dimension
                // from the other three sides.
                Column(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.secondary)
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(R.dimen._4gkdp),
                            top = dimensionResource(R.dimen._4gkdp),
                            end = dimensionResource(R.dimen._4gkdp),
                            bottom = dimensionResource(R.dimen._10gkdp)
                        )
                ) {
                    // The title "Внимание" (Attention) fills the full column width and is
                    // start-aligned, so it sits at the left edge regardless of the text length.
                    TextComposeDp(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Start)
                            .padding(
                                start = dimensionResource(R.dimen._3gkdp),
                                end = dimensionResource(R.dimen._3gkdp),
                                top = dimensionResource(R.dimen._3gkdp)
                            ),
                        color = MaterialTheme.colorScheme.onSecondary,
                        text = "Внимание",
                        fontSize = 22,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start
                    )

                    // A 1 dp strokeColor line separates the title from the message. It is padded
                    // on the same three sides as the title, so its ends line up with the title
                    // text.
                    HorizontalDivider(
                        modifier = Modifier
                            .padding(
                                start = dimensionResource(R.dimen._3gkdp),
                                end = dimensionResource(R.dimen._3gkdp),
                                top = dimensionResource(R.dimen._3gkdp)
                            ),
                        thickness = 1.dp,
                        color = strokeColor
                    )

                    // Places the icon and the message side by side, vertically centred against
                    // each other.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                        modifier = Modifier.padding(
                            start = dimensionResource(R.dimen._3gkdp),
                            end = dimensionResource(R.dimen._3gkdp),
                            top = dimensionResource(R.dimen._10gkdp)
                        )
                    ) {

                        // Size is set before padding, so the icon is drawn inside the fixed square
                        // minus the padding on every side. The red tint recolours the drawable
                        // whatever its original colours are.
                        Image(
                            modifier = Modifier
                                .size(dimensionResource(R.dimen._25gkdp))
                                .padding(dimensionResource(R.dimen._2gkdp)),
                            contentScale = ContentScale.Fit,
                            painter = painterResource(id = R.drawable.ic_attention),
                            contentDescription = "",
                            colorFilter = ColorFilter.tint(color = red)
                        )
                        // The explicit newline splits the message into two lines: the notice that
                        // the data was not saved and the question about exiting without saving.
                        TextComposeDp(
                            modifier = Modifier.padding(start = dimensionResource(R.dimen._10gkdp)),
                            color = MaterialTheme.colorScheme.onSecondary,
                            text = "Данные не были сохранены.\n Выйти без сохранения?",
                            fontSize = 18
                        )
                    }
                    // The button row fills the column width, which the two buttons then share.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(top = dimensionResource(R.dimen._10gkdp))
                            .fillMaxWidth()
                    )
                    {
                        // The confirm button claims half of the row width, for example 150 dp of a
                        // 300 dp row. Its horizontal padding is applied inside that share.
                        CVButton(
                            modifier = Modifier
                                .fillMaxWidth(0.5f)
                                .padding(
                                    start = dimensionResource(R.dimen._4gkdp),
                                    end = dimensionResource(R.dimen._4gkdp)
                                ),
                            onClick = { onConfirm() },
                            text = "Подтвердить"
                        )

                        // In a Row without weights, fillMaxWidth here takes only the width left
                        // after the first button, so in the 300 dp example it also gets 150 dp.
                        // Its background and text colours differ from the confirm button.
                        CVButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = dimensionResource(R.dimen._4gkdp),
                                    end = dimensionResource(R.dimen._4gkdp)
                                ),
                            onClick = { onDismiss() },
                            text = "Отмена",
                            color = MaterialTheme.colorScheme.background,
                            textColor = MaterialTheme.colorScheme.onSecondary
                        )
                    }
                }
            }
        }
    )
}
