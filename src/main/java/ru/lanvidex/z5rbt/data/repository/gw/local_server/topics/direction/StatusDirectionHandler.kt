/*
 * Accepts the sts direction but returns null for every message, whatever its parameter, action or
 * payload.
 */
package ru.lanvidex.z5rbt.data.repository.gw.local_server.topics.direction

import ru.lanvidex.z5rbt.data.repository.gw.local_server.CommandResult

class StatusDirectionHandler : TopicCommandHandler {
    override fun canHandle(direction: String): Boolean {
        return direction == "sts"
    }

    override fun handle(parameter: String?, action: String?, message: String, bytes: ByteArray): CommandResult? {
        return null
    }
}
