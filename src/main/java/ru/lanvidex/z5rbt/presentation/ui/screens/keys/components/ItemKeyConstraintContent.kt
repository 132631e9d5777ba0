package ru.lanvidex.z5rbt.presentation.ui.screens.keys.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.MarqueeAnimationMode
import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import kotlinx.coroutines.channels.Channel
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.green
import ru.lanvidex.z5rbt.presentation.ui.theme.red
import ru.lanvidex.z5rbt.presentation.ui.widget.CVImageInBox
import ru.lanvidex.z5rbt.presentation.ui.widget.SplitBackgroundIcon
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.ui.widget.toKeyDisplay
import ru.lanvidex.z5rbt.presentation.utils.keyTypeColor
import ru.lanvidex.z5rbt.presentation.utils.showedType

/**
 * Content lambda for a ConstraintLayout, invoked on every composition; it shares tracker, source
 * and start/end state with the layout that owns it.
 */
class ItemKeyConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Any?>,
    private val end: MutableState<Any?>,
    private val key: KeyDto,
    private val onRemove: (() -> Unit)
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Written on every composition so anything observing contentTracker sees that the content
        // ran again.
        contentTracker.value = Unit
        // Only an unknown source is promoted to Content; a source already set is left as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        with(scope) {
            // Clears the refs and helpers from the previous composition, so createRefs and the
            // guideline below start fresh instead of piling up on each recomposition.
            reset()
            val (iconArea, nameRow, infoArea, trashRow) = createRefs()
            // Vertical guideline at 80% of the width; the name column ends here, leaving the right
            // side for the trash icon.
            val guide = createGuidelineFromStart(0.8f)
            val itemColor = key.type.keyTypeColor()
            // Target 2 is drawn with a split background icon, the others inside a box
            if(key.target == 2) {
                val targetKeyIconFrameModifier = Modifier
                    .constrainAs(iconArea) {
                        // Inside constrainAs, start, top and bottom are the scope's anchors, not
                        // the start/end states held by this class.
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(start = dimensionResource(R.dimen._8gkdp), top = dimensionResource(R.dimen._5gkdp), bottom = dimensionResource(R.dimen._5gkdp))
                SplitBackgroundIcon(targetKeyIconFrameModifier, color = itemColor, iconRes = R.drawable.ic_key, iconSize = R.dimen._10gkdp)
            } else {
                val bluetoothKeyFrameModifier = Modifier
                    .constrainAs(iconArea) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(start = dimensionResource(R.dimen._8gkdp), top = dimensionResource(R.dimen._5gkdp), bottom = dimensionResource(R.dimen._5gkdp))
                    .size(dimensionResource(R.dimen._25gkdp))
                // Target 0 shows the key icon in the key type's colour; any other target except 2
                // shows the Bluetooth icon in green.
                val icon = if(key.target == 0) R.drawable.ic_key else R.drawable.ic_bluetooth
                val color = if(key.target == 0) itemColor else green
                CVImageInBox(bluetoothKeyFrameModifier, color = color, imageRes = icon)
            }
            Column(
                modifier = Modifier
                    .constrainAs(nameRow) {
                        start.linkTo(iconArea.end)
                        top.linkTo(iconArea.top)
                        bottom.linkTo(iconArea.bottom)
                        end.linkTo(guide)
                    }
                    .padding(start = dimensionResource(R.dimen._10gkdp), top = dimensionResource(R.dimen._5gkdp), bottom = dimensionResource(R.dimen._5gkdp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Long names scroll without stopping, since Int.MAX_VALUE iterations never run out
                // in practice. An empty name falls back to the hint at size 16 in the muted
                // colour.
                TextComposeDp(
                    modifier = Modifier
                        .basicMarquee(
                            iterations = Int.MAX_VALUE,
                            animationMode = MarqueeAnimationMode.Immediately,
                            repeatDelayMillis = 1500,
                            initialDelayMillis = 1000,
                            spacing = MarqueeSpacing(32.dp),
                            velocity = 40.dp
                        ),
                    color = if(key.name.isNotEmpty()) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.onSurfaceVariant,
                    text = key.name.ifEmpty { stringResource(R.string.key_hint) },
                    fontSize = if(key.name.isNotEmpty()) 20 else 16)
                Row(
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .padding(top = dimensionResource(R.dimen._3gkdp))
                            .clip(RoundedCornerShape(dimensionResource(R.dimen._2gkdp)))
                            .background(MaterialTheme.colorScheme.surfaceContainerLowest)
                            .padding(dimensionResource(R.dimen._2gkdp)),
                        contentAlignment = Alignment.TopStart
                    ) {
                        TextComposeDp(
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            text = key.showedType() ?: "",
                            fontSize = 12
                        )
                    }
                    TextComposeDp(
                        modifier = Modifier.padding(start = dimensionResource(R.dimen._5gkdp), top = dimensionResource(R.dimen._3gkdp)),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        text = key.uid.toKeyDisplay(),
                        fontSize = 12
                    )
                }
            }
            Image(
                painter = painterResource(R.drawable.ic_trash),
                contentDescription = "",
                modifier = Modifier
                    .constrainAs(trashRow) {
                        // Pinned to the parent's end and centred vertically. Because padding comes
                        // before clickable, the end padding itself does not react to taps.
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(end = dimensionResource(R.dimen._8gkdp))
                    .clickable { onRemove() },
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(red)
            )
            // Runs only after a composition is applied. A signal goes out only when start and end
            // differ; trySend never suspends, so if the channel cannot take it, that signal is
            // lost.
            SideEffect {
                if (start.value != end.value) {
                    channel.trySend(Unit)
                }
            }
        }
    }
}
