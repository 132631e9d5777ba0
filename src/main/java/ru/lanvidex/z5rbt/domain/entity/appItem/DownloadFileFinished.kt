/*
 * Item holding a file, stamped with its creation time in epoch milliseconds by default.
 */
package ru.lanvidex.z5rbt.domain.entity.appItem

import java.io.File

data class DownloadFileFinished(val file: File, val time: Long = System.currentTimeMillis()): BaseItem
