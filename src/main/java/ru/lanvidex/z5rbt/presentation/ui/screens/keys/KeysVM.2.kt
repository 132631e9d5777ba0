package ru.lanvidex.z5rbt.presentation.ui.screens.keys

/**
 * On a shared uid the secondList item wins, keeping first-seen position.
 */
internal fun <T> mergeListsWithPriority(
    firstList: List<T>,
    secondList: List<T>,
    getUid: (T) -> String,
): List<T> {

    val map = mutableMapOf<String, T>().apply {
        firstList.forEach { this[getUid(it)] = it }
        secondList.forEach { this[getUid(it)] = it }
    }

    return map.values.toList()
}
