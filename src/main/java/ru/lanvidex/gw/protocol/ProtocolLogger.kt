package ru.lanvidex.gw.protocol

/**
 * Коллбек для логирования протокола.
 *
 * @param level  уровень важности
 * @param place  идентификатор места (класс/метод)
 * @param message текст сообщения
 */
fun interface ProtocolLogger {
    fun log(level: LogLevel, place: String, message: String)

    /**
     * NONE discards every call, for callers that need no logging.
     */
    companion object {
        /** No-op реализация. */
        val NONE = ProtocolLogger { _, _, _ -> }
    }
}
