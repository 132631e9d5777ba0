/*
 * Suspending contract for persisted settings: the signed-in user, broker settings, app version,
 * theme mode, key input format and last download record. Theme and key format are the only values
 * exposed as Flows, so callers can observe changes. The rest are single reads whose nullable
 * results allow for nothing having been saved.
 */
package ru.lanvidex.z5rbt.domain.repository

import kotlinx.coroutines.flow.Flow
import ru.lanvidex.z5rbt.domain.entity.AppThemeMode
import ru.lanvidex.z5rbt.domain.entity.BrokerSettingsDto
import ru.lanvidex.z5rbt.domain.entity.KeyInputFormat
import ru.lanvidex.z5rbt.domain.entity.LastDownloadDto
import ru.lanvidex.z5rbt.domain.entity.UserDto

interface DataStoreRepository {
    suspend fun saveUserAuth(user: UserDto)
    suspend fun getUserAuth(): UserDto?

    suspend fun removeUser()
    suspend fun logoutUser(): Boolean

    suspend fun saveBrokerDto(brokerSettingsDto: BrokerSettingsDto)
    suspend fun getBrokerDto(): BrokerSettingsDto?

    suspend fun getVersionApp(): String?
    suspend fun saveVersionApp()

    suspend fun changeUserPass(pass: String)

    suspend fun saveThemeMode(mode: AppThemeMode)
    fun themeMode(): Flow<AppThemeMode>

    suspend fun saveKeyFormat(format: KeyInputFormat)
    fun keyFormat(): Flow<KeyInputFormat>

    suspend fun saveLastDownload(lastDownloadDto: LastDownloadDto)
    suspend fun getLastDownload(): LastDownloadDto?

}
