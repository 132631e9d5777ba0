/*
 * Has the same fields as CriticalToast, so only the type tells the two apart.
 */
package ru.lanvidex.z5rbt.domain.entity.appItem

data class MessageToast(val message: AppMessage, val time: Long = System.currentTimeMillis()): BaseItem
