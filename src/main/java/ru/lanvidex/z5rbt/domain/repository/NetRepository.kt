/*
 * Suspending contract for server calls: registration, verification, login and password changes,
 * device linking, renaming and sharing, getAesByUUID lookups, passage certificates, and app and
 * device firmware update info. The data StateFlow holds a current BaseItem or null, apart from
 * each call's own return value.
 */
package ru.lanvidex.z5rbt.domain.repository

import kotlinx.coroutines.flow.StateFlow
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.DeviceSeverInfoDto
import ru.lanvidex.z5rbt.domain.entity.OrderPassageDto
import ru.lanvidex.z5rbt.domain.entity.UpdateInfoDto
import ru.lanvidex.z5rbt.domain.entity.UserDto
import ru.lanvidex.z5rbt.domain.entity.UserPassageDto
import ru.lanvidex.z5rbt.domain.entity.appItem.BaseItem

interface NetRepository {
    val data: StateFlow<BaseItem?>
    suspend fun registerUser(user: UserDto): UserDto?
    suspend fun verification(user: UserDto): UserDto?
    suspend fun authorizationUser(user: UserDto): UserDto?
    suspend fun clearCookies()
    suspend fun resendVerCode(user: UserDto)
    suspend fun resetData()
    suspend fun linkDevice(uuid: String): Boolean
    /**
     * Unit? carries no value, so the only thing a caller can check is whether the result is null.
     */
    suspend fun unlinkDevice(device: DeviceDto): Unit?
    suspend fun renameDevice(uuid: String, name: String): String
    suspend fun getAesByUUID(deviceUUid: String): DeviceSeverInfoDto?
    suspend fun loadPassUser(): List<UserPassageDto>
    /**
     * Ordering, restoring a password and linking a device report their outcome only as a Boolean.
     */
    suspend fun orderingPassage(pass: OrderPassageDto): Boolean
    suspend fun renamePassage(cid: String, name: String): String
    suspend fun deletePassage(pass: UserPassageDto)
    suspend fun restorePass(email: String): Boolean
    suspend fun changeUserPass(oldPass: String, newPass: String): String?
    suspend fun getLastVersion(): UpdateInfoDto?
    suspend fun getLastFmwDevice(device: DeviceDto): UpdateInfoDto?
    suspend fun shareDevice(device: DeviceDto, phone: String): DeviceDto?
}
