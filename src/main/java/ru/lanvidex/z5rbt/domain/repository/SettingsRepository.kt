/*
 * Suspending contract for app-wide tasks: start-up logic, sharing logs as a file, cache clearing,
 * update checks, reading and exporting device key files, network pings and reading update
 * metadata.
 */
package ru.lanvidex.z5rbt.domain.repository

import java.io.File
import ru.lanvidex.z5rbt.domain.entity.DataUpdateDeviceDto
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.StartLogicDto
import ru.lanvidex.z5rbt.domain.entity.UpdateInfoDto

interface SettingsRepository {
    suspend fun checkLogic(isNeedUpdate: Boolean): StartLogicDto
    suspend fun shareLogs(): File?
    suspend fun clearCache()
    suspend fun hasVersionUpdate(): UpdateInfoDto?
    suspend fun readFileKeyFromFile(url: String?, deviceDto: DeviceDto?)
    suspend fun getFileKeys(param: DeviceDto): File
    suspend fun pingNetwork(): Boolean
    /**
     * Null when the file is not a zip archive.
     */
    suspend fun loadMetaUpdate(url: String): DataUpdateDeviceDto?

}
