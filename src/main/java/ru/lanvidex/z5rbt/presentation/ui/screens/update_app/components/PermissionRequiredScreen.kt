/*
 * Shows the screen used when the app may not install an update APK. It has a header row with an
 * attention icon and the update-available title, then two explanatory texts, then a card that
 * holds a switch. The composable keeps no state of its own. Its only effect outside itself is the
 * caller's onRequestPermission callback, which runs when the user turns the switch on. Spacing
 * comes from the _10gkdp and _20gkdp dimension resources, so the gaps between blocks stay
 * consistent.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.update_app.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.green
import ru.lanvidex.z5rbt.presentation.ui.widget.CVItemInfoSwitch
import ru.lanvidex.z5rbt.presentation.ui.widget.CvItemBlockCard
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp

/**
 * Экран-заглушка: нет разрешения на установку APK.
 */
@Composable
fun PermissionRequiredScreen(
    modifier: Modifier = Modifier,
    onRequestPermission: () -> Unit = {}
) {
    // Only this outer Column receives the caller's modifier. Each child starts a fresh Modifier
    // chain, so the caller's padding or size is not applied again inside.
    Column(modifier = modifier) {
        // Arrangement.Center centres the icon and title as one group. The bottom padding is zero,
        // so the gap below comes from the next text's own top padding.
        Row(
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen._10gkdp),
                    top = dimensionResource(id = R.dimen._10gkdp),
                    end = dimensionResource(id = R.dimen._10gkdp),
                    bottom = 0.dp
                )
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // ContentScale.Fit keeps the drawable's aspect ratio inside the square set by _20gkdp.
            Image(
                painter = painterResource(id = R.drawable.ic_attention),
                contentDescription = "",
                modifier = Modifier.size(
                    dimensionResource(id = R.dimen._20gkdp)
                ),
                contentScale = ContentScale.Fit,
            )

            // wrapContentWidth keeps the title only as wide as its text, so the Row can centre the
            // icon and title together. A full-width title would push the icon to the start. The
            // size value 20 is larger than the 18 used by the body texts below.
            TextComposeDp(
                text = stringResource(R.string.update_available),
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(
                        start = dimensionResource(id = R.dimen._10gkdp),
                        top = 0.dp,
                        end = dimensionResource(id = R.dimen._10gkdp),
                        bottom = 0.dp,
                    ),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Start,
                fontSize = 20
            )
        }

        // fillMaxWidth together with TextAlign.Start lays the text out from the start edge across
        // the whole width, not centred.
        TextComposeDp(
            text = stringResource(R.string.update_app_need_permission),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(id = R.dimen._10gkdp),
                    top = dimensionResource(id = R.dimen._10gkdp),
                    end = dimensionResource(id = R.dimen._10gkdp),
                    bottom = 0.dp,
                ),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Start,
            fontSize = 18
        )

        // Styled like the text above, but its top padding is _20gkdp instead of _10gkdp, which
        // sets the hint further apart from the statement.
        TextComposeDp(
            text = stringResource(R.string.update_app_permission_hint),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(id = R.dimen._10gkdp),
                    top = dimensionResource(id = R.dimen._20gkdp),
                    end = dimensionResource(id = R.dimen._10gkdp),
                    bottom = 0.dp,
                ),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Start,
            fontSize = 18
        )

        CvItemBlockCard(
            modifier = Modifier.padding(top = dimensionResource(id = R.dimen._20gkdp))
        ) {
            // stringResource is read here because it must run inside composition. The handler is
            // remembered with onRequestPermission as its key, so the same lambda is reused across
            // recompositions until the callback changes. Turning the switch off does nothing.
            val label = stringResource(R.string.update_app_install_header)
            // Turning the switch on asks for the install permission
            val onCheckedChange = remember(onRequestPermission) {
                { checked: Boolean ->
                    if (checked) onRequestPermission()
                }
            }
            // checked is fixed at false and this screen stores nothing. Every recomposition
            // therefore passes false to the switch again, even after the callback has fired.
            CVItemInfoSwitch(
                headerText = label,
                color = green,
                iconRes = R.drawable.ic_install,
                checked = false,
                onItemClickListener = onCheckedChange
            )
        }
    }
}
