/*
 * A full-width tappable row that shows a coloured icon, a header with optional secondary text and
 * an optional forward arrow, and shrinks to 90% while pressed. Each accepted tap calls the
 * callback and then ignores further taps for one second, after which a keyed effect turns taps
 * back on. When blocked, the row goes through blurIf, a centred label is drawn over it, taps never
 * reach the callback and the local interaction source is not passed, so the press scale stays at
 * 1. A preview renders one instance inside the app theme.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.utils.blurIf

/**
 * Preview with sample values and an empty click handler, so the layout can be checked without
 * running the app.
 */
@Preview
@Composable
fun PreviewCVButtonInfoNav() {
    Z5RBTTheme(true) {
        CVButtonInfoNav(
            modifier = Modifier.fillMaxWidth(),
            headerText = "Header",
            additionalText = "Additional",
            colorItem = Color.Red,
            itemImage = R.drawable.ic_user_circle,
            onItemClickListener = {}
            )
    }
}

/**
 * itemImage is a drawable resource id passed on to CVImageInBox, and the default textBlocked is
 * read from string resources during composition.
 */
@Composable
fun CVButtonInfoNav(
    modifier: Modifier = Modifier,
    headerText: String,
    colorItem: Color,
    itemImage: Int,
    additionalText: String? = null,
    onItemClickListener: () -> Unit,
    withNavigation: Boolean = true,
    isBlocked: Boolean = false,
    textBlocked: String = stringResource(id = R.string.common_not_available)
) {
    // Debounce gate kept across recompositions; while it is false, taps are dropped without
    // calling the callback.
    var clickEnabled by remember { mutableStateOf(true) } // Управление доступностью кнопки
    // Its pressed state drives the scale animation, but it only receives presses when it is handed
    // to the Button, which happens only when the row is not blocked.
    val source = remember { MutableInteractionSource() } // Источник взаимодействия для анимации

    // Анимация масштабирования при нажатии
    val buttonScale by animateFloatAsState(
        targetValue = if (source.collectIsPressedAsState().value) 0.9f else 1f, // Уменьшение до 90% при нажатии
        animationSpec = tween(durationMillis = 200), // Длительность анимации
        label = "buttonScale"
    )

    // Сброс clickEnabled после задержки
    LaunchedEffect(clickEnabled) {
        // The effect is keyed on clickEnabled, so it restarts whenever the flag changes. For
        // example, a tap at 0 ms sets it to false, a tap at 500 ms is ignored, and at 1000 ms the
        // flag is true again.
        if (!clickEnabled) {
            delay(1000)
            clickEnabled = true // Включаем кнопку после задержки
        }
    }

    // Transparent colours and zero content padding leave only the child layout visible, which is
    // why each text sets its own colour explicitly.
    Button(
        onClick = {
            if (!isBlocked && clickEnabled) {
                onItemClickListener() // Вызываем коллбек
                clickEnabled = false // Делаем кнопку неактивной на 1 секунду
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen._30gkdp))
            .graphicsLayer {
                // Both axes use the same animated value, so the row shrinks evenly to 0.9 and
                // grows back over 200 ms.
                this.scaleX = buttonScale // Применяем анимацию по горизонтали
                this.scaleY = buttonScale // Применяем анимацию по вертикали
            },
        shape = RoundedCornerShape(dimensionResource(R.dimen._3gkdp)), // Скруглённые углы
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = Color.Transparent
        ),
        border = null,
        contentPadding = PaddingValues(),
        interactionSource = if (!isBlocked)  source else null // Передаем interactionSource
    ) {
        // The Box lets the blocked label sit on top of the row and be centred with align.
        Box(){
            Row(
                modifier = Modifier.blurIf(isBlocked).fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weighted children share the width left after the unweighted arrow in proportion
                // 0.1 to 0.6, so the icon gets about one seventh and the text column about six
                // sevenths.
                CVImageInBox(
                    modifier = Modifier
                        .weight(0.1f)
                        .padding(
                            start = dimensionResource(R.dimen._8gkdp),
                            top = dimensionResource(R.dimen._5gkdp),
                            bottom = dimensionResource(R.dimen._5gkdp)
                        ),
                    color = colorItem,
                    imageRes = itemImage
                )
                Column(
                    Modifier
                        .weight(0.6f)
                        .wrapContentHeight(Alignment.CenterVertically)
                        .padding(
                            start = dimensionResource(R.dimen._10gkdp)
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    TextComposeDp(
                        text = headerText,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 18
                    )
                    // The secondary line appears only when the text is non-null; an empty string
                    // still adds a padded empty line.
                    if (additionalText != null) {
                        TextComposeDp(
                            text = additionalText,
                            modifier = Modifier.padding(
                                top = dimensionResource(R.dimen._2gkdp)
                            ),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 12
                        )
                    }
                }
                // When withNavigation is false the arrow is left out, and the weighted icon and
                // text fill the freed width.
                if (withNavigation){
                    Image(
                        painter = painterResource(R.drawable.ic_next),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(
                                end = dimensionResource(R.dimen._8gkdp)
                            )
                            .size(15.dp),
                        contentScale = ContentScale.Inside
                    )
                }
            }
            // The label is drawn outside the blurred row, so it stays sharp over the blurred
            // content.
            if (isBlocked) {
                TextComposeDp(
                    modifier = Modifier.align(Alignment.Center),
                    text = textBlocked,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 18
                )
            }
        }
    }
}
