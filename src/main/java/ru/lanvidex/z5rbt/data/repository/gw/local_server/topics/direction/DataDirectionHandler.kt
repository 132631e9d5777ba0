/*
 * Maps data-direction messages to CommandResult values by parameter and then, for some parameters,
 * by action. JSON bodies for dia, sts, key and cfg/ac go through gsonReader with their target
 * class. A null parameter, or a null action under sys or cfg, wraps the raw text. Unknown
 * parameters or actions give null. Only key_db reads the byte payload.
 */
package ru.lanvidex.z5rbt.data.repository.gw.local_server.topics.direction

import ru.lanvidex.z5rbt.data.repository.gw.local_server.CommandResult
import ru.lanvidex.z5rbt.data.repository.gw.tools.gsonReader

class DataDirectionHandler : TopicCommandHandler {
    override fun canHandle(direction: String): Boolean {
        return direction == "data"
    }

    override fun handle(parameter: String?, action: String?, message: String, bytes: ByteArray): CommandResult? {

        if (parameter == null) {
            return CommandResult.OnMessageData(message)
        }

        return when (parameter) {
            "dia" -> {
                gsonReader(message, CommandResult.OnGetDiagnosticsDevice::class.java)
            }

            "key_db" -> {
                handleKeyDb(action, message, bytes)
            }

            "sys" -> {
                handleSys(action, message)
            }

            "key" -> {
                handleKey(action, message)
            }

            "sts" -> {
                gsonReader(message, CommandResult.OnGetStatusDevice::class.java)
            }

            "cfg" -> {
                handleCfg(action, message)
            }

            else -> {
                null
            }
        }
    }

    private fun handleSys(command: String?, message: String): CommandResult? {

        if (command == null) {
            return CommandResult.MessageDataSys(message)
        }

        return when (command) {

            "boot" -> {
                // The echoed path starts with evt/ and holds only the action and message, so boot
                // with message 1 gives evt/boot/1.
                CommandResult.OnCommandNoneReleased("событие: загружено", "evt/$command/$message")
            }

            "error" -> {
                CommandResult.OnCommandNoneReleased("событие: ошибка системы", "evt/$command/$message")
            }

            else -> {
                null
            }
        }

    }

    private fun handleCfg(action: String?, message: String): CommandResult? {
        return when (action) {
            // Without an action the cfg text is wrapped as is, and only ac is parsed.
            null -> {
                CommandResult.OnMessageDataCfg(message)
            }

            "ac" -> {
                gsonReader(message, CommandResult.OnConfigRead::class.java)
            }

            else -> {
                null
            }
        }
    }

    private fun handleKey(action: String?, message: String): CommandResult? {
        // The action is not checked, so every key message, with or without an action, is parsed as
        // a key count.
        return gsonReader(message, CommandResult.OnReadKeysCount::class.java)
    }

    private fun handleKeyDb(action: String?, message: String, byte: ByteArray): CommandResult? {
        return when (action) {
            null -> {
                CommandResult.OnReadPackageKeys(byte)
            }

            else -> {
                null
            }
        }
    }
}
