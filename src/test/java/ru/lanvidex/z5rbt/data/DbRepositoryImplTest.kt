/*
 * Tests DbRepositoryImpl over an in-memory Room AppDatabase that is rebuilt for each test and
 * closed after it. Most checks write through the repository and read back through it. storedAes
 * and certDao look past the repository at the tables, to confirm that AES keys are encrypted at
 * rest, that UIDs are stored uppercase and that rows whose keystore entry is gone are dropped. The
 * tests cover devices, keys per device, configs, certificates, passage names and logs.
 */
package ru.lanvidex.z5rbt.data

import android.content.Context
import android.util.Base64
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import java.security.KeyPairGenerator
import java.security.KeyStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lanvidex.z5rbt.data.entity.TypeCert
import ru.lanvidex.z5rbt.data.repository.db.AppDatabase
import ru.lanvidex.z5rbt.data.repository.db.DbRepositoryImpl
import ru.lanvidex.z5rbt.data.repository.db.entity.DeviceDb
import ru.lanvidex.z5rbt.data.utils.CryptoUtils
import ru.lanvidex.z5rbt.data.utils.SecretVault
import ru.lanvidex.z5rbt.domain.entity.ACConfigDto
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.FilePassageDto
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.domain.entity.logs.ErrorLogDto
import ru.lanvidex.z5rbt.domain.entity.logs.InfoLogDto
import stubs.keystore.AndroidKeyStoreStandIn

@RunWith(RobolectricTestRunner::class)
class DbRepositoryImplTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase
    private lateinit var repo: DbRepositoryImpl

    private val device = DeviceDto("Z5R", "Door", "AA:BB", "ab12cd", bleConnected = false, aes = "00112233445566778899AABBCCDDEEFF")
    private val other = DeviceDto("Z5R", "Gate", "CC:DD", "EF34", bleConnected = false)

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        // runBlocking keeps the DAO calls on the test thread, which Robolectric treats as the main
        // thread; without allowMainThreadQueries, Room would refuse them.
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        repo = newRepo()
    }

    @After
    fun tearDown() = db.close()

    /**
     * Builds a repository over the current database. The migration test calls it again after
     * inserting a raw row, so the start-up work runs on that row.
     */
    private fun newRepo() = with(db) {
        DbRepositoryImpl(this, logDao(), deviceDao(), keyDao(), configDao(), certDao())
    }

    /**
     * Raw SQL on device_tb returns aesDevice exactly as stored, or null when no row has that uid.
     */
    private fun storedAes(uid: String): String? =
        db.openHelper.readableDatabase.query("SELECT aesDevice FROM device_tb WHERE uidDevice = ?", arrayOf(uid))
            .use { if (it.moveToFirst()) it.getString(0) else null }

    @Test
    fun deviceAesKeyIsEncryptedAtRestAndReadBackPlain() = runBlocking {
        repo.saveDevice(device)

        // The device was saved as "ab12cd" but its row is found under "AB12CD", while the
        // repository lookups below still accept the lowercase form.
        val atRest = storedAes("AB12CD")!!
        assertTrue(SecretVault.isEncrypted(atRest))
        assertFalse(atRest.contains(device.aes!!))
        assertEquals(device.aes, repo.getSavedAesByUUID("ab12cd"))
        // The mac is not returned: the device read back equals the saved one with mac set to an
        // empty string.
        assertEquals(device.copy(mac = ""), repo.getDeviceByUUID("ab12cd"))
        assertEquals(listOf("Door"), repo.getAllDevices().map { it.name })
    }

    @Test
    fun plainAesKeyLeftByAnOlderVersionIsEncryptedAtStart() = runBlocking {
        // Inserted through the DAO, so the aes value is stored in plain form.
        db.deviceDao().insert(DeviceDb(0, "EF34", "Gate", "Z5R", true, "A0A1A2A3"))
        repo = newRepo()

        // The test has no call that waits for the re-encryption, so it polls the column up to 100
        // times, 20 ms apart, which is about 2 s in all.
        repeat(100) { if (!SecretVault.isEncrypted(storedAes("EF34"))) Thread.sleep(20) }
        assertTrue(SecretVault.isEncrypted(storedAes("EF34")))
        assertEquals("A0A1A2A3", repo.getSavedAesByUUID("EF34"))
    }

    @Test
    fun keysAreKeptPerDeviceThroughTheJunction() = runBlocking {
        repo.saveDevice(device)
        repo.saveDevice(other)
        val keys = listOf(KeyDto(name = "Anna", uid = "1A2B3C", type = 0, target = 1), KeyDto(name = "Ivan", uid = "FF00", type = 1, target = 0))
        repo.saveKeysDb(keys, device)
        repo.saveKeysDb(keys.take(1), other)

        // Each uid comes back left-padded with zeros to 14 hex digits: "1A2B3C" gains 8 zeros and
        // "FF00" gains 10.
        assertEquals(listOf("00000000" + "1A2B3C", "0000000000FF00"), repo.getKeyFromDb(device, 0)!!.map { it.uid })
        assertEquals(2, repo.flowKeysSize(device).first())
        assertEquals(1, repo.flowKeysSize(other).first())
        assertEquals(listOf("Anna"), repo.getAllDevicesWithBle().first { it.deviceDto.name == "Door" }.keys.map { it.name })

        // Anna is marked deleted and purged on Door only, while Gate keeps its copy of the same
        // key, so deletion is per device through the junction.
        repo.setKeyDeleted(device, keys[0])
        repo.removeDeletedKeys(device)
        assertEquals(listOf("Ivan"), repo.getAllKeysDevice(device)!!.map { it.name })
        assertEquals(listOf("Anna"), repo.getAllKeysDevice(other)!!.map { it.name })
        // Adding a uid the device already holds returns the stored key: the new name is ignored
        // and "Ivan" comes back.
        assertEquals("Ivan", repo.addKey(KeyDto(name = "ignored", uid = "FF00", type = 1), device)!!.name)
    }

    @Test
    fun configReadsBackAsSaved() = runBlocking {
        repo.saveDevice(device)
        val config = ACConfigDto(modeWork = 2, modeReader = 1, modeLock = 2, openTime = "2.5", sound = true, bleRead = false, lockForce = true)
        repo.updateConfig(device, config, sync = true)
        assertEquals(config, repo.getConfig(device))

        repo.updateConfig(device, config.copy(openTime = "10.0", sound = false), sync = false)
        assertEquals(config.copy(openTime = "10.0", sound = false), repo.getConfig(device))
        // No config was ever saved for Gate, so it reads as null.
        assertNull(repo.getConfig(other))
    }

    /**
     * Drops the armor lines that start with "-----" and Base64-decodes the joined body from the
     * test resources.
     */
    private fun pem(name: String): ByteArray {
        val text = javaClass.getResource("/certs/$name.pem")!!.readText()
        return Base64.decode(text.lines().filter { !it.startsWith("-----") }.joinToString(""), Base64.DEFAULT)
    }

    private fun configFile(cid: String, alias: String): Pair<FilePassageDto, ByteArray> {
        // The encoded private key is wrapped under the given alias. The raw key is returned as
        // well, so the test can compare it with what the repository unwraps.
        val key = KeyPairGenerator.getInstance("Ed25519").generateKeyPair().private.encoded
        val (iv, wrapped) = CryptoUtils.encrypt(key, alias)
        return FilePassageDto(
            type = TypeCert.CONFIG.type, rootCert = pem("root"), intermediateCert = pem("intermediate"),
            certPass = pem("phone"), cid = cid, wrappedKey = wrapped, vectorWrapped = iv, aliasKey = alias,
        ) to key
    }

    @Test
    fun configCertificateReplacesTheOldOneAndItsKey() = runBlocking {
        repo.saveFilePassage(configFile("cid-1", "cert_1").first)
        val (file, key) = configFile("cid-2", "cert_2")
        repo.saveFilePassage(file)

        val cert = repo.getCertificateConfig()!!
        assertEquals("CN=test-root", cert.rootCert.subjectX500Principal.name)
        assertEquals("CN=test-intermediate", cert.intermediateCert.subjectX500Principal.name)
        assertEquals("CN=test-phone", cert.phoneCert.subjectX500Principal.name)
        assertArrayEquals(key, cert.privateKey.encoded)
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        // Saving a second CONFIG file replaced the first certificate and also removed the first
        // one's keystore entry.
        assertFalse(keyStore.containsAlias("cert_1"))

        // A row whose key is lost is dropped.
        keyStore.deleteEntry("cert_2")
        assertNull(repo.getCertificateConfig())
        assertNull(db.certDao().getPassageByCID("cid-2"))
    }

    @Test
    fun passageNameIsKeptByCid() = runBlocking {
        // No passage with cid-9 was ever saved, yet the rename still returns the name and keeps it
        // for that cid.
        assertEquals("Office", repo.renameCertificate("cid-9", "Office"))
        assertEquals("Office", repo.getNameCertificate("cid-9"))
    }

    @Test
    fun logsReadBackByKindAndAreClearedBeforeATime() = runBlocking {
        repo.updateLog(InfoLogDto(time = 1_000, place = "scan", message = "found"))
        repo.updateLog(ErrorLogDto(time = 2_000, place = "ble", message = "lost"))
        repo.updateLog(InfoLogDto(time = 3_000, place = "ble", message = "back"))
        assertEquals(
            setOf(InfoLogDto(1_000, "scan", "found"), ErrorLogDto(2_000, "ble", "lost"), InfoLogDto(3_000, "ble", "back")),
            repo.getAllLogs().toSet()
        )

        // The cut is strictly before the given time: the log at exactly 2 000 stays, and only the
        // one at 1 000 goes.
        repo.clearLogsBeforeTimes(2_000)
        assertEquals(setOf(ErrorLogDto(2_000, "ble", "lost"), InfoLogDto(3_000, "ble", "back")), repo.getAllLogs().toSet())
    }
}
