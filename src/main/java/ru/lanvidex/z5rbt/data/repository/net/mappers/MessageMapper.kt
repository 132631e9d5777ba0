package ru.lanvidex.z5rbt.data.repository.net.mappers

import ru.lanvidex.z5rbt.data.entity.net.BaseMessage
import ru.lanvidex.z5rbt.data.entity.net.BasePassUserMessage
import ru.lanvidex.z5rbt.domain.entity.appItem.AppMessage
import ru.lanvidex.z5rbt.domain.entity.appItem.MessageCode
import ru.lanvidex.z5rbt.domain.entity.appItem.toMessage

/**
 * Turns a server answer into the message the UI shows. A code the call knows becomes its
 * MessageCode; any other code shows the server's own text (result); no answer, or no text, gives
 * the call's error code.
 *
 * Codes per call (code 0 is always success):
 * login 1 = the address is not verified yet (a code was sent), 2 = wrong login or password;
 * register 1 = user exists, 2 = e-mail already registered; verifycode / sendcode 1 = no address
 * to verify; restore 1 = user not found; changepass 1 = old password wrong, 2 = new password not
 * set; newpass 1 = not created, 2 = not written; unlinkdevice 1 = device not found.
 */
private fun map(
    code: Int?,
    result: String?,
    error: MessageCode,
    vararg known: Pair<Int, MessageCode>
): AppMessage {
    if (code == null) return error.toMessage()
    known.firstOrNull { it.first == code }?.let { return it.second.toMessage() }
    return result?.takeIf { it.isNotBlank() }?.let { AppMessage.Text(it) } ?: error.toMessage()
}

fun BaseMessage?.mapLoginMessage(): AppMessage = map(
    this?.code, this?.result, MessageCode.LOGIN_ERROR,
    1 to MessageCode.VERIFICATION_CODE_SENT,
    2 to MessageCode.WRONG_LOGIN_OR_PASSWORD,
)

fun BaseMessage?.mapRegisterMessage(): AppMessage = map(
    this?.code, this?.result, MessageCode.UNKNOWN_ERROR,
    0 to MessageCode.ACCOUNT_REGISTERED,
    1 to MessageCode.USER_ALREADY_EXISTS,
    2 to MessageCode.EMAIL_ALREADY_REGISTERED,
)

fun BaseMessage?.mapVerificationUser(): AppMessage = map(
    this?.code, this?.result, MessageCode.UNKNOWN_ERROR,
    0 to MessageCode.VERIFICATION_CODE_CORRECT,
    1 to MessageCode.ADDRESS_NOT_SET,
)

fun BaseMessage?.mapResendVerificationUserAdr(): AppMessage = map(
    this?.code, this?.result, MessageCode.VERIFICATION_CODE_RESEND_ERROR,
    0 to MessageCode.VERIFICATION_CODE_RESENT,
    1 to MessageCode.ADDRESS_NOT_SET,
)

fun BaseMessage?.mapRestoreUserPass(): AppMessage = map(
    this?.code, this?.result, MessageCode.PASSWORD_SEND_ERROR,
    0 to MessageCode.NEW_PASSWORD_SENT,
    1 to MessageCode.USER_NOT_FOUND,
)

fun BaseMessage?.mapChangeUserPass(): AppMessage = map(
    this?.code, this?.result, MessageCode.UNKNOWN_ERROR,
    0 to MessageCode.PASSWORD_UPDATED,
    1 to MessageCode.OLD_PASSWORD_WRONG,
    2 to MessageCode.NEW_PASSWORD_NOT_SET,
)

fun BaseMessage?.mapOrdering(): AppMessage = map(
    this?.code, this?.result, MessageCode.PASSAGE_CREATE_ERROR,
    0 to MessageCode.PASSAGE_CREATED,
    1 to MessageCode.PASSAGE_CREATE_ERROR,
    2 to MessageCode.PASSAGE_WRITE_ERROR,
)

fun BaseMessage?.mapUnlinkDevice(): AppMessage = map(
    this?.code, this?.result, MessageCode.UNKNOWN_ERROR,
    0 to MessageCode.DEVICE_UNLINKED,
    1 to MessageCode.DEVICE_NOT_FOUND,
)

fun BaseMessage?.mapRenameDevice(): AppMessage = map(this?.code, this?.result, MessageCode.UNKNOWN_ERROR)

fun BaseMessage?.mapRenamePass(): AppMessage = map(this?.code, this?.result, MessageCode.UNKNOWN_ERROR)

fun BaseMessage?.mapSharing(): AppMessage = map(this?.code, this?.result, MessageCode.SHARING_ERROR)

fun BasePassUserMessage?.mapUserPassage(): AppMessage = map(this?.code, this?.result, MessageCode.UNKNOWN_ERROR)
