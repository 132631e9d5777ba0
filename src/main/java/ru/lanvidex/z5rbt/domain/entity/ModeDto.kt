/*
 * Holds a mode index and an accept flag, and maps the index to one of four display names.
 */
package ru.lanvidex.z5rbt.domain.entity

data class ModeDto(val activeMode: Int = -1, val accept: Boolean = false) {

    val listType = listOf("Норма", "Свободный", "Блокирующий", "Ожидание")

    fun showedType(): String? {
        val size = listType.size
        // Any index outside 0..3, including the default -1, yields null instead of throwing.
        return when (activeMode) {
            in 0 until size -> listType[activeMode]
            else       -> null
        }
    }

}
