/*
 * Lists the two picker steps, DATE and TIME, as enum values.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

enum class PickerStep { DATE, TIME }
