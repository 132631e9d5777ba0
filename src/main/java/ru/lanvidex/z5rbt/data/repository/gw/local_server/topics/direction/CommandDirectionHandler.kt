/*
 * Handles the cmd direction. key_db with action add yields OnAddPackageKey, any other key_db
 * action yields null, and every other parameter becomes an AnswerOnCommand that echoes the topic
 * path.
 */
package ru.lanvidex.z5rbt.data.repository.gw.local_server.topics.direction

import ru.lanvidex.z5rbt.data.repository.gw.local_server.CommandResult

class CommandDirectionHandler : TopicCommandHandler {
    override fun canHandle(direction: String): Boolean {
        return direction == "cmd"
    }

    override fun handle(parameter: String?, action: String?, message: String, bytes: ByteArray): CommandResult? {
        return when (parameter) {
            "key_db" -> {
                handleKeyDb(action, message)
            }

            else -> {
                // A null part is written as the text null, for example cmd/null/null.
                CommandResult.AnswerOnCommand("cmd/$parameter/$action")
            }
        }

    }

    private fun handleKeyDb(action: String?, message: String): CommandResult? {
        return when (action) {
            "add" -> {
                CommandResult.OnAddPackageKey
            }

            else -> null
        }
    }
}
