/*
 * Holds the MAC address string of a device together with a secure flag.
 */
package ru.lanvidex.gw.connection.gatt

data class ConnectTarget(val mac: String, val secure: Boolean)
