/*
 * Compose header widgets for screen tops: a simple title bar and a fuller header that adds
 * connection-status indicators above the title row. Both show back and menu icons only when the
 * caller passes the matching callback or state. The menu icon only flips a caller-owned
 * MutableState, so the caller decides what that flag opens. The indicator header reads network and
 * broker status from a SplashVS, and Bluetooth status from a nullable flag. A private helper draws
 * each indicator as a tinted icon and a small label, and a preview renders the indicator header in
 * light and night modes.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.content.res.Configuration.UI_MODE_TYPE_NORMAL
import androidx.compose.foundation.Image
import androidx.compose.foundation.MarqueeAnimationMode
import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.annotation.DrawableRes
import ru.lanvidex.z5rbt.domain.entity.StatusConnectedDto
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.theme.green
import ru.lanvidex.z5rbt.presentation.ui.theme.red

/**
 * Title bar built on ConstraintLayout, with the title placed between guidelines at 20% and 80% of
 * the layout width. Each icon is composed only when its callback or state is non-null. The padding
 * sits before clickable in each icon's modifier chain, so the 8dp padding stays outside the touch
 * area.
 */
@Composable
fun CVHeader(
    modifier: Modifier = Modifier,
    headerText: String,
    showMenu: MutableState<Boolean>? = null,
    onBackListener: (() -> Unit)? = null,
    ) {
    Column(
        modifier = modifier
    ) {
        ConstraintLayout(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.background)
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen._25gkdp))
            .padding(
                start = dimensionResource(R.dimen._4gkdp),
                end = dimensionResource(R.dimen._4gkdp)
            )
        ) {

            // All three references are created on every composition, even when the matching icon
            // is skipped.
            val (blockPreviousIcon, blockHeaderText, blockMenuIcon) = createRefs()
            // Guidelines are fractions of the layout's width; with a 300-wide layout they fall at
            // 60 and 240, leaving the title a 180-wide band in the middle.
            val guidelineStart = createGuidelineFromStart(0.2f)
            val guidelineEnd = createGuidelineFromStart(0.8f)

            // The constrainAs block below is empty, so the back icon gets no links and
            // ConstraintLayout places an unlinked child at its top-start corner.
            if(onBackListener != null) {
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_back),
                    contentDescription = "",
                    modifier = Modifier
                        .constrainAs(blockPreviousIcon) {

                        }
                        .padding(
                            start = dimensionResource(R.dimen._8gkdp)
                        )
                        .clickable {
                            // Runs the caller's action; nothing in this widget changes state on
                            // back.
                            onBackListener()
                        },
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
                )
            }


            TextComposeDp(
                text = headerText,
                modifier = Modifier
                    .constrainAs(blockHeaderText) {
                        // Linking both sides to the guidelines centres the title within the band,
                        // whatever the icons on either side do.
                        start.linkTo(guidelineStart)
                        end.linkTo(guidelineEnd)
                    },
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 20
            )

            // A null showMenu hides the menu icon entirely, rather than showing it disabled.
            if(showMenu != null) {
                Image(
                    painter = painterResource(id = R.drawable.ic_menu),
                    contentDescription = "",
                    modifier = Modifier
                        .constrainAs(blockMenuIcon) {
                            // Only the end edge is linked, so the icon hugs the layout's end while
                            // its vertical position is left unconstrained.
                            end.linkTo(parent.end)
                        }
                        .padding(
                            end = dimensionResource(R.dimen._8gkdp)
                        )
                        .clickable {
                            // Flips the caller's flag on each tap: false becomes true, and a
                            // second tap returns it to false.
                            showMenu.value = !showMenu.value
                        },
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
                )
            }

        }
    }
}

/**
 * Header with an optional status row, a divider and a title row whose side boxes are weighted 0.1,
 * 0.1 and the title 0.8. With 300 of row width, that gives 30, 240 and 30. The boxes keep their
 * share even when empty, so the title stays centred with or without icons. menuIcon is used only
 * for the onMenuClick image; the showMenu toggle always draws ic_menu.
 */
@Composable
fun CVHeaderWithIndication(
    modifier: Modifier = Modifier,
    headerText: String,
    showMenu: MutableState<Boolean>? = null,
    onBackClick: (() -> Unit)? = null,
    onMenuClick: (() -> Unit)? = null,
    splashState: SplashVS,
    bluetoothEnabled: Boolean? = null,
    showConnection: Boolean = true,
    @DrawableRes menuIcon: Int = R.drawable.ic_menu
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
    ) {
        Column {
            // With showConnection false the whole indicator row is skipped, but the divider below
            // is still drawn.
            if (showConnection) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(R.dimen._10gkdp),
                            top = dimensionResource(R.dimen._3gkdp),
                            end = dimensionResource(R.dimen._10gkdp),
                            bottom = dimensionResource(R.dimen._3gkdp)
                        ),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Green when splashState.network is true, red otherwise.
                    BlockInformationHeader(
                        text = stringResource(R.string.widget_header_internet),
                        icon = R.drawable.ic_network,
                        enabled = splashState.network
                    )
                    // Only a broker status equal to CONNECTED counts as enabled; any other status
                    // shows red.
                    BlockInformationHeader(
                        text = stringResource(R.string.widget_header_cloud),
                        icon = R.drawable.ic_cloud,
                        enabled = splashState.broker == StatusConnectedDto.CONNECTED
                    )
                    // A null flag hides the Bluetooth indicator, while false shows it in red.
                    if (bluetoothEnabled != null) {
                        BlockInformationHeader(
                            text = "Bluetooth",
                            icon = R.drawable.ic_bluetooth,
                            enabled = bluetoothEnabled
                        )
                    }
                }
            }


            // The 1dp line uses outlineVariant at half opacity so it stays faint in both themes.
            HorizontalDivider(
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen._5gkdp),
                    end = dimensionResource(R.dimen._5gkdp)
                ),
                thickness = 1.dp,
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen._25gkdp))
                    .padding(
                        start = dimensionResource(R.dimen._10gkdp),
                        end = dimensionResource(R.dimen._10gkdp)
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The box is composed even without a back callback, so the title's position does
                // not shift.
                Box(modifier = Modifier.weight(0.1f)) {
                    onBackClick?.let {
                        Image(
                            painter = painterResource(id = R.drawable.ic_arrow_back),
                            contentDescription = "",
                            modifier = Modifier
                                .align(Alignment.Center)
                                .clickable {
                                    onBackClick()
                                },
                            contentScale = ContentScale.Fit,
                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
                        )
                    }
                }

                // basicMarquee scrolls the title only when it is wider than its 80% share. It
                // starts 1000ms after appearing, pauses 1500ms between loops, leaves a 32dp gap
                // between copies and moves at 40dp per second. Int.MAX_VALUE iterations keep it
                // looping, and Immediately mode starts it without waiting for focus.
                TextComposeDp(
                    text = headerText,
                    modifier = Modifier
                        .weight(0.8f)
                        .wrapContentHeight()
                        .basicMarquee(
                            iterations = Int.MAX_VALUE,
                            animationMode = MarqueeAnimationMode.Immediately,
                            repeatDelayMillis = 1500,
                            initialDelayMillis = 1000,
                            spacing = MarqueeSpacing(32.dp),
                            velocity = (40).dp
                        ),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center,
                    fontSize = 20
                )

                Box(modifier = Modifier.weight(0.1f)) {
                    // Toggles the caller-owned flag, the same way as the menu icon in CVHeader.
                    showMenu?.let {
                        Image(
                            painter = painterResource(id = R.drawable.ic_menu),
                            contentDescription = "",
                            modifier = Modifier
                                .align(Alignment.Center)
                                .clickable {
                                    showMenu.value = !showMenu.value
                                },
                            contentScale = ContentScale.Fit,
                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
                        )
                    }
                    // If both showMenu and onMenuClick are given, both images are centred in this
                    // same box, and this one is drawn after the other.
                    onMenuClick?.let {
                        Image(
                            painter = painterResource(id = menuIcon),
                            contentDescription = "",
                            modifier = Modifier
                                .align(Alignment.Center)
                                .clickable { onMenuClick() },
                            contentScale = ContentScale.Fit,
                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
                        )
                    }
                }
            }
        }

    }
}
/**
 * Two previews of the same function, differing only in the night-mode bit of uiMode.
 */
@Preview(
    uiMode = UI_MODE_NIGHT_NO or UI_MODE_TYPE_NORMAL,
    name = "Light Theme"
)
@Preview(
    uiMode = UI_MODE_NIGHT_YES or UI_MODE_TYPE_NORMAL,
    name = "Night Theme"
)
@Composable
fun PreviewHeaderWithIndication(){
    // isSystemInDarkTheme follows the preview's uiMode, so each preview gets the matching colour
    // scheme.
    Z5RBTTheme(
        darkTheme = isSystemInDarkTheme()

    ) {
        // No callbacks and the default null Bluetooth flag are passed, so the preview shows only
        // the network and cloud indicators, the divider and the title.
        CVHeaderWithIndication(
            headerText = "Header text",
            showMenu = null,
            splashState = SplashVS.initial()
        )

    }

}

/**
 * Draws one status indicator as an icon followed by a label, inside a row with a fixed height of
 * _10gkdp.
 */
@Composable
private fun BlockInformationHeader(
    text: String,
    @DrawableRes icon: Int,
    enabled: Boolean,
) {
    // green and red are theme constants that tint the icon only; the label keeps onSurface.
    val color = if (enabled) green else red
    Row(
        modifier = Modifier
            .height(dimensionResource(R.dimen._10gkdp)),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = "",
            modifier = Modifier,
            colorFilter = ColorFilter.tint(color),
            contentScale = ContentScale.Fit
        )

        // The 9sp label with its 5gkdp start padding keeps each indicator compact, so all three
        // fit in a SpaceEvenly row.
        TextComposeDp(
            text = text,
            modifier = Modifier
                .wrapContentHeight()
                .padding(start = dimensionResource(R.dimen._5gkdp)),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 9
        )
    }
}
