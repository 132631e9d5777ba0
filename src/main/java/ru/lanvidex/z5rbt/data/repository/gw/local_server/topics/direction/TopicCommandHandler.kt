/*
 * Pairs a direction test with a mapper from topic parts and payload to an optional CommandResult.
 */
package ru.lanvidex.z5rbt.data.repository.gw.local_server.topics.direction

import ru.lanvidex.z5rbt.data.repository.gw.local_server.CommandResult

interface TopicCommandHandler {
    fun canHandle(direction: String): Boolean
    fun handle(parameter: String?, action: String?, message: String, bytes: ByteArray): CommandResult?
}
