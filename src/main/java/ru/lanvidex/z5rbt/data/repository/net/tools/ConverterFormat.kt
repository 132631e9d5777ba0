/*
 * The body formats that RequestFormat and ResponseFormat annotations can select.
 */
package ru.lanvidex.z5rbt.data.repository.net.tools

enum class ConverterFormat {
    HTML,
    JSON,
    TEXT,
}
