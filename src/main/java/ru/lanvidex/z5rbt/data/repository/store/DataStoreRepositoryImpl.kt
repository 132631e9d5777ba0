/*
 * Stores app settings and the signed-in user as string entries in a DataSource, using Gson to turn
 * settings and user objects into JSON under the fixed keys listed at the end. Theme and key-format
 * choices are saved as enum names and read back as flows that turn the raw string into an enum
 * value, falling back to a default. The user's password is encrypted through CryptoUtils under a
 * newly generated key alias on each save or password change. The alias, IV and ciphertext go into
 * a UserStore JSON record, and the previous alias's key is deleted after the new record is
 * written. Reading the user decrypts the password, and a decryption failure removes both the
 * record and its key.
 */
package ru.lanvidex.z5rbt.data.repository.store

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import ru.lanvidex.z5rbt.data.entity.UserStore
import ru.lanvidex.z5rbt.data.repository.store.datasource.DataSource
import ru.lanvidex.z5rbt.data.utils.CryptoUtils
import ru.lanvidex.z5rbt.data.utils.logging
import ru.lanvidex.z5rbt.domain.entity.AppThemeMode
import ru.lanvidex.z5rbt.domain.entity.BrokerSettingsDto
import ru.lanvidex.z5rbt.domain.entity.KeyInputFormat
import ru.lanvidex.z5rbt.domain.entity.LastDownloadDto
import ru.lanvidex.z5rbt.domain.entity.UserDto
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository

class DataStoreRepositoryImpl @Inject constructor(var dataStore: DataSource) :
    DataStoreRepository {

    /**
     * Every use goes through a safe call, so if this is null, saves do nothing and reads give null
     * or defaults.
     */
    private var gson: Gson? = GsonBuilder().create()

    override suspend fun saveBrokerDto(brokerSettingsDto: BrokerSettingsDto) {
        brokerSettingsDto.let { broker ->
            gson?.let { libJson ->
                val brokerJson = libJson.toJson(broker, BrokerSettingsDto::class.java)
                dataStore.saveValueString(brokerJson, BROKER_KEY)
            }
        }
    }

    /**
     * Never actually returns null: a missing entry, or a null gson, yields a default
     * BrokerSettingsDto.
     */
    override suspend fun getBrokerDto(): BrokerSettingsDto? {
        return dataStore.getValueString(BROKER_KEY)?.let { jsonString ->
            gson?.fromJson(jsonString, BrokerSettingsDto::class.java) ?: BrokerSettingsDto()
        } ?: BrokerSettingsDto()
    }

    override suspend fun getVersionApp(): String? {
        return dataStore.getValueString(VERSION_APP)
    }

    override suspend fun saveVersionApp() {
        dataStore.saveValueString("3.2.2", VERSION_APP)
    }

    override suspend fun saveThemeMode(mode: AppThemeMode) {
        dataStore.saveValueString(mode.name, THEME_MODE)
    }

    /**
     * Example: a stored "DARK" gives DARK; no stored mode with the legacy flag false gives LIGHT;
     * neither stored gives SYSTEM. The legacy flag is read only when the THEME_MODE flow emits.
     */
    override fun themeMode(): Flow<AppThemeMode> {
        return dataStore.getValueStringFlow(THEME_MODE)
            .map { raw ->
                // Falls back to the legacy boolean dark-theme flag when no mode is stored
                AppThemeMode.entries.firstOrNull { it.name == raw }
                    ?: when (dataStore.getValueBoolean(THEME_KEY)) {
                        true -> AppThemeMode.DARK
                        false -> AppThemeMode.LIGHT
                        null -> AppThemeMode.SYSTEM
                    }
            }
            .distinctUntilChanged()
    }

    override suspend fun saveKeyFormat(format: KeyInputFormat) {
        dataStore.saveValueString(format.name, KEY_FORMAT)
    }

    /**
     * Any missing or unrecognised name maps to HEX, and equal consecutive results are emitted
     * once.
     */
    override fun keyFormat(): Flow<KeyInputFormat> {
        return dataStore.getValueStringFlow(KEY_FORMAT)
            .map { raw ->
                KeyInputFormat.entries.firstOrNull { it.name == raw } ?: KeyInputFormat.HEX
            }
            .distinctUntilChanged()
    }

    override suspend fun saveUserAuth(user: UserDto) {
        val old = getStoredUser()
        val oldAlias = old?.aliasKey
        val newAlias = "user_${UUID.randomUUID()}"

        // The pair's first element is the IV, kept as vectorWrapped; the second is the ciphertext,
        // kept as encryptedKey.
        val (iv, encrypted) = CryptoUtils.encrypt(
            data = user.pass.toByteArray(Charsets.UTF_8),
            keyAlias = newAlias
        )

        val stored = UserStore(
            email = user.login,
            verification = user.verification,
            needVerification = user.needVerification,
            logged = user.logged,
            encryptedKey = encrypted,
            vectorWrapped = iv,
            aliasKey = newAlias
        )

        gson?.toJson(stored)?.let { json ->
            dataStore.saveValueString(json, USER_STORE)
        } ?: return

        if (oldAlias != newAlias) {
            CryptoUtils.deleteKey(oldAlias)
        }
    }

    /**
     * A missing entry or a JSON parse error both give null, so callers treat either case as having
     * no stored user.
     */
    private suspend fun getStoredUser(): UserStore? {
        return try {
            dataStore.getValueString(USER_STORE)
                ?.let { gson?.fromJson(it, UserStore::class.java) }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Only the logged flag is cleared, and the encrypted password and alias remain. Returns false
     * if there is no record or gson is null. Parse exceptions are not caught here.
     */
    override suspend fun logoutUser(): Boolean {
        val userJson = dataStore.getValueString(USER_STORE) ?: return false
        val user = gson?.fromJson(userJson, UserStore::class.java) ?: return false
        val updatedJson = gson?.toJson(user.copy(logged = false)) ?: return false
        dataStore.saveValueString(updatedJson, USER_STORE)
        return true
    }

    /**
     * Does nothing if no user is stored. The record is saved under the new alias before the old
     * key is deleted, so an exception while saving leaves the old key usable.
     */
    override suspend fun changeUserPass(pass: String) {
        val userJson = dataStore.getValueString(USER_STORE) ?: return
        val currentUser = gson?.fromJson(userJson, UserStore::class.java) ?: return

        val newAlias = "user_${UUID.randomUUID()}"

        val encryptedData = CryptoUtils.encrypt(
            data = pass.toByteArray(Charsets.UTF_8),
            keyAlias = newAlias
        )

        val updatedUser = currentUser.copy(
            encryptedKey = encryptedData.second,
            vectorWrapped = encryptedData.first,
            aliasKey = newAlias
        )

        val updatedJson = gson?.toJson(updatedUser) ?: return
        dataStore.saveValueString(updatedJson, USER_STORE)

        CryptoUtils.deleteKey(currentUser.aliasKey)
    }

    /**
     * A record that cannot be parsed gives null and leaves storage untouched. A failed decryption
     * is logged, and the record and its key are removed, so later calls return null.
     */
    override suspend fun getUserAuth(): UserDto? {
        val userJson = dataStore.getValueString(USER_STORE)
        val storedUser = try {
            userJson?.let { gson?.fromJson(it, UserStore::class.java) }
        } catch (_: Exception) {
            null
        }

        storedUser ?: return null

        val decryptedPass = try {
            CryptoUtils.decrypt(
                iv = storedUser.vectorWrapped,
                encryptedData = storedUser.encryptedKey,
                keyAlias = storedUser.aliasKey
            ).toString(Charsets.UTF_8)
        } catch (e: Exception) {
            logging("DataStoreRepositoryImpl.getUserAuth ${e.message}")
            removeUser()
            return null
        }
        val email = storedUser.email
        val verification = storedUser.verification
        val needVerification = storedUser.needVerification
        val logged = storedUser.logged

        // The values are passed by position, so this order must match UserDto's constructor.
        return UserDto(
            decryptedPass,
            email,
            verification,
            needVerification,
            logged
        )
    }

    /**
     * The record is read before it is removed because the key alias exists only inside it.
     * deleteKey gets null when no record could be read.
     */
    override suspend fun removeUser() {
        // Находим текущий пользователь, чтобы узнать aliasKey
        val currentUser = getStoredUser()

        // Удаляем запись USER_STORE из DataStore
        dataStore.removeStringValueByKey(USER_STORE)

        // Удаляем сам ключ в Keystore
        CryptoUtils.deleteKey(currentUser?.aliasKey)
    }

    /**
     * When LAST_APK is unset, Gson receives a null string and returns null.
     */
    override suspend fun getLastDownload(): LastDownloadDto? {
        return gson?.fromJson(dataStore.getValueString(LAST_APK), LastDownloadDto::class.java)
    }

    override suspend fun saveLastDownload(lastDownloadDto: LastDownloadDto) {
        gson?.toJson(lastDownloadDto)?.let { dataStore.saveValueString(it, LAST_APK) }
    }

    /**
     * The keys are full package-qualified strings. Changing one makes data already saved under the
     * old key unreachable.
     */
    private companion object {
        const val BROKER_KEY = "ru.lanvidex.z5rbt.data.repository.store.datasource.BROKER_KEY"
        const val VERSION_APP = "ru.lanvidex.z5rbt.data.repository.store.datasource.VERSION_APP"
        const val THEME_MODE = "ru.lanvidex.z5rbt.data.repository.store.datasource.THEME_MODE"
        const val THEME_KEY = "ru.lanvidex.z5rbt.data.repository.store.datasource.THEME_KEY"
        const val KEY_FORMAT = "ru.lanvidex.z5rbt.data.repository.store.datasource.KEY_FORMAT"
        const val USER_STORE = "ru.lanvidex.z5rbt.data.repository.store.datasource.USER_STORE"
        const val LAST_APK = "ru.lanvidex.z5rbt.data.repository.store.datasource.LAST_APK"
    }
}
