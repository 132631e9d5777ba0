/*
 * Contract for fetching a file by name from a URL, exposing its state as a nullable BaseItem
 * StateFlow.
 */
package ru.lanvidex.z5rbt.domain.repository

import kotlinx.coroutines.flow.StateFlow
import ru.lanvidex.z5rbt.domain.entity.appItem.BaseItem

interface DownloaderRepository {
    val data: StateFlow<BaseItem?>
    suspend fun downloadFile(fileName: String, url: String)
    suspend fun clearState()
}
