/*
 * Renders one lazy-list row by looking up the passage at an index and passing it to ItemPassage
 * with the delete and rename callbacks.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.lanvidex.z5rbt.domain.entity.UserPassageDto
import ru.lanvidex.z5rbt.presentation.ui.screens.pass_list.components.ItemPassage

@Composable
fun LazyItemScope.PassageListItemContent(
    index: Int,
    items: List<UserPassageDto>,
    deletePass: (UserPassageDto) -> Unit,
    onRenameCert: (String, String) -> Unit
) {
    // The index must lie within items, or the lookup throws.
    val dto = items[index]
    ItemPassage(
        dto = dto,
        dellPassage = deletePass,
        onRenameCert = onRenameCert
    )
}
