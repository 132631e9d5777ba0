/*
 * Mutable holder of six nullable fields, any of which may be absent.
 */
package ru.lanvidex.z5rbt.data.entity

data class BleConfigDevice(
    var dn: String?,
    var adn: String?,
    var cimn: Int?,
    var cimx: Int?,
    var aimn: Int?,
    var aimx: Int?,
)
