/*
 * Maps evt-direction messages to CommandResult values by parameter and then by action. cfg, sys
 * and log events become OnCommandNoneReleased entries that pair a fixed Russian description with
 * an echoed path. fmw, key and key_db/rd bodies are parsed through gsonReader into typed results,
 * and key_db/add yields OnAddPackageKey. A null parameter wraps the raw text in OnMessageEvt,
 * unknown parameters or actions give null, and the byte payload is never used.
 */
package ru.lanvidex.z5rbt.data.repository.gw.local_server.topics.direction

import ru.lanvidex.z5rbt.data.repository.gw.local_server.CommandResult
import ru.lanvidex.z5rbt.data.repository.gw.tools.gsonReader

class EvtDirectionHandler : TopicCommandHandler {
    override fun canHandle(direction: String): Boolean {
        return direction == "evt"
    }

    override fun handle(parameter: String?, action: String?, message: String, bytes: ByteArray): CommandResult? {
        if (parameter == null) {
            return CommandResult.OnMessageEvt(message)
        }

        return when (parameter) {
            "log" -> {
                handleLog(action, message)
            }

            "key" -> {
                handleKey(action, message)
            }

            "sys" -> {
                handleSys(action, message)
            }

            "key_db" -> {
                handleKyDb(action, message)
            }

            "cfg" -> {
                handleCfg(action, message)
            }

            "fmw" -> {
                handleFmw(action, message)
            }

            else -> {
                null
            }
        }
    }

    private fun handleCfg(command: String?, message: String): CommandResult? {

        // A null action wraps the raw cfg text, as handleSys does with MessageEvtSys.
        if (command == null) {
            return CommandResult.MessageEvtCfg(message)
        }

        return when (command) {

            "apl" -> {
                // The path leaves out the parameter: action apl with message 5 gives evt/apl/5,
                // the same shape that the sys and log events use.
                CommandResult.OnCommandNoneReleased("событие: применено", "evt/$command/$message")
            }

            "cnl" -> {
                CommandResult.OnCommandNoneReleased("событие: отменено", "evt/$command/$message")
            }

            "rst" -> {
                CommandResult.OnCommandNoneReleased("событие: сброшено", "evt/$command/$message")
            }

            "error" -> {
                CommandResult.OnCommandNoneReleased("событие: ошибка", "evt/$command/$message")
            }

            "state" -> {
                CommandResult.OnCommandNoneReleased("событие: общее состояние работы", "evt/$command/$message")
            }

            else -> {
                null
            }
        }
    }

    private fun handleSys(command: String?, message: String): CommandResult? {

        if (command == null) {
            return CommandResult.MessageEvtSys(message)
        }

        // Matches err here, while the sys handler in DataDirectionHandler matches error.
        return when (command) {
            "boot" -> {
                CommandResult.OnCommandNoneReleased("событие: загружено", "evt/$command/$message")
            }

            "err" -> {
                CommandResult.OnCommandNoneReleased("событие: ошибка системы", "evt/$command/$message")
            }

            else -> {
                null
            }
        }
    }

    private fun handleLog(command: String?, message: String): CommandResult? {
        // Unlike cfg and sys, there is no raw-text case, so a null action falls through every
        // branch to the null return.
        when (command) {
            "cmp" -> {
                return CommandResult.OnCommandNoneReleased("событие: отправка завершена", "evt/$command/$message")
            }

            "err" -> {
                return CommandResult.OnCommandNoneReleased("событие: ошибка при обработке/отправке", "evt/$command/$message")
            }

            "sts" -> {
                return CommandResult.OnCommandNoneReleased("событие: статус обработки запроса", "evt/$command/$message")
            }

            "chk" -> {
                return CommandResult.OnCommandNoneReleased("событие: чанк с данными логов", "evt/$command/$message")
            }
        }
        return null
    }

    private fun handleFmw(command: String?, message: String): CommandResult? {
        // Each known action parses the JSON body into its own result class, and anything else,
        // null included, yields null.
        return when (command) {
            "rdy" -> gsonReader(message, CommandResult.OnFmwReady::class.java)
            "cmp" -> gsonReader(message, CommandResult.OnFmwSuccess::class.java)
            "err" -> gsonReader(message, CommandResult.OnFmwError::class.java)
            else -> {
                return null
            }
        }
    }

    private fun handleKey(command: String?, message: String): CommandResult? {
        // Unlike the key handler in the data direction, the action chooses the result class here.
        return when (command) {
            "add" -> {
                gsonReader<CommandResult.OnKeyAdded>(message, CommandResult.OnKeyAdded::class.java)
            }

            "del" -> {
                gsonReader<CommandResult.OnKeyRemoved>(message, CommandResult.OnKeyRemoved::class.java)
            }

            else -> null
        }
    }

    private fun handleKyDb(command: String?, message: String): CommandResult? {
        return when (command) {
            "rd" -> {
                gsonReader<CommandResult.OnReadKeyPackageCount>(message, CommandResult.OnReadKeyPackageCount::class.java)
            }

            "add" -> {
                // This is the same object that the cmd direction returns for key_db/add, so both
                // topics produce an identical result.
                CommandResult.OnAddPackageKey
            }

            else -> {
                null
            }
        }
    }
}
