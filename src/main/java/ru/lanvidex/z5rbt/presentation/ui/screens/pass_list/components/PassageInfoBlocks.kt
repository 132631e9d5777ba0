/*
 * Builds the composable pieces of a passage list entry: a status badge, an icon-and-text info row
 * and a text for the date range. None of them share state. The badge and the date text each read
 * only the startDay and endDay of a UserPassageDto, and all three get their strings and sizes from
 * resources during composition.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_list.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ru.lanvidex.z5rbt.domain.entity.UserPassageDto
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.green
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.utils.isTodayBetween

@Composable
fun StatePassages(
    item: UserPassageDto
) {
    // remember keeps the result across recompositions and runs the check again only when startDay
    // or endDay changes.
    val isActiveTime = remember(item.startDay, item.endDay) {
        isTodayBetween(
            dateFrom = item.startDay,
            dateTo = item.endDay
        )
    }
    // The fill and the label both follow isActiveTime: green with the active text, or
    // onSurfaceVariant with the expired text. clip comes before background so the fill takes the
    // rounded shape.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(dimensionResource(R.dimen._5gkdp)))
            .background(if (isActiveTime) green else MaterialTheme.colorScheme.onSurfaceVariant),
        contentAlignment = Alignment.TopStart
    ) {
        TextComposeDp(
            modifier = Modifier.padding(
                top = dimensionResource(R.dimen._2gkdp),
                bottom = dimensionResource(R.dimen._2gkdp),
                start = dimensionResource(R.dimen._5gkdp),
                end = dimensionResource(R.dimen._5gkdp),
            ),
            color = Color.White,
            text = stringResource(if (isActiveTime) R.string.pass_list_active else R.string.pass_list_expired),
            fontSize = 14
        )
    }
}

/**
 * The caller's modifier goes only to the outer Row. The inner Column builds its own modifier.
 */
@Composable
fun BlockDopInfo(modifier: Modifier, @DrawableRes icon: Int, headerText: String, dopText: String) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // ColorFilter.tint replaces the drawable's own colors with onSurface at 40% alpha. The
        // empty contentDescription gives accessibility services no label.
        Image(
            painter = painterResource(icon),
            contentDescription = "",
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(
                MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f)
            )
        )

        // fillMaxWidth makes the text column take the width left after the icon, and the start
        // padding keeps the text off the icon.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = dimensionResource(R.dimen._5gkdp))
        ) {
            TextComposeDp(
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                text = headerText,
                fontSize = 14
            )
            // Only dopText is limited to two lines. The header has no line limit.
            TextComposeDp(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen._2gkdp)),
                color = MaterialTheme.colorScheme.onSurface,
                maxLines = 2,
                text = dopText,
                fontSize = 14
            )
        }

    }
}

/**
 * Is composable because stringResource needs composition. When both days are null, the result is
 * the unlimited text alone. Otherwise it is a start part followed by an end part.
 */
@Composable
fun getFullDate(item: UserPassageDto): String {
    return if (item.startDay == null && item.endDay == null) {
        stringResource(R.string.pass_list_unlimited)
    } else {
        // Each part is chosen separately, so a set startDay with a null endDay gives the "from"
        // text followed by the unlimited suffix.
        StringBuffer().run {
            if (item.startDay == null) {
                append(stringResource(R.string.pass_list_no_start))
            } else {
                // The day's toString() fills the format argument, so the date shows in that type's
                // default form.
                append(stringResource(R.string.pass_list_from, item.startDay.toString()))
            }
            if (item.endDay == null) {
                append(stringResource(R.string.pass_list_unlimited_suffix))
            } else {
                append(stringResource(R.string.pass_list_until, item.endDay.toString()))
            }
            this
        }.toString()
    }
}
