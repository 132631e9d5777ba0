/*
 * Shows a modal rename dialog: a title, a divider, a text field pre-filled with the current name,
 * and a row of save and cancel buttons. The typed text lives in remembered local state, so the
 * caller sees nothing until a confirm path runs. Either the keyboard Done action or the save
 * button passes the trimmed text to onConfirm. The cancel button calls onDismiss. The caller stays
 * in charge of showing and hiding the dialog, since neither callback closes it here.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.theme.primaryColor
import ru.lanvidex.z5rbt.presentation.ui.theme.strokeColor
import ru.lanvidex.z5rbt.presentation.ui.widget.CVButton
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.ui.widget.TextFiledWithOutLabel

/**
 * Design-time preview that renders the dialog with fixed sample values and no-op callbacks, so
 * nothing happens when its buttons are pressed.
 */
@Preview
@Composable
fun PreviewDialogRename() {
    Z5RBTTheme(true) {
        DialogRename(
            onConfirm = {},
            onDismiss = {},
            name = "aaa",
            hint = "enter name"
        )
    }
}

/**
 * Stateless towards the caller apart from the two callbacks. Trimmed text is never checked for
 * emptiness, so a field holding only spaces confirms with "".
 */
@Composable
fun DialogRename(
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
    name: String,
    hint: String
) {
    // Seeded from name only on first composition, because remember has no key. If the caller
    // passes a different name while the dialog stays shown, the field keeps the earlier text.
    val rename = remember {
        mutableStateOf(name)
    }
    // The empty onDismissRequest means back presses and outside taps do not close the dialog. In
    // this code, onDismiss is reached only through the cancel button.
    Dialog(onDismissRequest = {}) {
        Card(
            shape = RoundedCornerShape(dimensionResource(id = R.dimen._5gkdp)),
        ) {
            // The bottom padding uses a different dimension resource from the other three sides,
            // which leaves extra room below the button row.
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.secondary)
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(id = R.dimen._4gkdp),
                        top = dimensionResource(id = R.dimen._4gkdp),
                        end = dimensionResource(id = R.dimen._4gkdp),
                        bottom = dimensionResource(id = R.dimen._10gkdp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title's font size is passed as a plain number of 22, not as a unit value.
                // TextComposeDp decides how that number is turned into a size.
                TextComposeDp(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Start)
                        .padding(
                            start = dimensionResource(id = R.dimen._3gkdp),
                            top = dimensionResource(id = R.dimen._3gkdp),
                            end = dimensionResource(id = R.dimen._3gkdp)
                        ),
                    color = MaterialTheme.colorScheme.onSecondary,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    text = "\u041f\u0435\u0440\u0435\u0438\u043c\u0435\u043d\u043e\u0432\u0430\u043d\u0438\u0435",
                    fontSize = 22
                )
                // A 1 dp line in strokeColor separates the title from the input. It is inset by
                // the same padding as the title, so their edges line up.
                HorizontalDivider(
                    modifier = Modifier.padding(
                        start = dimensionResource(id = R.dimen._3gkdp),
                        top = dimensionResource(id = R.dimen._3gkdp),
                        end = dimensionResource(id = R.dimen._3gkdp)
                    ),
                    thickness = 1.dp,
                    color = strokeColor
                )
                // Each keystroke is stored in rename, so both confirm paths read the latest text.
                // The keyboard action trims it, as the save button does.
                TextFiledWithOutLabel(
                    modifier = Modifier.padding(
                        start = dimensionResource(id = R.dimen._5gkdp),
                        top = dimensionResource(id = R.dimen._10gkdp),
                        end = dimensionResource(id = R.dimen._5gkdp)
                    ),
                    value = rename.value,
                    onValueChange = { rename.value = it },
                    onDone = { onConfirm(rename.value.trim()) },
                    backgroundColor = MaterialTheme.colorScheme.background,
                    hint = hint
                )
                // The row is centred and fills the column width. The two buttons inside it share
                // that width as traced below.
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = dimensionResource(R.dimen._10gkdp))
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    // fillMaxWidth(0.5f) claims half of the row's width. For example, in a 300 dp
                    // row the save button gets 150 dp, padding included. Pressing it sends the
                    // trimmed text, so "  Gate 1 " arrives as "Gate 1".
                    CVButton(
                        modifier = Modifier
                            .fillMaxWidth(0.5f)
                            .padding(
                                start = dimensionResource(id = R.dimen._4gkdp),
                                end = dimensionResource(id = R.dimen._4gkdp)
                            ),
                        onClick = { onConfirm(rename.value.trim()) },
                        text = "\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c",
                        color = primaryColor,
                        textColor = Color.White
                    )
                    // Row measures this button after the save button, so fillMaxWidth() fills only
                    // the width that remains, which is the other 150 dp in the example. The button
                    // only reports the cancel and does not reset the typed text.
                    CVButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = dimensionResource(id = R.dimen._4gkdp),
                                end = dimensionResource(id = R.dimen._4gkdp)
                            ),
                        onClick = {  onDismiss() },
                        text = "\u041e\u0442\u043c\u0435\u043d\u0430",
                        color = MaterialTheme.colorScheme.background,
                        textColor = MaterialTheme.colorScheme.onSecondary
                    )
                }
            }
        }
    }
}
