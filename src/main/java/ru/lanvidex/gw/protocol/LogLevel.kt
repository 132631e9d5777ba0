/*
 * Severity levels a ProtocolLogger receives, from DEBUG to ERROR.
 */
package ru.lanvidex.gw.protocol

enum class LogLevel {
    DEBUG,
    INFO,
    ERROR,
}
