package ru.lanvidex.gw.protocol

/**
 * Коды ошибок BLE-протокола.
 */
enum class ProtocolError {
    /** Сертификаты не загружены или недоступны. */
    CERTIFICATES_NOT_LOADED,

    /** Нет разрешений Bluetooth. */
    BLUETOOTH_PERMISSION_DENIED,

    /** Пользователь отменил pairing. */
    PAIRING_CANCELLED,

    /** Таймаут pairing. */
    PAIRING_TIMEOUT,

    /** Общая ошибка протокола. */
    PROTOCOL_ERROR,

    /** Ошибка сертификата устройства. */
    DEVICE_CERTIFICATE_ERROR,

    /** Цепочка сертификатов не прошла криптографическую валидацию. */
    CERTIFICATE_CHAIN_INVALID,

    /** Один из сертификатов цепочки просрочен. */
    CERTIFICATE_EXPIRED,

    /** Сертификат контроллера не содержит digitalSignature в Key Usage. */
    KEY_USAGE_VIOLATION,

    /** Подпись challenge не прошла верификацию Ed25519. */
    CHALLENGE_SIGNATURE_INVALID,

    /** Таймаут аутентификации. */
    AUTH_TIMEOUT,
}
