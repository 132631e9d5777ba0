package ru.lanvidex.z5rbt.presentation.ui.screens.pass_list

import ru.lanvidex.z5rbt.domain.entity.UserPassageDto

// Maps a list index to the content type of the item at that index.
class PassageListContentTypeAt(
    private val contentType: (UserPassageDto) -> Any?,
    private val items: List<UserPassageDto>
) : (Int) -> Any? {
    /**
     * The list is fixed at construction, so indices must stay within that list's size.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
