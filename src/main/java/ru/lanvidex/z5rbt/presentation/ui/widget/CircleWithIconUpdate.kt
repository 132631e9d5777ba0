/*
 * Draws an animated progress indicator on a Canvas: an outlined ring, a centered percent label,
 * and a dot orbiting at 80% of the radius with three fading trail dots behind it. An infinite
 * transition drives an angle from 0 to 360 degrees every 3000 ms. Each frame, the Canvas lambda
 * reads that angle and recomputes the dot positions from it. The text is re-measured on every
 * draw.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.cos
import kotlin.math.sin

/**
 * Shows the indicator at 300 dp with the default percent of 10 and theme colors.
 */
@Composable
fun TestIcon() {
    CircleWithIconUpdate(modifier = Modifier.size(300.dp))
}

@Composable
fun CircleWithIconUpdate(
    modifier: Modifier = Modifier,
    percent: Int = 10,
    textColor: Color = Color.White,
    circleColor: Color = MaterialTheme.colorScheme.primary // внешний радиант
) {
    val textMeasurer = rememberTextMeasurer()
    val textStyle = TextStyle(
        color = textColor,
        fontSize = 40.sp,
        fontWeight = FontWeight.Bold
    )

    // 1️⃣ Захватываем анимацию через transition
    val transition = rememberInfiniteTransition(label = "")
    // The angle rises linearly and jumps back to 0 on restart. 0 degrees points right of center,
    // and Canvas y grows downward, so the dot moves clockwise. At 750 ms the angle is 90 and the
    // dot sits straight below the center.
    val angle by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(3000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = ""
    )

    Canvas(modifier = modifier) {
        // радиус берётся по большей из сторон
        val radius = size.width.coerceAtLeast(size.height) / 2f
        // The radius comes from the larger side. On a 300×200 px canvas it is 150, so the orbit
        // radius is 120 and the lead dot radius is 12.
        val iconRadius = radius * 0.08f
        // The gap is in degrees: trail dot i trails the lead dot by gap*i. With the angle at 90,
        // the trail dots sit at 80, 70 and 60 degrees.
        val gap = 10f
        val orbitCount = 3

        val center = Offset(size.width / 2f, size.height / 2f)

        // ▼ анимируемый крайний блок
        drawCircle(
            color = circleColor,
            radius = iconRadius,
            center = center.plus(
                Offset(
                    x = cos(Math.toRadians(angle.toDouble())).toFloat() * (radius * 0.8f),
                    y = sin(Math.toRadians(angle.toDouble())).toFloat() * (radius * 0.8f)
                )
            )
        )

        // След из блоков
        for (i in 1..orbitCount) {
            // Alpha is 0.3/i, giving 0.3, 0.15 and 0.1, so dots farther back fade. Each is drawn
            // at 70% of the lead dot's radius, in fixed blue rather than circleColor.
            drawCircle(
                color = Color.Blue.copy(alpha = 0.3f / i.toFloat()),
                radius = iconRadius * 0.7f,
                center = center.plus(
                    Offset(
                        x = cos(Math.toRadians((angle - gap * i).toDouble())).toFloat() * (radius * 0.8f),
                        y = sin(Math.toRadians((angle - gap * i).toDouble())).toFloat() * (radius * 0.8f)
                    )
                )
            )
        }

        // Внутренний текст
        val text = "$percent %"
        // Subtracting half the measured width and height from the center places the label's middle
        // on the canvas center.
        val textResult = textMeasurer.measure(text = text, style = textStyle)
        drawText(
            textResult,
            topLeft = Offset(
                center.x - textResult.size.width / 2f,
                center.y - textResult.size.height / 2f
            )
        )

        // Внешний радиант
        drawCircle(
            color = circleColor,
            radius = radius,
            center = center,
            style = Stroke(width = 5f)
        )
    }
}
