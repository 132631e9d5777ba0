/*
 * Picks between two app modes, each a single shared object.
 */
package ru.lanvidex.z5rbt.domain.entity

sealed class AppModeDto {
    object BLEMode : AppModeDto()
    object GWMode : AppModeDto()
}
