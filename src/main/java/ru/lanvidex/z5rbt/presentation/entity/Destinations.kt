package ru.lanvidex.z5rbt.presentation.entity

/**
 * The app's navigation destinations. A route is a plain string: arguments travel in a Bundle
 * (see utils/Navigation.kt), so no route has placeholders.
 */
enum class Destinations(val route: String) {
    START("start"),
    PERMISSION("permission"),
    AUTH("auth"),
    SUPPORT_ROUTE("support"),
    UPDATE_APP("update_app"),
    SCANNING_ROUTE("scanning"),
    DEVICE_INFO_ROUTE("device_info"),
    UPDATE_ROUTE("update"),
    CONFIG_ROUTE("config"),
    KEYS_ROUTE("keys"),
    DIAGNOSTIC_ROUTE("diagnostic"),
    PASSAGES_LIST("passages_list"),
    PASSAGE_EDIT("passage_edit"),
    SETTINGS_APP_ROUTE("settings_app"),
}
