package ru.lanvidex.z5rbt.data.constants

/**
 * 604,800,000 ms. This is Int arithmetic, so 30 days (2,592,000,000) would overflow.
 */
const val timesSaveLogs = 24 * 60 * 60 * 1000 * 7 //неделя
const val logsFileName = "logs.json"
const val TYPE_APK = "z5rbt"

/**
 * Must stay equal to timeScanningSec × 1000.
 */
const val timeScanning = 10000 //время сканирования на новый ключ
const val timeScanningSec = 10 //время в секундах сканирования на новый ключ
const val timeReconnect = 60000 //время выжидания между попытками автоматически подключиться
const val maxSizePackageBle = 209
const val delayRequestBle = 50L // задержка запросов к контроллеру
/**
 * The firmware file name is appended right after "file=".
 */
const val URL_DOWNLOAD_FMW =
    "https://portal.example/api/system/fwget?op=get_fwget&type=z5rbt&file="
const val URL_DOWNLOAD_APK =
    "https://portal.example/api/system/apkget?op=get_apkget&type=z5rbt&file="//+name
const val URL_APK_LIST = "https://portal.example/api/system/apklist"

/**
 * The URL_ constants below are built from this base. The download and apk-list URLs above, and the
 * Retrofit baseUrl in NetModule, repeat the host on their own and must be changed along with it.
 */
const val URL_SERVER_API = "https://portal.example"

const val URL_LOGIN_USER = "$URL_SERVER_API/api/login"
const val URL_RESEND_CODE = "$URL_SERVER_API/api/address/sendcode"
const val URL_VERIFICATION = "$URL_SERVER_API/api/address/verifycode"
const val URL_USER_INFO = "$URL_SERVER_API/api/getuserinfo"
const val URL_UPDATE_NAME_PASS = "$URL_SERVER_API/api/updatepass"
const val URL_CHANGE_USER_PASS = "$URL_SERVER_API/api/changeuserpass"
const val URL_RESTORE_USER_PASS = "$URL_SERVER_API/api/restore"
const val URL_STATUS_DEVICE =
    "$URL_SERVER_API/api/getdevicestatus" //Получение статуса блокировки на сервере
const val URL_LINK_DEVICE = "$URL_SERVER_API/api/linkdevice" //Привязать ключ
const val URL_UNLINK_DEVICE = "$URL_SERVER_API/api/unlinkdevice" // Отвязать ключ
const val URL_SET_DEVICE_NAME = "$URL_SERVER_API/api/setdevicename" //Переименование ключа
const val URL_ORDERING = "$URL_SERVER_API/api/newpass" // Заказ ключей
const val URL_LOAD_PASS = "$URL_SERVER_API/api/loadpass" // загрузить заказы на ключи
const val URL_LIST_PASS = "$URL_SERVER_API/api/listpass" // список заказов на ключи
const val URL_DELETE_PASS = "$URL_SERVER_API/api/deletepass" // удалить заказы на ключи
const val URL_AES_DEVICE = "$URL_SERVER_API/api/getdeviceaeskey"
const val URL_GET_CERTIFICATE_CONFIG = "$URL_SERVER_API/api/getcert"

const val URL_REGISTER = "$URL_SERVER_API/api/register"
const val URL_CSRF_TOKEN = "$URL_SERVER_API/login"

const val URL_FMW_LIST = "$URL_SERVER_API/api/system/fwlist"
const val URL_SHARE_DEVICE = "$URL_SERVER_API/api/sharedevice"
