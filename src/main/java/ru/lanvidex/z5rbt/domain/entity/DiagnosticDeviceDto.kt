/*
 * Immutable set of diagnostic readings: four integers, of which jumper alone is nullable, and two
 * boolean states.
 */
package ru.lanvidex.z5rbt.domain.entity

data class DiagnosticDeviceDto(
    val u: Int,
    val aLock : Int,
    val aBoard: Int,
    val stateDoor: Boolean,
    val stateExit: Boolean,
    val jumper : Int?
)
