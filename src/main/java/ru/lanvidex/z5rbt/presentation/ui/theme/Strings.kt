/*
 * Holds the app's Russian user-interface text as top-level compile-time string constants, grouped
 * by screen or purpose under plain comment headers. Nothing here runs logic or keeps state, and
 * other code reads the values by name.
 */
package ru.lanvidex.z5rbt.presentation.ui.theme

/**
 * Each const val is copied into the code that reads it at compile time, so changed text takes
 * effect only once that code is rebuilt.
 */
const val search = "Поиск"
const val refresh = "Обновить"
const val exit = "Выйти"

const val removedSavedFile = "Удалить сохранненый ключ"

const val chooserCsvHeader = "Выберите файл"
/**
 * Prompt asking the user to load a .csv file whose contents are written in hexadecimal.
 */
const val chooserCsvMess = "Загрузите файл .csv формата HEX (16-ое представление)"

const val confirm = "Подтвердить"
const val cancel = "Отмена"

/**
 * Carries the same text as confirm but is a separate constant, so editing one leaves the other
 * unchanged.
 */
const val ok = "Подтвердить"

const val withOutSaveHeader = "Внимание"
/**
 * The embedded newline splits the message across two lines, and the second line starts with a
 * space.
 */
const val withOutSaveMess = "Данные не были сохранены.\n Выйти без сохранения?"

const val addedKey = "Добавление ключа"
const val changeKey = "Изменение ключа"

const val notSpecified = "Не указано"

//navigation bar
const val searchingDevice = "Поиск устройств"
const val connected = "Подключение"
const val history = "История"
const val modeDevice = "Управление устройством"
const val update = "Обновление"
const val appSettings = "Настройки"

//navigation top bar
//searching device
const val searchingDeviceNear = "Поиск Bluetooth устройств поблизости"

//search processing
const val bleDisconnectHeader = "Отключение"
const val bleDisconnectMess = "Отключиться от устройства"

//hints
const val historyHint = "Журнал событий"

//top bar
//general
const val general = "Общие"

/**
 * The label for the theme choice, followed by the Russian words for light and dark.
 */
const val theme = "Тема"
const val light = "Светлая"
const val dark = "Темная"

const val keyTx = "Ключ"

//actions
const val save = "Сохранить"
const val load = "Загрузить"

//remove keys db
const val removedKeysDB = "Очистка ключей"
const val removedKeysDBMess = "Вы хотите очистить память?"

//update
const val updateHeader = "Начало обновления"
/**
 * The text ends with a space, so anything joined directly after it is already separated from it.
 */
const val updateMess = "Устройство перезагрузиться и после начнется обновление "

const val updateHint = "Обновление прошивки"

//message status update
const val notAvailableInBootloader = "Недоступно в загрузчике"

const val processingUpdate = "Идёт обновление"
const val loadFileUpdate = "Загрузите файл для обновления"
const val pressUpdate = "Нажмите обновить"

//textinfo
const val textInfoUpdate =
    "Пожалуйста держите телефон рядом с устройством и не закрывайте приложение"




//about
const val newVersion = "Новая версия"
const val versionApp = "Версия приложения"

/**
 * The bare form of the message, while notAvailableInBootloader and notAvailableInOffline add the
 * reason the item is unavailable.
 */
const val notAvailable = "Недоступно"

const val name = "Имя"
const val pass = "Пароль"
const val enter = "Войти"
const val login = "Логин"
const val register = "Зарегистрироваться"
const val broker = "Брокер"
const val port = "Порт"

const val resetUpdateHeader = "Отмена обновления"
const val resetUpdateMess = "Вы хотите прервать обновление?"
const val notRequired = "не обязательно"

const val address = "Адрес"
const val removedKeyHeader = "Удаление ключа"
const val removedKeyMess = "Вы хотите удалить ключ"
const val keysEmptyList = "Нет сохраненных ключей"
const val keyTarget = "Назначени ключа"
const val user = "Пользователь"
const val add = "Добавить"
const val change = "Изменить"
const val remove = "Удалить"

/**
 * networkNotAvailable says the internet is unavailable, and networkNotAvailableHint asks the user
 * to check the connection.
 */
const val connection = "Связь"
const val networkNotAvailable = "Интернет недоступен"
const val networkNotAvailableHint = "Проверьте соединение"

const val cert = "Пропуска"
const val keysString = "Ключи"
const val keysStringHint = "Карты доступа"

const val diagnosticString = "Диагностика"
const val diagnosticHint = "Диагностика платы"

/**
 * Labels for a file size and for free heap memory.
 */
const val sizeFile = "Размер файла"
const val freeHeap = "Свободная память"

const val release = "Релиз"

const val configuration = "Конфигурация"
const val configurationHint = "Конфигурация устройства"

const val nameCert = "Имя пропуска"
const val attentional = "Внимание"
const val keyType = "Тип ключа"
const val notTypeKey = "Не указан тип"
const val continueBt = "Продолжить"

const val nameDevice = "Имя устройства"
const val notInstalledUpdate = "Прошивка не была установленна"
const val notAvailableInOffline = "Недоступно в оффлайн"
/**
 * Label for the current version, next to the device name, firmware-not-installed and offline texts
 * above.
 */
const val currentVersion = "Текущая версия"
