/*
 * Holds one fixed composable lambda that fills a column with the update-finished message: a single
 * full-width line of text, centred, in the theme's onSurface colour, with vertical padding taken
 * from a dimension resource and font size 20 and line height 30 passed to TextComposeDp.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.update.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp

/**
 * The lambda is stored once as an object property, so every caller that uses it shares the same
 * instance.
 */
@Suppress("TestFunctionName")
object ComposableSingletonsUpdateActions {
    // Содержимое карточки с сообщением о завершении обновления
    @Suppress("PropertyName")
    internal val `lambda-1`: @Composable ColumnScope.() -> Unit =
        {
            TextComposeDp(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = dimensionResource(R.dimen._10gkdp)),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                text = stringResource(R.string.update_finished),
                fontSize = 20,
                lineHeight = 30
            )
        }
}
