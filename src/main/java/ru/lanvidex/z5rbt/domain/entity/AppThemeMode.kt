/*
 * Lists three theme options that can be selected.
 */
package ru.lanvidex.z5rbt.domain.entity

enum class AppThemeMode {
    SYSTEM,
    LIGHT,
    DARK
}
