/*
 * Renders ItemKey in the IDE preview with a sample KeyDto and empty callbacks, so nothing reacts
 * to clicks.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import ru.lanvidex.z5rbt.domain.entity.KeyDto

@Preview(showBackground = true)
@Composable
fun ItemKeyPreview() {
    val item = KeyDto(
        id = 3L,
        code = "20206739",
        txt = "Иванов Иван Иван",
        status = 0,
    )
    ItemKey(
        key = item,
        onRemove = {},
        onCheckedChange = {}
    )
}
