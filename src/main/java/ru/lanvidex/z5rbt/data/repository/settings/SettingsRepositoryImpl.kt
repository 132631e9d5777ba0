/*
 * Decides where the app should go at start-up and moves logs, keys and update data between the
 * database and files. The decision combines device checks (Bluetooth, location, permissions,
 * network, DNS) with the data-store, database and network repositories. checkLogic first prunes
 * logs based on the stored version, then checks in a fixed order: permissions, connectivity,
 * update, stored login and server authorization. The other methods export logs as JSON, write keys
 * to CSV and read them back, and hand update archives to UnzipUtils. The injected context is kept
 * by the instance and passed to the file helpers wrapped in WeakReference.
 */
package ru.lanvidex.z5rbt.data.repository.settings

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.core.content.ContextCompat
import java.io.File
import java.lang.ref.WeakReference
import java.net.InetAddress
import java.net.URI
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.lanvidex.z5rbt.data.entity.AppLog
import ru.lanvidex.z5rbt.data.entity.settings.LogsFile
import ru.lanvidex.z5rbt.data.utils.UnzipUtils
import ru.lanvidex.z5rbt.data.utils.compareVersions
import ru.lanvidex.z5rbt.data.utils.getDeviceInformation
import ru.lanvidex.z5rbt.data.utils.logging
import ru.lanvidex.z5rbt.data.utils.file_utils.CSVManager
import ru.lanvidex.z5rbt.data.utils.file_utils.saveToCache
import ru.lanvidex.z5rbt.domain.entity.DataUpdateDeviceDto
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.StartLogicDto
import ru.lanvidex.z5rbt.domain.entity.UpdateInfoDto
import ru.lanvidex.z5rbt.domain.entity.logs.BaseLogDto
import ru.lanvidex.z5rbt.domain.entity.logs.ErrorLogDto
import ru.lanvidex.z5rbt.domain.entity.logs.InfoLogDto
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.domain.repository.DbRepository
import ru.lanvidex.z5rbt.domain.repository.NetRepository
import ru.lanvidex.z5rbt.domain.repository.SettingsRepository

class SettingsRepositoryImpl @Inject constructor(
    private val context: Context,
    private val db: DbRepository,
    private val store: DataStoreRepository,
    private val net: NetRepository,
) : SettingsRepository {

    /**
     * Both helpers are created once per repository instance and reused by every call.
     */
    private val unzipUtils = UnzipUtils()
    private val csvManager = CSVManager(context)

    override suspend fun loadMetaUpdate(downloadUrl: String): DataUpdateDeviceDto? {
        return unzipUtils.processArchiveInCache(downloadUrl, WeakReference(context))
    }

    override suspend fun clearCache() {
        unzipUtils.clearCache(WeakReference(context))
    }

    /**
     * Reads all logs, keeps only info and error entries, and wraps them with device information
     * into a LogsFile. That object is saved as "logs.json", and the result of saveToCache is
     * returned unchanged, which may be null.
     */
    override suspend fun shareLogs(): File? {
        return db.getAllLogs()
            .mapToAppLog()
            .let { LogsFile(getDeviceInformation(context), it) }
            .let { saveToCache(WeakReference(context), "logs.json", it) }
    }

    /**
     * Each InfoLogDto or ErrorLogDto becomes an AppLog tagged "info" or "error". Any other subtype
     * maps to null and is skipped, so the result can be shorter than the input while keeping its
     * order.
     */
    private fun List<BaseLogDto>.mapToAppLog(): ArrayList<AppLog> {
        val appLogs = ArrayList<AppLog>()
        forEach { log ->
            when (log) {
                is InfoLogDto -> AppLog(log.time, "info", log.place, log.message)
                is ErrorLogDto -> AppLog(log.time, "error", log.place, log.message)
                else -> null
            }?.let { appLogs.add(it) }
        }
        return appLogs
    }

    /**
     * The local transport check runs first, so the DNS lookup only happens when there is an active
     * cellular, Wi-Fi or Ethernet network.
     */
    override suspend fun pingNetwork(): Boolean {
        if (isInternetAvailable().not()) return false
        return checkDnsWithNetworkInfo()
    }

    override suspend fun getFileKeys(device: DeviceDto): File {
        val getKeysDevice = db.getAllKeysDevice(device)
        return csvManager.saveKeysToCsv(getKeysDevice)
    }

    /**
     * A null path or device returns silently without touching the database. Otherwise the parsed
     * CSV rows go straight to saveKeysDb for that device.
     */
    override suspend fun readFileKeyFromFile(path: String?, device: DeviceDto?) {
        if (path == null || device == null) {
            return
        }
        csvManager.readCsv(path, WeakReference(context))
            .let { db.saveKeysDb(it, device) }
    }

    /**
     * Returns the update info only when a newer version was found. Otherwise it returns null,
     * including when the server gave no version.
     */
    override suspend fun hasVersionUpdate(): UpdateInfoDto? {
        return checkIsNeedUpdate().takeIf {
            it.needUpdate
        }
    }

    override suspend fun checkLogic(needCheckUpdate: Boolean): StartLogicDto {

        // Log pruning runs on every call, even when the result is the permission screen.
        onStartApp()

        // Evaluation short-circuits, so the first failing check decides and the rest are skipped.
        if (
            !isBluetoothEnabled() ||
            !isLocationEnabled() ||
            !checkPermissions()
        ) {
            return StartLogicDto.NavigatePermission
        }

        // Both offline cases pass false, while the authorization failures below pass true.
        if (isInternetAvailable().not()) {
            return StartLogicDto.NavigateLogin(false)
        }
        if (checkDnsWithNetworkInfo().not()) {
            return StartLogicDto.NavigateLogin(false)
        }

        // The version request always runs, even when needCheckUpdate is false; the flag only
        // controls whether to navigate to the download.
        val isNeedUpdate = checkIsNeedUpdate()
        if (needCheckUpdate && isNeedUpdate.needUpdate) {
            return StartLogicDto.NavigateToDownload(isNeedUpdate)
        }

        val loginUser = store.getUserAuth()

        if (loginUser == null || loginUser.logged.not()) {
            return StartLogicDto.NavigateLogin(true)
        }

        // A user stored as logged in is authorized again on the server; a null answer or
        // needVerification sends them back to login.
        val authUser = net.authorizationUser(loginUser)
        if (authUser == null || authUser.needVerification) {
            return StartLogicDto.NavigateLogin(true)
        }

        return StartLogicDto.NavigateHome
    }

    /**
     * Stored version against "3.2.2": missing or empty, or a compare result of exactly -1, saves
     * the version and clears all logs. A result of 0 only drops logs older than seven days, and
     * anything else does nothing. For example, a stored "3.2.1" triggers the full clear.
     */
    private suspend fun onStartApp() {
        val versionApp = store.getVersionApp()
        if (versionApp.isNullOrEmpty()) {
            return clearedAndSetVersion()
        }

        when (compareVersions(versionApp, "3.2.2")) {
            -1 ->  clearedAndSetVersion()
            0 -> clearedByCondition()
            else -> {} // ничего не делаем
        }

    }

    /**
     * getDefaultAdapter returns null on devices without Bluetooth, which counts as disabled.
     */
    private fun isBluetoothEnabled(): Boolean {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled
    }

    /**
     * Either the GPS or the network provider being on is enough.
     */
    private fun isLocationEnabled(): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Below API 31 the Bluetooth flag stays true, so only fine location is required there.
     */
    private fun checkPermissions(): Boolean {
        var bluetoothPermissionGranted = true

        // Для Android 12 и выше (API 31)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            bluetoothPermissionGranted =
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_SCAN
                ) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.BLUETOOTH_CONNECT
                        ) == PackageManager.PERMISSION_GRANTED

        }

        // Проверка разрешения на местоположение
        val locationPermissionGranted =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

        return bluetoothPermissionGranted && locationPermissionGranted
    }

    private suspend fun checkIsNeedUpdate(): UpdateInfoDto {
        val appVersion = "3.2.2"
        // No version answer counts as the app's own version, so no update is offered.
        val lastVersion = net.getLastVersion() ?: UpdateInfoDto(version = appVersion)

        // Example: server "3.3.0" against "3.2.2" compares above 0, so needUpdate is true; an
        // equal or missing version gives false.
        val isNeedUpdate = compareVersions(lastVersion.version, appVersion) > 0
        // critical is carried over unchanged; only needUpdate is recomputed.
        return lastVersion.copy(
            critical = lastVersion.critical,
            needUpdate = isNeedUpdate,
        )
    }

    /**
     * The lookup runs on the IO dispatcher. Any exception, such as an unresolvable host, is logged
     * and yields false; at least one resolved address yields true.
     */
    private suspend fun checkDnsWithNetworkInfo(): Boolean {
        return try {
            withContext(Dispatchers.IO) {
                val url = URI("https://api.vendor.example")
                InetAddress.getAllByName(url.host).any()
            }
        } catch (e: Exception) {
            logging("checkDnsWithNetworkInfo =  ${e.message}")
            false
        }
    }

    private fun isInternetAvailable(): Boolean {
        val connectivityManager by lazy {
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        }
        // With no active network, or no capabilities for it, the result is false.
        val capabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        // Only these three transports count; a network reporting only another transport, such as
        // VPN, returns false.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }

    private suspend fun clearedAndSetVersion() {
        store.saveVersionApp()
        db.clearAllLogs()
    }

    private suspend fun clearedByCondition() {
        // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, small enough for Int arithmetic before it is
        // subtracted from the Long clock.
        val sevenDaysAgo = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000
        db.clearLogsBeforeTimes(sevenDaysAgo)
    }
}
