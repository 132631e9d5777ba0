package ru.lanvidex.z5rbt.domain.repository

import java.io.File
import ru.lanvidex.z5rbt.domain.entity.DataUpdateDeviceDto
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.StartLogicDto
import ru.lanvidex.z5rbt.domain.entity.UpdateInfoDto

interface SettingsRepository {
    suspend fun checkLogic(isNeedUpdate: Boolean): StartLogicDto
    suspend fun shareLogs(): File
    suspend fun clearCache()
    suspend fun hasVersionUpdate(): UpdateInfoDto?
    suspend fun readFileKeyFromFile(url: String, deviceDto: DeviceDto)
    suspend fun getFileKeys(param: DeviceDto): File
    suspend fun pingNetwork(): Boolean
    /**
     * The result is non-null, so a failure can only surface as an exception.
     */
    suspend fun loadMetaUpdate(url: String): DataUpdateDeviceDto

}
