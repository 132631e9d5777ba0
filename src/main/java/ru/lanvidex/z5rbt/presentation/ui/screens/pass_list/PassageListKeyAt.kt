package ru.lanvidex.z5rbt.presentation.ui.screens.pass_list

import ru.lanvidex.z5rbt.domain.entity.UserPassageDto

// Maps a list index to the key of the item at that index.
class PassageListKeyAt(
    private val key: (UserPassageDto) -> Any,
    private val items: List<UserPassageDto>
) : (Int) -> Any {
    /**
     * The index must be below items.size, or the list lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
