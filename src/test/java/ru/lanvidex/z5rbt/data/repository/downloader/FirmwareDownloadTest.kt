/*
 * Runs a firmware download end to end against VendorServerStandIn, which serves a folder holding
 * one zip, with the network layer built from the same NetModule and DbModule providers the app
 * uses. download() asks the NetRepository which firmware the device should get, runs the
 * downloader on that file name and URL, and collects every state posted along the way. The tests
 * then check those states, the file in the cache dir and what UnzipUtils extracts from it. A
 * truncated body and a zip entry whose path leads outside the unpack folder must both be refused.
 */
package ru.lanvidex.z5rbt.data.repository.downloader

import android.content.Context
import android.net.Uri
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.random.Random
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lanvidex.z5rbt.data.di.DbModule
import ru.lanvidex.z5rbt.data.di.NetModule
import ru.lanvidex.z5rbt.data.repository.db.AppDatabase
import ru.lanvidex.z5rbt.data.repository.net.tools.ServerBaseInterceptor
import ru.lanvidex.z5rbt.data.utils.UnzipUtils
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.appItem.BaseItem
import ru.lanvidex.z5rbt.domain.entity.appItem.CriticalToast
import ru.lanvidex.z5rbt.domain.entity.appItem.DownloadFileFinished
import ru.lanvidex.z5rbt.domain.entity.appItem.ProgressDownload
import ru.lanvidex.z5rbt.domain.repository.DbRepository
import ru.lanvidex.z5rbt.domain.repository.DownloaderRepository
import ru.lanvidex.z5rbt.domain.repository.NetRepository
import stubs.server.VendorServerStandIn

/**
 * A controller firmware as the update screen gets it: offered by the server stand-in, downloaded by
 * DownloaderImpl into the cache dir, unpacked by UnzipUtils.
 */
@RunWith(RobolectricTestRunner::class)
class FirmwareDownloadTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private lateinit var server: VendorServerStandIn
    private lateinit var database: AppDatabase
    private lateinit var net: NetRepository
    private lateinit var downloader: DownloaderRepository
    /**
     * A fixed seed gives the same 300 000 bytes on every run, so the unpacked bin can be compared
     * byte for byte.
     */
    private val firmware = Random(7).nextBytes(300_000)
    private val device = DeviceDto("Z5R", "Door", "AA:BB", "00A1B2C3D4E5", firmwareVer = "1.3", bleConnected = true)

    @Before
    fun setUp() {
        val files = folder.newFolder("files")
        // The zip holds a metadata JSON and the bin, and its file name is the one the cached copy
        // must carry.
        zip(File(files, "z5rbt-fw-1.4.zip"), "z5rbt-1.4.json" to """{"fm":"1.4","release":"2030-01-01"}""".toByteArray(),
            "z5rbt-1.4.bin" to firmware)
        server = VendorServerStandIn(files).start()
        // Set before the client is built below; tearDown clears it so the URL doesn't outlive this
        // test's server.
        System.setProperty(ServerBaseInterceptor.PROPERTY, server.baseUrl)

        database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val db: DbRepository = with(database) {
            DbModule.provideDbRepository(
                DbModule.provideDbRepositoryImpl(this, logDao(), deviceDao(), keyDao(), configDao(), certDao())
            )
        }
        val cookies = NetModule.provideCookies(context)
        val client = NetModule.provideOkhttpClient(NetModule.provideLoggingInterceptor(), cookies)
        val retrofit = NetModule.providesRetrofit(NetModule.providesMultipleConverterFactor(NetModule.providesGson()), client)
        net = NetModule.provideNetRepository(NetModule.provideNetworkApi(retrofit), cookies, db, context)
        downloader = NetModule.provideDownloadManager(context, cookies, db)
    }

    @After
    fun tearDown() {
        System.clearProperty(ServerBaseInterceptor.PROPERTY)
        server.shutdown()
        database.close()
    }

    /**
     * Writes each pair as a zip entry, in order, and returns the file, so a caller can build the
     * zip and use it in one expression.
     */
    private fun zip(file: File, vararg entries: Pair<String, ByteArray>) = file.also {
        ZipOutputStream(it.outputStream()).use { zip ->
            entries.forEach { (name, bytes) ->
                zip.putNextEntry(ZipEntry(name))
                zip.write(bytes)
                zip.closeEntry()
            }
        }
    }

    /** Downloads the firmware the server offers and returns every state the downloader posted. */
    private fun download(): List<BaseItem> = runBlocking {
        // The device reports 1.3 and the server holds the 1.4 zip; the !! fails the test if no
        // update comes back.
        val update = net.getLastFmwDevice(device)!!
        val states = mutableListOf<BaseItem>()
        // Unconfined with UNDISPATCHED runs the collector up to its first suspension right here,
        // so it is already subscribed before downloadFile starts and sees the first state.
        val collector = GlobalScope.launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            downloader.data.collect { it?.let(states::add) }
        }
        // Returns only once the download has ended, so cancelling the collector afterwards loses
        // none of the posted states.
        downloader.downloadFile(update.fileName, update.urlDownload)
        collector.cancel()
        states
    }

    @Test
    fun `a firmware is downloaded to the cache dir with its progress and unpacked to its metadata and bin`() {
        val states = download()

        // A progress of 1f means the whole body was counted.
        assertTrue(states.any { it is ProgressDownload && it.progress == 1f })
        val file = (states.last() as DownloadFileFinished).file
        assertEquals(File(context.cacheDir, "z5rbt-fw-1.4.zip"), file)

        val meta = UnzipUtils().processArchiveInCache(Uri.fromFile(file).toString(), WeakReference(context))!!
        assertEquals("1.4", meta.fmVersion)
        assertEquals("2030-01-01", meta.dateRelease)
        // The reported size is that of the unpacked bin, not of the zip.
        assertEquals(firmware.size.toLong(), meta.size)
        assertArrayEquals(firmware, File(Uri.parse(meta.urlFm).path!!).readBytes())
    }

    @Test
    fun `a body shorter than its Content-Length is refused`() {
        // The server stops each body at 100 000 bytes, which is less than the 300 000-byte
        // firmware inside the zip.
        server.cutDownloadsAt = 100_000

        val states = download()

        assertTrue(states.last() is CriticalToast)
        assertFalse(states.any { it is DownloadFileFinished })
    }

    @Test
    fun `a zip entry that leaves the unpack folder is refused`() {
        // The entry name climbs two folders above the place where it gets unpacked.
        val evil = zip(File(context.cacheDir, "evil.zip"), "../../escaped.bin" to firmware)

        try {
            UnzipUtils().processArchiveInCache(Uri.fromFile(evil).toString(), WeakReference(context))
            // fail throws AssertionError, which the IOException catch does not take, so a missing
            // refusal still fails the test.
            fail("zip slip not refused")
        } catch (e: IOException) {
            // The refusal must happen before any bytes are written to the place the entry points
            // at.
            assertFalse(File(context.cacheDir.parentFile, "escaped.bin").exists())
        }
    }
}
