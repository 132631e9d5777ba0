/*
 * Drives SettingsRepositoryImpl with a real DbRepositoryImpl over in-memory Room, a real DataStore
 * repository and a NetRepository proxy that throws on any call, so a test fails if it reaches the
 * network. Keys are exported to CSV from one device and imported into another, bad lines are
 * skipped on import, and the logs export is parsed back as JSON.
 */
package ru.lanvidex.z5rbt.data

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lanvidex.z5rbt.data.repository.db.AppDatabase
import ru.lanvidex.z5rbt.data.repository.db.DbRepositoryImpl
import ru.lanvidex.z5rbt.data.repository.settings.SettingsRepositoryImpl
import ru.lanvidex.z5rbt.data.repository.store.DataStoreRepositoryImpl
import ru.lanvidex.z5rbt.data.repository.store.datasource.DataSource
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.domain.entity.logs.ErrorLogDto
import ru.lanvidex.z5rbt.domain.entity.logs.InfoLogDto
import ru.lanvidex.z5rbt.domain.repository.NetRepository
import stubs.keystore.AndroidKeyStoreStandIn

/** The keys CSV and the logs.json export, through SettingsRepositoryImpl (no network is used). */
@RunWith(RobolectricTestRunner::class)
class SettingsFilesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase
    private lateinit var dbRepo: DbRepositoryImpl
    private lateinit var settings: SettingsRepositoryImpl

    private val device = DeviceDto("Z5R", "Door", "AA:BB", "AB12", bleConnected = false)
    private val other = DeviceDto("Z5R", "Gate", "CC:DD", "CD34", bleConnected = false)

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        dbRepo = with(db) { DbRepositoryImpl(this, logDao(), deviceDao(), keyDao(), configDao(), certDao()) }
        // A dynamic proxy of the interface: every method throws UnsupportedOperationException
        // carrying the method's name, so that name shows in the failure if the repository ever
        // calls it.
        val noNet = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NetRepository::class.java)) { _, m, _ ->
            throw UnsupportedOperationException(m.name)
        } as NetRepository
        settings = SettingsRepositoryImpl(context, dbRepo, DataStoreRepositoryImpl(DataSource(context)), noNet)
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun keysFileWrittenForOneDeviceReadsIntoAnother() = runBlocking {
        dbRepo.saveDevice(device)
        dbRepo.saveDevice(other)
        // The name contains a comma, so the export must keep it whole as the last field.
        dbRepo.saveKeysDb(listOf(KeyDto(name = "Anna, office", uid = "1A2B3C", type = 2, target = 1)), device)

        val file = settings.getFileKeys(device)
        // The header comes first. The uid is exported padded to 14 hex digits, and the comma in
        // the name is written without quotes.
        assertEquals(listOf("uid,type,target,name", "000000001A2B3C,2,1,Anna, office"), file.readLines())

        // The import takes a URI string, here a file: URI pointing at the file just exported, and
        // adds its keys to the other device.
        settings.readFileKeyFromFile(Uri.fromFile(file).toString(), other)
        // copy(id = -1) sets the database-assigned id aside, so only uid, name, type and target
        // are compared.
        assertEquals(
            listOf(KeyDto(name = "Anna, office", uid = "000000001A2B3C", type = 2, target = 1)),
            dbRepo.getAllKeysDevice(other)!!.map { it.copy(id = -1) }
        )
    }

    @Test
    fun malformedLinesAreRefusedAndTheRestRead() = runBlocking {
        dbRepo.saveDevice(device)
        val file = File(context.cacheDir, "import.csv")
        // Four lines must be refused: a uid that isn't hex, type 7, a line with only two fields,
        // and an empty line. Only FF02 should be imported.
        file.writeText("uid,type,target,name\nXYZ,0,0,bad hex\nFF00,7,0,bad type\nFF01,0\n\nFF02,1,2,Good\n")

        settings.readFileKeyFromFile(Uri.fromFile(file).toString(), device)

        assertEquals(listOf("0000000000FF02"), dbRepo.getAllKeysDevice(device)!!.map { it.uid })
    }

    @Test
    fun logsExportHoldsTheDeviceBlockAndEveryLog() = runBlocking {
        dbRepo.updateLog(InfoLogDto(time = 1_000, place = "scan", message = "found"))
        dbRepo.updateLog(ErrorLogDto(time = 2_000, place = "ble", message = "lost"))

        val file = settings.shareLogs()!!
        // The export goes to a fixed name in the cache dir, and the method returns that same file.
        assertEquals(File(context.cacheDir, "logs.json"), file)
        val json = JsonParser.parseString(file.readText()).asJsonObject
        val deviceBlock = json.getAsJsonObject("device")
        assertEquals("3.2.2", deviceBlock.get("APP_VERSION_NAME").asString)
        assertEquals(Build.MODEL, deviceBlock.get("MODEL").asString)
        // Each log is reduced to time, status, place and message; the status is "info" or "error"
        // according to the DTO the log was saved as.
        assertEquals(
            setOf("1000 info scan found", "2000 error ble lost"),
            json.getAsJsonArray("logs").map { it.asJsonObject }
                .map { "${it["time"].asLong} ${it["status"].asString} ${it["place"].asString} ${it["message"].asString}" }
                .toSet()
        )
    }
}
