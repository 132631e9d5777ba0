/*
 * Three overloads wrap Material3 Text in a fixed style: font size as whole sp, the default font
 * family, black text by default, and no line limit unless maxLines is given. Two overloads derive
 * line height from font size, and the third takes it explicitly. They differ in taking plain or
 * annotated text and in how the weight is chosen. No state is kept; each call forwards straight to
 * Text.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

@Composable
fun TextComposeDp(
    modifier: Modifier = Modifier,
    color: Color = Color.Black,
    fontWeight: FontWeight = FontWeight.Normal,
    textAlign: TextAlign = TextAlign.Start,
    maxLines: Int = Int.MAX_VALUE,
    text: String,
    fontSize: Int,
    textDecoration: TextDecoration? = null
) {
    // Line height is always fontSize + 4 sp here, so fontSize 14 gives an 18 sp line height.
    Text(
        style = TextStyle(
            fontSize = fontSize.sp,
            fontWeight = fontWeight,
            fontFamily = FontFamily.Default
        ),
        modifier = modifier,
        textDecoration = textDecoration,
        color = color,
        lineHeight = (fontSize + 4).sp,
        textAlign = textAlign,
        maxLines = maxLines,
        text = text
    )
}

/**
 * Takes AnnotatedString so spans can style parts of the text, and has no textDecoration parameter.
 */
@Composable
fun TextComposeDp(
    modifier: Modifier = Modifier,
    color: Color = Color.Black,
    normalWeight: Boolean = true,
    textAlign: TextAlign = TextAlign.Start,
    maxLines: Int = Int.MAX_VALUE,
    text: AnnotatedString,
    fontSize: Int
) {
    // Only two weights are reachable: true gives Normal and false gives Bold.
    val fontWeight = if (normalWeight) FontWeight.Normal else FontWeight.Bold
    Text(
        text = text,
        style = TextStyle(
            fontSize = fontSize.sp,
            fontWeight = fontWeight,
            fontFamily = FontFamily.Default
        ),
        modifier = modifier,
        color = color,
        lineHeight = (fontSize + 4).sp,
        textAlign = textAlign,
        maxLines = maxLines
    )
}

/**
 * lineHeight has no default, so String calls that omit it resolve to the first overload.
 */
@Composable
fun TextComposeDp(
    modifier: Modifier = Modifier,
    color: Color = Color.Black,
    fontWeight: FontWeight = FontWeight.Normal,
    textAlign: TextAlign = TextAlign.Start,
    maxLines: Int = Int.MAX_VALUE,
    text: String,
    fontSize: Int,
    lineHeight: Int,
    textDecoration: TextDecoration? = null
) {
    Text(
        text = text,
        style = TextStyle(
            fontSize = fontSize.sp,
            fontWeight = fontWeight,
            fontFamily = FontFamily.Default
        ),
        modifier = modifier,
        color = color,
        textDecoration = textDecoration,
        lineHeight = lineHeight.sp,
        textAlign = textAlign,
        maxLines = maxLines
    )
}
