/*
 * Tests DataStoreRepositoryImpl over a real DataSource under Robolectric. Each test writes through
 * the repository and then looks underneath it, at the raw JSON under the user key or at the
 * keystore's aliases, so it checks how values are held at rest as well as what comes back. A new
 * DataSource and repository are built before every test.
 */
package ru.lanvidex.z5rbt.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import java.security.KeyStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lanvidex.z5rbt.data.entity.UserStore
import ru.lanvidex.z5rbt.data.repository.store.DataStoreRepositoryImpl
import ru.lanvidex.z5rbt.data.repository.store.datasource.DataSource
import ru.lanvidex.z5rbt.domain.entity.AppThemeMode
import ru.lanvidex.z5rbt.domain.entity.BrokerSettingsDto
import ru.lanvidex.z5rbt.domain.entity.KeyInputFormat
import ru.lanvidex.z5rbt.domain.entity.UserDto
import stubs.keystore.AndroidKeyStoreStandIn

@RunWith(RobolectricTestRunner::class)
class DataStoreRepositoryImplTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var source: DataSource
    private lateinit var repo: DataStoreRepositoryImpl

    @Before
    fun setUp() {
        // This has to run before the repository is built and before keyStore() is called, because
        // both use the AndroidKeyStore provider.
        AndroidKeyStoreStandIn.install()
        source = DataSource(context)
        repo = DataStoreRepositoryImpl(source)
    }

    /**
     * load(null) must be called before containsAlias or deleteEntry can be used on the instance.
     */
    private fun keyStore() = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    /**
     * Skips the repository and parses the JSON stored under the user key straight into UserStore,
     * so the test can see the encrypted bytes and the alias as they were saved.
     */
    private suspend fun storedUser(): UserStore = Gson().fromJson(
        source.getValueString("ru.lanvidex.z5rbt.data.repository.store.datasource.USER_STORE"),
        UserStore::class.java
    )

    @Test
    fun savedUserReadsBackWithItsPasswordEncryptedUnderAFreshAlias() = runBlocking {
        repo.saveUserAuth(UserDto("first-pass", "user@example.org", logged = true))
        val firstAlias = storedUser().aliasKey

        repo.saveUserAuth(UserDto("second-pass", "user@example.org", needVerification = false, logged = true))
        val stored = storedUser()

        assertEquals(UserDto("second-pass", "user@example.org", needVerification = false, logged = true), repo.getUserAuth())
        // ISO_8859_1 maps each byte to exactly one char, so the plaintext would be found if it sat
        // anywhere in the bytes unencrypted.
        assertFalse(String(stored.encryptedKey, Charsets.ISO_8859_1).contains("second-pass"))
        assertTrue(stored.aliasKey.startsWith("user_"))
        // Saving again creates a new alias, and the next assertion shows the old entry was removed
        // from the keystore.
        assertNotEquals(firstAlias, stored.aliasKey)
        assertFalse(keyStore().containsAlias(firstAlias))
        assertTrue(keyStore().containsAlias(stored.aliasKey))
    }

    @Test
    fun userWhoseKeyIsGoneIsDroppedAndLogoutKeepsThePassword() = runBlocking {
        repo.saveUserAuth(UserDto("pass", "a@example.org", logged = true))
        assertTrue(repo.logoutUser())
        assertEquals(UserDto("pass", "a@example.org", logged = false), repo.getUserAuth())

        // Once the key entry is gone, the stored password can't be read, so getUserAuth returns
        // null and the stored record is deleted as well.
        keyStore().deleteEntry(storedUser().aliasKey)
        assertNull(repo.getUserAuth())
        assertNull(source.getValueString("ru.lanvidex.z5rbt.data.repository.store.datasource.USER_STORE"))
    }

    @Test
    fun themeKeyFormatAndBrokerSettingsReadBack() = runBlocking {
        assertEquals(AppThemeMode.SYSTEM, repo.themeMode().first())
        assertEquals(KeyInputFormat.HEX, repo.keyFormat().first())
        assertEquals(BrokerSettingsDto(), repo.getBrokerDto())

        repo.saveThemeMode(AppThemeMode.DARK)
        repo.saveKeyFormat(KeyInputFormat.EM_MARINE)
        val broker = BrokerSettingsDto(isActive = true, address = "127.0.0.1", port = "18830", login = "u", pass = "p")
        repo.saveBrokerDto(broker)

        assertEquals(AppThemeMode.DARK, repo.themeMode().first())
        assertEquals(KeyInputFormat.EM_MARINE, repo.keyFormat().first())
        assertEquals(broker, repo.getBrokerDto())
    }

    @Test
    fun legacyDarkFlagGivesTheThemeWhenNoModeIsSaved() = runBlocking {
        // Only the old boolean is written and no theme mode is saved; false must come out as
        // LIGHT.
        source.saveValueBoolean(false, "ru.lanvidex.z5rbt.data.repository.store.datasource.THEME_KEY")
        assertEquals(AppThemeMode.LIGHT, repo.themeMode().first())
    }
}
