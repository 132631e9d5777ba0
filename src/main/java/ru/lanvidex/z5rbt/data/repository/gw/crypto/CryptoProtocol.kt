/*
 * Runs the phone side of a mutual certificate handshake with a device over a byte transport
 * supplied through callbacks. After init, onTransportReady starts a background sender and sends a
 * mode byte, and onDeviceBounded queues a random 16-byte challenge. Device replies arrive in
 * onReadResponse, where fragments are assembled per frame type until the certificate, intermediate
 * certificate, signed reply and device challenge are all present. These are then verified, and the
 * phone answers with its own certificates and a signed frame 35. Outgoing frames pass through a
 * CryptoQue drained by one coroutine, while responses clear its busy flag, so the queue and flags
 * are shared between the transport thread and that coroutine.
 */
package ru.lanvidex.z5rbt.data.repository.gw.crypto

import java.io.ByteArrayInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.lanvidex.z5rbt.data.utils.CryptoUtils
import ru.lanvidex.z5rbt.data.utils.logging
import ru.lanvidex.z5rbt.data.utils.extensional.toHexString
import ru.lanvidex.z5rbt.domain.entity.CertificateConfigDto
import ru.lanvidex.z5rbt.domain.entity.logs.BaseLogDto
import ru.lanvidex.z5rbt.domain.entity.logs.ErrorLogDto
import ru.lanvidex.z5rbt.domain.entity.logs.InfoLogDto

class CryptoProtocol {

    /**
     * Set by init and read later for the root certificate, the phone certificates and the signing
     * key.
     */
    private lateinit var cert: CertificateConfigDto

    /**
     * Holds the single sender coroutine; runQue launches one only while this is null, and
     * clearState cancels it and resets it to null.
     */
    private var jobQue: Job? = null
    /**
     * Opcode of the phone's final signed frame; once it is dispatched, a later status frame 48
     * ends the session.
     */
    private val lastTypeSend: Int = 35
    private val serverScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val que = CryptoQue()
    /**
     * Counts 5-second timeouts and is reset to 0 by every response and by clearState;
     * onProtocolError fires on sender passes where it equals 10 while commands remain queued.
     */
    @Volatile
    private var counterRepeat: Int = 0
    @Volatile
    private var isFinished: Boolean = false
    /**
     * Becomes true once the phone starts sending its own certificates; from then on, device frames
     * are no longer parsed and fragments are no longer acknowledged.
     */
    @Volatile
    private var loadingDeviceCert: Boolean = false
    /**
     * Set by any nonzero status sent to the device; it suppresses the automatic status 0
     * acknowledgement after each fragment.
     */
    @Volatile
    private var deviceAuthFailed: Boolean = false

    // Данные для верификации устройства
    private var sentChallengePhone: ByteArray? = null
    private val secureRandom = SecureRandom()
    private var deviceCert: X509Certificate? = null
    private var deviceIcaCert: X509Certificate? = null
    private var deviceSignatureMsg: ByteArray? = null
    /**
     * First 16 bytes of the frame 18 message, which are signed back to the device in frame 35.
     */
    private var deviceChallengeNonce: ByteArray? = null

    // --- Registries ---
    private var initialized = false
    /**
     * Holds one assembler per incoming frame type, so fragments of different messages are
     * collected separately; it is cleared by clearState.
     */
    private val assemblers = mutableMapOf<Int, FrameAssembler>()

    constructor(
        onSendData: (ByteArray) -> Unit,
        onFinish: () -> Unit,
        onProtocolError: (String) -> Unit,
        onLogging: (BaseLogDto) -> Unit,
    ) {
        this.onSendData = onSendData
        this.onFinish = onFinish
        this.onProtocolError = onProtocolError
        this.onLogging = onLogging
    }

    var onSendData: (ByteArray) -> Unit
    var onFinish: () -> Unit
    var onProtocolError: (String) -> Unit
    var onLogging: (BaseLogDto) -> Unit

    /**
     * The try covers only setting the flag and logging, and the catch logs the error before
     * rethrowing it.
     */
    fun init(cert: CertificateConfigDto) {
        this.cert = cert
        try {
            initialized = true
            logging("Сертификаты загружены успешно")
        } catch (e: Exception) {
            onLogging.invoke(
                ErrorLogDto(
                    text = e.message.toString(),
                    data = "CryptoProtocol.init"
                )
            )
            logging("ОШИБКА загрузки сертификатов: ${e.message}")
            throw e
        }
    }

    /**
     * Resets all per-session state and stops the sender; passing false, as onReadResponse does
     * when the device ends the session, also calls onFinish.
     */
    fun clearState(isReset: Boolean = true) {
        que.clear()
        assemblers.clear()
        jobQue?.cancel()
        jobQue = null
        loadingDeviceCert = false
        isFinished = false
        counterRepeat = 0
        deviceAuthFailed = false
        deviceCert = null
        deviceIcaCert = null
        deviceSignatureMsg = null
        deviceChallengeNonce = null
        if (!isReset) onFinish.invoke()
    }

    /**
     * The loop sends a command when getNextCommand yields one, logs its opcode and size, and then
     * sleeps 100 ms. While checkQueue is positive and more than 5000 ms have passed since the last
     * dispatch, it clears the busy flag and counts a repeat. For example, after a send at t=0 with
     * no reply, the first pass after t=5000 gives counterRepeat 1. Because waiting starts at 0, a
     * queued item with no dispatch yet counts as timed out at once.
     */
    private fun runQue() {
        var waiting: Long = 0L
        if (jobQue == null)
            jobQue = serverScope.launch(Dispatchers.IO) {
                while (true)
                {
                    que.getNextCommand()?.let {
                        if (lastTypeSend ==  it.first().toInt()) isFinished = true
                        waiting = System.currentTimeMillis()
                        onSendData.invoke(it)
                        onLogging.invoke(
                            InfoLogDto(
                                text = "0x${it.first().toHexString()} [${it.size}]",
                                data = "CryptoProtocol.onSendData"
                            )
                        )
                    }
                    // Also serves as a cancellation point, so jobQue.cancel stops the loop here.
                    delay(100)

                    if (que.checkQueue() > 0) {
                        val current = System.currentTimeMillis()
                        if (counterRepeat == 10) onProtocolError.invoke("Ошибка протокола")
                        if (current - waiting > 5000) {
                            logging("repeating $counterRepeat")
                            que.updateBusy(false)
                            counterRepeat++
                        }
                    }
                }
            }
    }

    /**
     * The challenge is kept so it can be compared with the first 16 bytes of the device's signed
     * message; the busy flag is cleared so frame 17 can go out on the next pass.
     */
    private fun startCertificateExchange() {
        val challengePhone = ByteArray(16).also { secureRandom.nextBytes(it) }
        sentChallengePhone = challengePhone
        que.updateBusy(false)
        que.updateCommand(createFrame(17, challengePhone, 0, 1))
    }

    /**
     * Header example: 01 00 02 E6 00 is type 1, fragment 0 of 2, with a 230-byte payload (uint16
     * little-endian). A frame shorter than its declared size throws BufferUnderflowException.
     */
    private fun buildCertificate(data: ByteArray) {
        val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)

        // Парсим заголовок кадра (5 байт)
        val frameType = buffer.get().toInt() and 0xFF
        val frameIndex = buffer.get().toInt() and 0xFF
        val frameCount = buffer.get().toInt() and 0xFF
        val payloadSize = buffer.short.toInt() and 0xFFFF
        val payload = ByteArray(payloadSize).also { buffer.get(it) }

        // Сборка фрагментов через FrameAssembler
        val assembler = assemblers.getOrPut(frameType) { FrameAssembler() }
        // A non-null result is treated as the full message and handed to processMessage.
        val complete = assembler.addFragment(frameType, frameIndex, frameCount, payload)

        if (complete != null) {
            processMessage(frameType, complete)
        }
        // Each received fragment is acknowledged with status 0 until the phone starts sending its
        // own certificates or a failure has been reported.
        if (!loadingDeviceCert && !deviceAuthFailed)
            sendAuthStatusRaw(0)
    }

    /**
     * Builds a one-byte frame 48; for example, code 4 produces 30 00 01 01 00 04, and any nonzero
     * code marks the device as failed.
     */
    private fun sendAuthStatusRaw(code: Int) {
        if (code != 0) deviceAuthFailed = true
        val data = byteArrayOf(code.toByte())
        val header = ByteBuffer.allocate(5)
            .order(ByteOrder.LITTLE_ENDIAN)
            .apply {
                put(48.toByte())           // opcode
                put(0x00)                  // index
                put(0x01)                  // count
                putShort(data.size.toShort())
            }.array()

        que.updateCommand(header + data)
    }

    /**
     * Every stored part re-runs checkAllDeviceData, so verification starts when the last of the
     * four arrives, whatever the order. A frame 18 shorter than 16 bytes leaves the nonce null,
     * and a failed parse leaves the certificate null, so both cases keep verification waiting.
     */
    private fun processMessage(type: Int, data: ByteArray) {
        when (type) {
            1 -> {
                deviceCert = parseCert(data)
                checkAllDeviceData()
            }

            2 -> {
                deviceIcaCert = parseCert(data)
                checkAllDeviceData()
            }

            3 -> {
                deviceSignatureMsg = data
                checkAllDeviceData()
            }

            18 -> {
                if (data.size >= 16) {
                    deviceChallengeNonce = data.copyOf(16)
                }
                checkAllDeviceData()
            }
        }
    }

    /**
     * On failure it logs the error, sends status 1 and returns null.
     */
    private fun parseCert(data: ByteArray): X509Certificate? = try {
        CertificateFactory.getInstance("X.509")
            .generateCertificate(ByteArrayInputStream(data)) as X509Certificate
    } catch (e: Exception) {
        onLogging.invoke(
            ErrorLogDto(
                text = e.message.toString(),
                data = "CryptoProtocol.parseCert"
            )
        )
        sendAuthStatusRaw(1)
        null
    }

    private fun checkAllDeviceData() {
        if (deviceCert != null &&
            deviceIcaCert != null &&
            deviceSignatureMsg != null &&
            deviceChallengeNonce != null
        ) {
            verifyDeviceAndSendPhoneData()
        }

    }

    /**
     * Checks run in this order: chain to the configured root, message length, echoed challenge,
     * then signature, which send statuses 1, 6, 4 and 4 respectively. The only path that continues
     * to phone certificates is the one where all checks pass.
     */
    private fun verifyDeviceAndSendPhoneData() {
        if (!CryptoUtils.verifyCertificateChain(deviceCert!!, deviceIcaCert!!, cert.rootCert)) {
            onLogging.invoke(
                ErrorLogDto(
                    data = "verifyDeviceAndSendPhoneData",
                    text = "Цепочка: ОШИБКА"
                )
            )
            sendAuthStatusRaw(1)
            return
        }

        val signedMsg = deviceSignatureMsg!!
        // The expected 92 bytes are a 16-byte challenge, 8 bytes, 4 bytes and a 64-byte Ed25519
        // signature.
        if (signedMsg.size != (16 + 8 + 4 + 64)) {
            onLogging.invoke(
                ErrorLogDto(
                    data = "verifyDeviceAndSendPhoneData",
                    text = "Размер подписи: ${signedMsg.size}"
                )
            )
            sendAuthStatusRaw(6)
            return
        }

        // The signed part is the first 28 bytes, and the signature is bytes 28 to 91.
        val payload = signedMsg.copyOf(28)
        val signature = signedMsg.copyOfRange(28, 92)

        // Проверяем challenge (первые 16 байт)
        val receivedChallenge = payload.copyOfRange(0, 16)
        val sentChallenge = sentChallengePhone
        // If no challenge was stored, the stored value is null and contentEquals returns false, so
        // it counts as a mismatch.
        if (!receivedChallenge.contentEquals(sentChallenge)) {
            onLogging.invoke(
                ErrorLogDto(
                    data = "verifyDeviceAndSendPhoneData",
                    text = "Challenge: НЕ СОВПАДАЕТ"
                )
            )
            sendAuthStatusRaw(4)
            return
        }

        // Проверяем подпись устройства
        val valid = CryptoUtils.ed25519Verify(
            deviceCert!!.publicKey,
            payload,
            signature
        )

        if (!valid) {
            onLogging.invoke(
                ErrorLogDto(
                    data = "verifyDeviceAndSendPhoneData",
                    text = "Подпись: ОШИБКА"
                )
            )
            sendAuthStatusRaw(4)
            return
        }
        sendPhoneCertificates()
    }

    /**
     * The flag is set before anything is queued, so device frames arriving from now on are not
     * parsed again. Frames 33 and 34 are queued ahead of frame 35.
     */
    private fun sendPhoneCertificates() {
        loadingDeviceCert = true
        val certB = cert.phoneCert.encoded
        val icaB = cert.intermediateCert.encoded
        sendFragmented(33, certB)
        sendFragmented(34, icaB)

        // 2. Отправка команды (35): DeviceChallenge[16] + se_index[8] + epoch[4] + Signature[64]
        // se_index: 8 единиц
        val seIndex = ByteArray(8) { 1.toByte() }

        // 3. epoch: uint32be (текущее время в unix timestamp)
        val epochSeconds = (System.currentTimeMillis() / 1000).toInt()
        val epochBytes = ByteBuffer.allocate(4)
            .order(ByteOrder.BIG_ENDIAN)
            .putInt(epochSeconds)
            .array()

        // 4. Сигнатура: DeviceChallenge + se_index + epoch
        val signMsg = deviceChallengeNonce!! + seIndex + epochBytes
        val sig = CryptoUtils.ed25519Sign(cert.privateKey, signMsg)

        // The payload is 16 + 8 + 4 + 64 = 92 bytes, the same layout the device sent.
        que.updateCommand(createFrame(35, signMsg + sig, 0, 1))
    }

    /**
     * Uses ceiling division: 500 bytes give 3 frames of 230, 230 and 40 bytes, while empty data
     * queues nothing.
     */
    private fun sendFragmented(type: Int, data: ByteArray) {
        val fragmentSize = 230
        val count = if (data.isEmpty()) 0 else (data.size + fragmentSize - 1) / fragmentSize

        for (i in 0 until count) {
            val start = i * fragmentSize
            val end = minOf(data.size, start + fragmentSize)
            val fragment = data.copyOfRange(start, end)

            que.updateCommand(createFrame(type, fragment, i, count))
        }
    }

    // Кадр: type, index, total, длина payload (uint16 LE), затем payload
    private fun createFrame(type: Int, payload: ByteArray, index: Int = 0, total: Int = 1): ByteArray {
        val header = ByteBuffer.allocate(5)
            .order(ByteOrder.LITTLE_ENDIAN)
            .apply {
                put(type.toByte())
                put(index.toByte())
                put(total.toByte())
                putShort(payload.size.toShort())
            }.array()

        return header + payload
    }

    // --- Transport callbacks ---
    fun onTransportReady() {
        if (initialized) {
            logging("Отправка команды режима 0x01...")
            runQue()
            onSendData.invoke(byteArrayOf(0x01))
        }
    }

    /**
     * Starts the exchange only after init.
     */
    fun onDeviceBounded() {
        if (initialized) {
            logging("Device Bounded : CertificateExchange")
            startCertificateExchange()
        }
    }

    /**
     * An empty array throws at the first index access in the log step below.
     */
    fun onReadResponse(byteArray: ByteArray) {
        onLogging.invoke(
            InfoLogDto(
                text = "0x${byteArray[0].toHexString()} -> [${byteArray.size}]",
                data = "CryptoProtocol.onReadResponse "
            )
        )

        // A 3-byte reply beginning with 0x03 ends the session and calls onFinish.
        if (byteArray.size == 3 && byteArray[0].toInt() == 0x03) {
            clearState(false)
            return
        }

        val code = byteArray[0].toInt() and 0xFF
        // After clearState, loadingDeviceCert is false again, so the status frame below still
        // reaches infoToast.
        if (code == 48 && isFinished) clearState(false)
        val frameName = when (code) {
            0 -> "Initialize"
            1 -> "DEVICE_CERT"
            2 -> "DEVICE_ICA_CERT"
            3 -> "DEVICE_SIGNATURE"
            18 -> "DEVICE_CHALLENGE"
            48 -> "AUTH_STATUS"
            else -> "UNKNOWN(0x${code.toHexString()})"
        }
        logging("Device = $frameName (0x${code.toHexString()})")

        // While the phone's certificates are being sent, incoming frames are only used to advance
        // the queue.
        if (!loadingDeviceCert)
            when (code) {
                1,
                2,
                3,
                18 -> {
                    buildCertificate(byteArray)
                }

                48 -> {
                    // A status frame is the 5-byte header plus one code byte; for example, 30 00
                    // 01 01 00 04 gives flag 4.
                    if (byteArray.size == 6) {
                        val flag = byteArray[5].toInt() and 0xFF
                        infoToast(flag)
                    }
                }
            }

        // Every response resets the repeat counter, calls removeLast and clears the busy flag, so
        // the sender can dispatch the next command.
        counterRepeat = 0
        que.removeLast()
        que.updateBusy(false)
    }

    /**
     * Codes 1 to 6 are both logged and passed to onProtocolError, while 0 and other values are
     * ignored.
     */
    private fun infoToast(data: Int) {
        if (data in 1..6) {
            val toast = when (data) {
                1 -> "Цепочка сертификатов невалидна"
                2 -> "Сертификат истек срок или еще не активен"
                3 -> "Нарушение правил использования ключа"
                4 -> "Подпись челенджа невалидна"
                5 -> "Таймаут ожидания"
                else -> "Ошибка протокола"
            }
            onLogging.invoke(
                ErrorLogDto(
                    data = "CryptoProtocol.infoToast",
                    text = toast
                )
            )
            onProtocolError.invoke(toast)
        }
    }
}
