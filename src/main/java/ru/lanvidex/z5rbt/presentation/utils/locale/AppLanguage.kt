package ru.lanvidex.z5rbt.presentation.utils.locale

/**
 * The interface language picked in Settings; SYSTEM follows the phone. tag is the locale's
 * language (values-ru / values).
 */
enum class AppLanguage(val tag: String?) {
    SYSTEM(null),
    RU("ru"),
    EN("en"),
}
