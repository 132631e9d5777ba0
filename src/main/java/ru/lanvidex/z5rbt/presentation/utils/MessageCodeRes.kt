/*
 * Translates each domain MessageCode into the Android string resource ID that the UI shows for it,
 * so user-facing text stays out of the domain layer. A single stateless extension function does a
 * pure lookup, and callers turn its result into text with whatever resolves string resources.
 */
package ru.lanvidex.z5rbt.presentation.utils

import ru.lanvidex.z5rbt.domain.entity.appItem.MessageCode
import ru.lanvidex.z5rbt.presentation.R

/**
 * Returns an R.string ID rather than text, so the caller still needs something that resolves
 * resources, such as a Context, to get the localized message.
 */
fun MessageCode.toStringRes(): Int {
    // The when is used as an expression and has no else branch, so it compiles only while every
    // MessageCode case is listed. Adding a constant to MessageCode breaks the build until a branch
    // is added here, which keeps unmapped codes from reaching the UI.
    return when (this) {
        MessageCode.UNKNOWN_ERROR -> R.string.msg_unknown_error
        MessageCode.VERIFICATION_CODE_SENT -> R.string.msg_verification_code_sent
        MessageCode.VERIFICATION_CODE_SEND_FAILED -> R.string.msg_verification_code_send_failed
        MessageCode.LOGIN_ERROR -> R.string.msg_login_error
        MessageCode.WRONG_LOGIN_OR_PASSWORD -> R.string.msg_wrong_login_or_password
        MessageCode.VERIFICATION_CODE_CORRECT -> R.string.msg_verification_code_correct
        MessageCode.ADDRESS_NOT_SET -> R.string.msg_address_not_set
        MessageCode.ACCOUNT_REGISTERED -> R.string.msg_account_registered
        MessageCode.USER_ALREADY_EXISTS -> R.string.msg_user_already_exists
        MessageCode.EMAIL_ALREADY_REGISTERED -> R.string.msg_email_already_registered
        MessageCode.VERIFICATION_CODE_RESENT -> R.string.msg_verification_code_resent
        MessageCode.VERIFICATION_CODE_RESEND_ERROR -> R.string.msg_verification_code_resend_error
        MessageCode.USER_NOT_FOUND -> R.string.msg_user_not_found
        MessageCode.NEW_PASSWORD_SENT -> R.string.msg_new_password_sent
        MessageCode.PASSWORD_SEND_ERROR -> R.string.msg_password_send_error
        MessageCode.PASSWORD_UPDATED -> R.string.msg_password_updated
        MessageCode.OLD_PASSWORD_WRONG -> R.string.msg_old_password_wrong
        MessageCode.NEW_PASSWORD_NOT_SET -> R.string.msg_new_password_not_set
        MessageCode.PASSAGE_CREATED -> R.string.msg_passage_created
        MessageCode.PASSAGE_CREATE_ERROR -> R.string.msg_passage_create_error
        MessageCode.PASSAGE_WRITE_ERROR -> R.string.msg_passage_write_error
        MessageCode.DEVICE_UNLINKED -> R.string.msg_device_unlinked
        MessageCode.DEVICE_NOT_FOUND -> R.string.msg_device_not_found
        MessageCode.DOWNLOAD_ERROR -> R.string.msg_download_error
        MessageCode.DOWNLOAD_ERROR_DETAILS -> R.string.msg_download_error_details
        MessageCode.ENCRYPTION_ERROR -> R.string.msg_encryption_error
        MessageCode.KEY_ADDED -> R.string.msg_key_added
        MessageCode.KEY_EXIST_IN_DB -> R.string.msg_key_exist_in_db
        // Resource names do not always mirror the code names: KEY_REMOVED uses msg_key_deleted and
        // BASE_FULL below uses msg_db_full, so find a string through this mapping, not by
        // spelling.
        MessageCode.KEY_REMOVED -> R.string.msg_key_deleted
        MessageCode.KEY_NOT_EXIST_IN_DB -> R.string.msg_key_not_exist_in_db
        MessageCode.BASE_FULL -> R.string.msg_db_full
        MessageCode.READ_KEYS -> R.string.msg_read_keys
        MessageCode.WRITE_KEYS -> R.string.msg_writes_keys
        MessageCode.RECONNECTION -> R.string.msg_reconnection
        MessageCode.SHARING_ERROR -> R.string.msg_share_error
        // The GW_ codes map one-to-one onto msg_gw_ strings and cover certificate, pairing,
        // Bluetooth permission, protocol and authentication failures.
        MessageCode.GW_CERTIFICATES_NOT_LOADED -> R.string.msg_gw_certificates_not_loaded
        MessageCode.GW_BLUETOOTH_PERMISSION_DENIED -> R.string.msg_gw_bluetooth_permission_denied
        MessageCode.GW_PAIRING_CANCELLED -> R.string.msg_gw_pairing_cancelled
        MessageCode.GW_PAIRING_TIMEOUT -> R.string.msg_gw_pairing_timeout
        MessageCode.GW_PROTOCOL_ERROR -> R.string.msg_gw_protocol_error
        MessageCode.GW_DEVICE_CERTIFICATE_ERROR -> R.string.msg_gw_device_certificate_error
        MessageCode.GW_CERTIFICATE_CHAIN_INVALID -> R.string.msg_gw_certificate_chain_invalid
        MessageCode.GW_CERTIFICATE_EXPIRED -> R.string.msg_gw_certificate_expired
        MessageCode.GW_KEY_USAGE_VIOLATION -> R.string.msg_gw_key_usage_violation
        MessageCode.GW_CHALLENGE_SIGNATURE_INVALID -> R.string.msg_gw_challenge_signature_invalid
        MessageCode.GW_AUTH_TIMEOUT -> R.string.msg_gw_auth_timeout
    }
}
