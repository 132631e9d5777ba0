/*
 * Closed set of codes carried by AppMessage.Code; toMessage turns any entry into a message with
 * optional string arguments. Declaration order fixes each entry's ordinal, so inserting or moving
 * an entry shifts the ordinals of every entry after it.
 */
package ru.lanvidex.z5rbt.domain.entity.appItem

enum class MessageCode {
    UNKNOWN_ERROR,
    VERIFICATION_CODE_SENT,
    VERIFICATION_CODE_SEND_FAILED,
    LOGIN_ERROR,
    WRONG_LOGIN_OR_PASSWORD,
    VERIFICATION_CODE_CORRECT,
    ADDRESS_NOT_SET,
    ACCOUNT_REGISTERED,
    USER_ALREADY_EXISTS,
    EMAIL_ALREADY_REGISTERED,
    VERIFICATION_CODE_RESENT,
    VERIFICATION_CODE_RESEND_ERROR,
    USER_NOT_FOUND,
    NEW_PASSWORD_SENT,
    PASSWORD_SEND_ERROR,
    PASSWORD_UPDATED,
    OLD_PASSWORD_WRONG,
    NEW_PASSWORD_NOT_SET,
    PASSAGE_CREATED,
    PASSAGE_CREATE_ERROR,
    PASSAGE_WRITE_ERROR,
    DEVICE_UNLINKED,
    DEVICE_NOT_FOUND,
    DOWNLOAD_ERROR,
    DOWNLOAD_ERROR_DETAILS,
    ENCRYPTION_ERROR,
    KEY_ADDED,
    KEY_EXIST_IN_DB,
    BASE_FULL,
    KEY_REMOVED,
    KEY_NOT_EXIST_IN_DB,
    WRITE_KEYS,
    READ_KEYS,
    RECONNECTION,
    SHARING_ERROR,

    /**
     * First of two GW groups, set apart from the general codes by a blank line.
     */
    GW_CERTIFICATES_NOT_LOADED,
    GW_BLUETOOTH_PERMISSION_DENIED,
    GW_PAIRING_CANCELLED,
    GW_PAIRING_TIMEOUT,
    GW_PROTOCOL_ERROR,

    /**
     * Second GW group, whose names cover certificates, key usage, challenge signature and auth
     * timeout.
     */
    GW_DEVICE_CERTIFICATE_ERROR,
    GW_CERTIFICATE_CHAIN_INVALID,
    GW_CERTIFICATE_EXPIRED,
    GW_KEY_USAGE_VIOLATION,
    GW_CHALLENGE_SIGNATURE_INVALID,
    GW_AUTH_TIMEOUT,
}
