/*
 * Shows a saved key as a tappable card and a small summary tile of key counts. ItemKey puts the
 * key inside a padded card whose full-width ConstraintLayout sends the key to onChange on tap. It
 * passes the key and onRemove to ItemKeyConstraintContent to lay out the inner content. BlockInfo
 * draws a fixed-height rounded tile with a destination label, a styled count with a pluralized
 * word, and an optional orange not-synced line.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.orange
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.widget.CvItemBlockCard
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.utils.preview.ScreenPreviews

@ScreenPreviews
@Composable
fun PreviewItemKey() {
    Z5RBTTheme {

    }
}

/**
 * A tap anywhere on the card calls onChange with the same key it was built from; removal goes only
 * through the onRemove callback handed to the inner content.
 */
@Composable
fun ItemKey(
    key: KeyDto,
    onRemove: () -> Unit,
    onChange: (KeyDto) -> Unit,
    ) {
    CvItemBlockCard(
        modifier = Modifier.padding(
            start = dimensionResource(R.dimen._5gkdp),
            end = dimensionResource(R.dimen._5gkdp),
        )
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    onChange(key)
                }
                .background(MaterialTheme.colorScheme.surfaceContainer)

        ) {
            ItemKeyConstraintContent(key, onRemove)
        }
    }
}

@Composable
fun BlockInfo(
    destination : String,
    count : Int,
    total : Int? = null,
    notSynced : Boolean = false,
    notSyncedCount : Int = 0
){
    // The plural form follows count, not total, so count 3 with total 10 shows "3/10" with the
    // word form for 3.
    val word = pluralStringResource(R.plurals.keys_count_word, count)
    Column(
        modifier = Modifier
            .height(dimensionResource(R.dimen._50gkdp))
            .clip(RoundedCornerShape(dimensionResource(R.dimen._2gkdp)))
            .background(
            MaterialTheme.colorScheme.surfaceContainer
        ).padding(dimensionResource(R.dimen._8gkdp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){

        TextComposeDp(
            text = destination,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 16
        )
        // The number and the word are separate spans, so the number can be larger in the tertiary
        // colour while the word stays smaller in onSurfaceVariant.
        val annotatedString = buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = MaterialTheme.colorScheme.tertiary,
                    fontSize = 20.sp
                ),
                block = {
                    if (total != null) {
                        // With total, the span reads like "3/10"; with the default null total,
                        // only "3" is shown.
                        append("$count/$total")
                    } else {
                        append("$count")
                    }
                }
            )
            // The leading space in the appended text separates the word from the number, since the
            // two spans are joined with nothing between them.
            withStyle(
                style = SpanStyle(
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 16.sp
                ),
                block = {
                    append( " $word")
                }
            )
        }
        TextComposeDp(
            modifier = Modifier.padding(
                top = dimensionResource(R.dimen._5gkdp)
            ),
            text = annotatedString,
            fontSize = 16
        )
        // The not-synced row appears only when notSynced is true, so notSyncedCount, which
        // defaults to 0, has no effect otherwise.
        if (notSynced){
            Row(
                modifier = Modifier.padding(
                    top = dimensionResource(R.dimen._5gkdp)
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The small dot uses the same orange as the text beside it, marking the not-synced
                // state.
                Box(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen._4gkdp))
                        .clip(CircleShape)
                        .background(orange)
                )
                // notSyncedCount is passed as the format argument to the keys_not_synced string.
                TextComposeDp(
                    text = stringResource(R.string.keys_not_synced, notSyncedCount),
                    color = orange,
                    fontSize = 12
                )
            }
        }
    }
}
