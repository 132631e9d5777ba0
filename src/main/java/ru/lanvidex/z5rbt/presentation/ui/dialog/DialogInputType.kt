/*
 * Chooses which input widget DialogInput shows: plain text or phone.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

enum class DialogInputType { TEXT, PHONE }
