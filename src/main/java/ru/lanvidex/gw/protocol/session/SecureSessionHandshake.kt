/*
 * Runs the phone's side of a mutual certificate handshake with a device. It sends a random 16-byte
 * challenge and reassembles the device's fragmented certificate, intermediate certificate,
 * signature and challenge frames. It verifies them against the root from SessionCredentials, then
 * answers with its own certificates and a signature over the device challenge. Outgoing frames go
 * into HandshakeQueue, which one coroutine started by runQue sends and repeats after timeouts,
 * while incoming bytes arrive through onReadResponse. init must come first, because the transport
 * callbacks return early without it and verification reads the credentials.
 */
package ru.lanvidex.gw.protocol.session

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.lanvidex.gw.protocol.ProtocolError
import ru.lanvidex.gw.protocol.ProtocolLogger
import ru.lanvidex.gw.protocol.debug
import ru.lanvidex.gw.protocol.error
import ru.lanvidex.gw.protocol.info
import ru.lanvidex.gw.protocol.toHex
import ru.lanvidex.gw.protocol.crypto.Ed25519

/**
 * overview:
 * Класс для безопасного открытия сессии посредством
 * обмена сертификатами и подписями
 * между устройством и телефоном
 *
 * onSendData - внешняя функция для отправки данных
 * onFinish - событие окончания отработки процедуры авторизации устройства
 * onProtocolError - событие ошибки протокола
 * */

class SecureSessionHandshake(
    var onSendData: (ByteArray) -> Unit,
    var onFinish: () -> Unit,
    var onProtocolError: (ProtocolError) -> Unit,
    var logger: ProtocolLogger = ProtocolLogger.NONE,
) {
    companion object {
        private const val TAG = "SecureSessionHandshake"

        /**
         * After a frame waits more than REPEAT_TIMEOUT_MS unconfirmed, the queue is released
         * again, up to MAX_REPEAT times. The protocol error fires on the next expired wait after
         * that.
         */
        private const val MAX_REPEAT = 10
        private const val REPEAT_TIMEOUT_MS: Long = 5000

        /**
         * Header layout: type, fragment index and fragment total as one byte each, then a
         * little-endian 16-bit payload length.
         */
        private const val FRAME_HEADER_SIZE = 5

        // Initialize, DEVICE_CERT, DEVICE_ICA_CERT, DEVICE_SIGNATURE, DEVICE_CHALLENGE, AUTH_STATUS
        private val KNOWN_DEVICE_TYPES = setOf(0, 1, 2, 3, 18, 48)
    }
    /**
     * SupervisorJob keeps the scope usable after the loop ends or fails, so a later runQue can
     * launch again.
     */
    private val serverScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * A non-null job means a send loop exists, and runQue then does nothing. clearState cancels
     * and nulls it so that a new loop can start.
     */
    private var jobQue: Job? = null

    private var que = HandshakeQueue()

    /**
     * Compared by reference in runQue to tell a new command array from the same array being sent
     * again, which keeps counterRepeat counting repeats.
     */
    @Volatile private var lastSent: ByteArray? = null

    @Volatile private var counterRepeat = 0

    /**
     * Set once the final frame type 35 has been sent. A later AUTH_STATUS then ends the session
     * through clearState(false).
     */
    @Volatile private var isFinished = false

    private val lastTypeSend = 35

    private lateinit var cert: SessionCredentials
    @Volatile private var initialized = false

    /**
     * Kept to match against the first 16 bytes the device signs. clearState does not reset it.
     */
    private var sentChallengePhone: ByteArray? = null
    private var deviceChallengeNonce: ByteArray? = null
    private var deviceCert: X509Certificate? = null
    private var deviceIcaCert: X509Certificate? = null
    private var deviceSignatureMsg: ByteArray? = null
    /**
     * True once the phone's certificates are queued. From then on, incoming frames only confirm
     * queued commands and get no status-0 acknowledgement.
     */
    @Volatile private var loadingDeviceCert = false
    private var failureStatusQueued = false

    /**
     * Keyed by frame type, so fragments of the certificate, intermediate certificate, signature
     * and challenge assemble independently.
     */
    private val assemblers = mutableMapOf<Int, FrameAssembler>()

    fun init(cert: SessionCredentials) {
        this.cert = cert
        initialized = true

        logger.debug(TAG, "Сертификаты загружены успешно")
    }

    /**
     * Starts the send loop, then writes the mode byte directly rather than through the queue.
     */
    fun onTransportReady() {
        if (!initialized) return

        logger.debug(TAG, "Отправка команды режима 0x01...")
        runQue()
        onSendData.invoke(byteArrayOf(0x01))
    }

    fun onDeviceBounded() {
        if (!initialized) return
        logger.debug(TAG, "Device Bounded : CertificateExchange")
        startCertificateExchange()
    }

    fun onReadResponse(byteArray: ByteArray) {
        if (byteArray.isEmpty()) return
        logger.info("$TAG.onReadResponse ",  "0x${byteArray[0].toHex()} -> [${byteArray.size}]")

        // A 3-byte frame 03 01 xx is handled as a reset: clearState(false) clears everything and
        // calls onFinish.
        if (byteArray.size == 3 &&
            byteArray[0] == 0x03.toByte() &&
            byteArray[1] == 0x01.toByte())
        {
            clearState(false)
            return
        }

        val type = byteArray[0].toInt() and 0xFF

        // An AUTH_STATUS arriving after frame 35 was sent ends the session via onFinish.
        // Processing still continues below, so a nonzero status byte is also reported.
        if (type == 48 && isFinished) {
            clearState(false)
        }

        val nameData = when (type) {
            0 -> "Initialize"
            1 -> "DEVICE_CERT"
            2 -> "DEVICE_ICA_CERT"
            3 -> "DEVICE_SIGNATURE"
            18 -> "DEVICE_CHALLENGE"
            48 -> "AUTH_STATUS"
            else -> "UNKNOWN(0x${type.toHex()})"
        }
        logger.debug(TAG, "Device = $nameData (0x${type.toHex()})")

        // Валидация неизвестного типа заголовка
        if (type !in KNOWN_DEVICE_TYPES) {
            logger.error("$TAG.onReadResponse", "неизвестный кадр $nameData [${byteArray.size}] проигнорирован")
            return
        }

        if (!loadingDeviceCert) {
            when (type) {
                // === Фрагментные кадры — собираем через assembler ===
                1,
                2,
                3,
                18 -> buildCertificate(byteArray)
                48 -> {
                    // A 6-byte AUTH_STATUS is the 5-byte header plus one status byte. infoToast
                    // ignores 0 and anything above 6.
                    if (byteArray.size == 6) {
                        val infoStatus = byteArray[5].toInt() and 0xFF
                        infoToast(infoStatus)
                    }
                }
            }
        }

        // Every known frame, including Initialize, counts as confirmation of the current command
        // and frees the queue for the next one.
        que.removeLast()
        que.updateBusy(false)
    }

    /**
     * The default true clears silently, while false also calls onFinish. The stored credentials,
     * sentChallengePhone and failureStatusQueued survive.
     */
    fun clearState(isReset: Boolean = true) {
        que.clear()
        lastSent = null
        assemblers.clear()
        jobQue?.cancel()
        jobQue = null
        loadingDeviceCert = false
        isFinished = false
        counterRepeat = 0

        deviceCert = null
        deviceIcaCert = null
        deviceSignatureMsg = null
        deviceChallengeNonce = null

        if (!isReset) onFinish()

    }

    private fun runQue() {
        if (jobQue != null) return

        jobQue = serverScope.launch(Dispatchers.IO) {
            // Stays at the time of the last send, so diff measures how long the current command
            // has gone unconfirmed.
            var waitConfirmationStart = 0L

            loop@ while (true) {
                try {
                    val cmd = que.getNextCommand()

                    if (cmd != null) {
                        // Отправлена последняя команда рукопожатия
                        if (lastTypeSend == cmd[0].toInt()) isFinished = true

                        // A new command resets the repeat counter. Sending the same array again
                        // leaves it counting.
                        if (cmd !== lastSent) {
                            counterRepeat = 0
                            lastSent = cmd
                        }

                        waitConfirmationStart = System.currentTimeMillis()

                        onSendData.invoke(cmd)
                        logger.info("$TAG.onSendData", "0x${cmd[0].toHex()} [${cmd.size}]")
                    }

                    delay(100)

                    // As used here, a positive checkQueue result means a command is still awaiting
                    // confirmation. Otherwise the loop polls again without timeout handling.
                    val isTimeout = que.checkQueue() > 0
                    if (!isTimeout) continue@loop

                    val diff = System.currentTimeMillis() - waitConfirmationStart

                    if (counterRepeat < MAX_REPEAT) {
                        if (diff > REPEAT_TIMEOUT_MS) {
                            logger.debug(TAG, "repeating $counterRepeat")
                            // Releasing the busy flag lets the next getNextCommand hand back the
                            // pending command for a resend.
                            que.updateBusy(false)
                            counterRepeat++
                        }
                    } else if (diff > REPEAT_TIMEOUT_MS) {
                        // REPEAT_TIMEOUT
                        logger.error("$TAG.runQue", "нет ответа после $MAX_REPEAT повторов")
                        onProtocolError(ProtocolError.PROTOCOL_ERROR)
                        // The loop ends but jobQue stays set, so runQue starts nothing new until
                        // clearState.
                        break@loop
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so clearState's cancel really stops the loop. Other
                    // exceptions are logged and the loop retries after 100 ms.
                    throw e
                }
                catch (e: Exception) {
                    logger.error("$TAG.runQue", "${e.message}")
                    delay(100)
                }
            }
        }
    }

    private fun infoToast(flag: Int) {
        // вне диапазона — игнорируем
        if (flag !in 1..6) return

        // Maps the device's status byte, for example 2 to CERTIFICATE_EXPIRED and 6 to
        // PROTOCOL_ERROR.
        val error = when (flag) {
            1 -> ProtocolError.CERTIFICATE_CHAIN_INVALID
            2 -> ProtocolError.CERTIFICATE_EXPIRED
            3 -> ProtocolError.KEY_USAGE_VIOLATION
            4 -> ProtocolError.CHALLENGE_SIGNATURE_INVALID
            5 -> ProtocolError.AUTH_TIMEOUT
            else -> ProtocolError.PROTOCOL_ERROR
        }

        logger.error("$TAG.infoToast", error.name)
        onProtocolError.invoke(error)
    }

    private fun startCertificateExchange() {
        val challenge = ByteArray(16).apply { SecureRandom().nextBytes(this) }
        sentChallengePhone = challenge

        // The busy flag is released before queuing, so the challenge frame can be picked up even
        // if an earlier command was unconfirmed.
        que.updateBusy(false)
        // Type 17 carries the 16 challenge bytes unfragmented: index 0, total 1, length 16.
        que.updateCommand(createFrame(17, challenge))
    }

    private fun buildCertificate(data: ByteArray) {
        if (data.size < FRAME_HEADER_SIZE) {
            logger.error("$TAG.buildCertificate", "короткий кадр [${data.size}]")
            return
        }

        // Example: bytes 01 00 03 E6 00 followed by data give type 1, fragment 0 of 3 and len 230,
        // since E6 00 read little-endian is 230.
        val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
        val type = buffer.get().toInt() and 0xFF
        val index = buffer.get().toInt() and 0xFF
        val total = buffer.get().toInt() and 0xFF
        val len = buffer.short.toInt() and 0xFFFF

        // Bytes beyond len are ignored, and a declared length larger than the data drops the frame
        // without an acknowledgement.
        if (len > buffer.remaining()) {
            logger.error("$TAG.buildCertificate", "длина $len больше данных ${buffer.remaining()}")
            return
        }

        val payload = ByteArray(len)
        buffer.get(payload)

        val assembler = assemblers.getOrPut(type) { FrameAssembler() }
        val fullCert = assembler.addFragment(index, total, payload)

        // Reset before processMessage so that only a failure status queued for this frame
        // suppresses the acknowledgement.
        failureStatusQueued = false
        if (fullCert != null) {
            processMessage(type, fullCert)
        }

        // Every received fragment is acknowledged with status 0, unless processMessage has just
        // started sending the phone's certificates or queued a failure status.
        if (!loadingDeviceCert && !failureStatusQueued) sendAuthStatusRaw(0)

    }

    /**
     * Builds a 6-byte frame: 48, index 0, total 1, length 1, status. This is the same shape
     * onReadResponse reads for an incoming AUTH_STATUS.
     */
    private fun sendAuthStatusRaw(status: Int) {
        if (status != 0) failureStatusQueued = true
        val statusBody = byteArrayOf(status.toByte())
        val header = ByteBuffer.allocate(FRAME_HEADER_SIZE)
            .order(ByteOrder.LITTLE_ENDIAN).apply {
                put(48.toByte())
                put(0x00.toByte())
                put(0x01.toByte())
                putShort(statusBody.size.toShort())
            }.array()
        val frame = header + statusBody
        que.updateCommand(frame)
    }

    /**
     * Each piece is stored and the set is rechecked, so the device may send the four messages in
     * any order.
     */
    private fun processMessage(type: Int, data: ByteArray) {
        when (type) {
            1 -> {
                val cert = parseCert(data)
                if (cert == null) {
                    onCertError("сертификат устройства")
                    return
                }
                deviceCert = cert
                checkAllDeviceData()
            }

            2 -> {
                val cert = parseCert(data)
                if (cert == null) {
                    onCertError("промежуточный сертификат")
                    return
                }
                deviceIcaCert = cert
                checkAllDeviceData()
            }

            3 -> {
                deviceSignatureMsg = data
                checkAllDeviceData()
            }

            18 -> {
                // A challenge shorter than 16 bytes is not stored, so verification never starts,
                // although the fragment is still acknowledged.
                if (data.size >= 16) {
                    deviceChallengeNonce = data.copyOf(16)
                }
                checkAllDeviceData()
            }
        }
    }

    private fun parseCert(data: ByteArray): X509Certificate? {
        return try {
            Ed25519.parseCertificate(data)
        } catch (e: Exception) {
            logger.error("$TAG.parseCert", "parseCert: ${e.message}")
            null
        }
    }

    private fun onCertError(what: String) {
        logger.error("$TAG.processMessage", "Не удалось разобрать $what")
        sendAuthStatusRaw(1)
        onProtocolError.invoke(ProtocolError.DEVICE_CERTIFICATE_ERROR)
    }

    /**
     * Runs verification as soon as the last of the four pieces arrives. Because the stored pieces
     * are not cleared afterwards, any later completed message triggers it again.
     */
    private fun checkAllDeviceData() {
        if (deviceCert != null && deviceIcaCert != null &&
            deviceSignatureMsg != null && deviceChallengeNonce != null
        ) {
            verifyDeviceAndSendPhoneData()
        }
    }

    /**
     * The checks run in a fixed order: chain, then size, then challenge, then signature. The first
     * failure queues its status (1, 6 or 4) and stops, and only full success queues the phone's
     * certificates.
     */
    private fun verifyDeviceAndSendPhoneData() {
        val devCert = deviceCert!!
        val icaCert = deviceIcaCert!!
        val sig = deviceSignatureMsg!!

        // 1. Проверка цепочки
        val isChainValid = Ed25519.verifyCertificateChain(devCert, icaCert, cert.rootCert)

        if (!isChainValid) {
            logger.error("verifyDeviceAndSendPhoneData", "Цепочка: ОШИБКА")
            sendAuthStatusRaw(1)
            return
        }

        // 2. Длина подписи (28 байт данных + 64 байта подписи = 92 байта)
        if (sig.size != 92) {
            logger.error("verifyDeviceAndSendPhoneData", "Размер подписи: ${sig.size}")
            sendAuthStatusRaw(6)
            return
        }

        // 3. Разрезаем
        val signedData = sig.copyOf(28)       // подписанные данные, начинаются с challenge
        // Bytes 28 to 91 hold the signature, while bytes 0 to 27 are the signed data checked
        // against the device certificate's public key.
        val signatureBody = sig.copyOfRange(28, 92)

        // 4. Проверяем challenge
        val challengeInSig = signedData.copyOfRange(0, 16)

        if (!challengeInSig.contentEquals(sentChallengePhone)) {
            logger.error("verifyDeviceAndSendPhoneData", "Challenge: НЕ СОВПАДАЕТ")
            sendAuthStatusRaw(4)
            return
        }

        // 5. Верифицируем подпись
        val devPubKey = devCert.publicKey
        val sigOk = Ed25519.verify(devPubKey, signedData, signatureBody)
        if (!sigOk) {
            logger.error("verifyDeviceAndSendPhoneData", "Подпись: ОШИБКА")
            sendAuthStatusRaw(4)
            return
        }

        sendPhoneCertificates()
    }

    // ═══════════════ ИСХОДЯЩИЕ: СЕРТИФИКАТЫ ТЕЛЕФОНА ═══════════════

    private fun sendPhoneCertificates() {
        // Set before queuing so that buildCertificate sends no status-0 acknowledgement for the
        // fragment that completed verification.
        loadingDeviceCert = true

        val phoneCert = cert.phoneCert
        val phoneIcaCert = cert.intermediateCert
        val deviceChallenge = deviceChallengeNonce!!
        val mobileID = cert.mobileId

        sendFragmented(33, phoneCert.encoded)
        sendFragmented(34, phoneIcaCert.encoded)

        // The timestamp is big-endian Unix seconds, unlike the little-endian frame header.
        val timestamp = ByteBuffer.allocate(4)
            .order(ByteOrder.BIG_ENDIAN)
            .putInt((System.currentTimeMillis() / 1000).toInt())
            .array()

        // Signed data is the 16-byte device challenge, then mobileId, then the 4-byte timestamp.
        // The signature is appended and sent as one unfragmented type-35 frame.
        val signData = deviceChallenge + mobileID + timestamp

        val signature = Ed25519.sign(cert.privateKey, signData)
        val response = signData + signature

        que.updateCommand(createFrame(35, response))
    }

    private fun sendFragmented(type: Int, data: ByteArray) {
        val chunkSize = 230
        // Ceiling division: a 500-byte certificate gives 3 chunks of 230, 230 and 40 bytes,
        // indexed 0 to 2 with total 3. Empty data queues nothing.
        val totalChunks = if (data.isEmpty()) 0 else (data.size + chunkSize - 1) / chunkSize

        for (i in 0 until totalChunks) {
            que.updateCommand(
                createFrame(
                    type,
                    data.copyOfRange(i * chunkSize, minOf(data.size, (i + 1) * chunkSize)),
                    i, totalChunks
                )
            )
        }
    }

    /**
     * Index and total are truncated to one byte and the payload size to 16 bits, so values above
     * 255 or 65535 wrap.
     */
    private fun createFrame(
        type: Int,
        payload: ByteArray,
        index: Int = 0,
        total: Int = 1): ByteArray {
        val buffer = ByteBuffer.allocate(FRAME_HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN)

        buffer.put(type.toByte())
        buffer.put(index.toByte())
        buffer.put(total.toByte())
        buffer.putShort(payload.size.toShort())

        return buffer.array() + payload
    }
}
