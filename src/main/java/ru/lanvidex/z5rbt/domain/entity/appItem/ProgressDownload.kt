/*
 * Item reporting a Float progress value, stamped with its creation time in epoch milliseconds by
 * default.
 */
package ru.lanvidex.z5rbt.domain.entity.appItem

data class ProgressDownload(val progress: Float, val time: Long = System.currentTimeMillis()): BaseItem
