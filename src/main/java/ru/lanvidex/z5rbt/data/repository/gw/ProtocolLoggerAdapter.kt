/*
 * Turns protocol library log calls into app logging. DEBUG goes to local logging as "place:
 * message". INFO and ERROR become InfoLogDto and ErrorLogDto, which are passed to onLogging.
 */
package ru.lanvidex.z5rbt.data.repository.gw

import ru.lanvidex.gw.protocol.LogLevel
import ru.lanvidex.gw.protocol.ProtocolLogger
import ru.lanvidex.z5rbt.data.utils.logging
import ru.lanvidex.z5rbt.domain.entity.logs.BaseLogDto
import ru.lanvidex.z5rbt.domain.entity.logs.ErrorLogDto
import ru.lanvidex.z5rbt.domain.entity.logs.InfoLogDto

fun protocolLogger(onLogging: (BaseLogDto) -> Unit): ProtocolLogger {
    return ProtocolLogger { level, place, message ->
        when (level) {
            LogLevel.DEBUG -> logging("$place: $message")
            LogLevel.INFO -> onLogging(InfoLogDto(place = place, message = message))
            LogLevel.ERROR -> onLogging(ErrorLogDto(place = place, message = message))
        }
    }
}
