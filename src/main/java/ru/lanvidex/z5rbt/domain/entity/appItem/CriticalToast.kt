/*
 * Item carrying a message, stamped with its creation time in epoch milliseconds, so two toasts
 * with the same message usually compare unequal.
 */
package ru.lanvidex.z5rbt.domain.entity.appItem

data class CriticalToast(val message: AppMessage, val time: Long = System.currentTimeMillis()): BaseItem
