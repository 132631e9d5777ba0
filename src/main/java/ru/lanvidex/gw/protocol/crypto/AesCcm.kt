/*
 * AES-CCM encryption and decryption run through a Bouncy Castle provider, with a hex AES key and
 * the hex UID as associated data. encrypt builds a 13-byte nonce that ends in the caller's counter
 * and returns the nonce followed by the cipher output. decrypt splits that same layout and
 * authenticates the rest. Failures go to onError, and the method returns null rather than
 * throwing.
 */
package ru.lanvidex.gw.protocol.crypto

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.jcajce.spec.AEADParameterSpec
import org.bouncycastle.jce.provider.BouncyCastleProvider
import ru.lanvidex.gw.protocol.hexToBytes

/**
 * AES-CCM шифрование через Bouncy Castle.
 *
 * Формат зашифрованных данных: nonce(13) + ciphertext + tag(8).
 * Последние 4 байта nonce — счётчик (big-endian), UID используется как AAD.
 */
object AesCcm {
    private const val MIC_SIZE = 8          // байт, параметр MLen AES-CCM
    private const val NONCE_SIZE = 13       // байт, параметр NLen AES-CCM
    /**
     * The nonce and tag together take 21 bytes, so decrypt needs at least HEADER_SIZE + 1 = 21
     * bytes.
     */
    private const val HEADER_SIZE = 20
    private val provider = BouncyCastleProvider()

    fun encrypt(
        payload: ByteArray,
        uid: String,
        aesKey: String?,
        counter: Int,
        onError: (error: String) -> Unit,
    ): ByteArray? {
        if (aesKey == null || uid.isEmpty()) {
            onError("encryptCCM -> aesKey is null ->${aesKey == null} || uid.isEmpty() ->${uid.isEmpty()} ")
            return null
        }
        // Nine random nonce bytes are followed by the big-endian counter in bytes 9..12; counter
        // 0x01020304 fills them with 01 02 03 04.
        return try {
            // Часть 1: случайный nonce
            val nonce = ByteArray(NONCE_SIZE).also { SecureRandom().nextBytes(it) }
            // Часть 2: счётчик, big-endian 4 байта
            nonce[9] = (counter ushr 24).toByte()
            nonce[10] = (counter ushr 16).toByte()
            nonce[11] = (counter ushr 8).toByte()
            nonce[12] = counter.toByte()

            // The hex key must decode to 16, 24 or 32 bytes; other lengths make init throw, and
            // the catch turns that into onError and null.
            val key = SecretKeySpec(aesKey.hexToBytes(), "AES")
            val spec = AEADParameterSpec(nonce, MIC_SIZE * 8)
            val cipher = Cipher.getInstance("AES/CCM/NoPadding", provider)
            cipher.init(Cipher.ENCRYPT_MODE, key, spec)
            cipher.updateAAD(uid.hexToBytes())
            // doFinal appends the 8-byte tag to the ciphertext, which gives the nonce + ciphertext
            // + tag layout.
            val ciphertext = cipher.doFinal(payload)
            // Формат выходных данных: nonce(13) + ciphertext + tag(8)
            nonce + ciphertext
        } catch (e: Exception) {
            onError(e.stackTraceToString())
            null
        }
    }

    fun decrypt(
        payload: ByteArray,
        uid: String,
        aesKey: String?,
        onError: (error: String) -> Unit,
    ): ByteArray? {
        if (aesKey == null || uid.isEmpty()) {
            onError("decryptCCM -> aesKey is null ->" +
                    "${aesKey == null} ||" +
                    " uid.isEmpty() ->${uid.isEmpty()} ")
            return null
        }

        // An empty payload yields an empty array without authentication, but only after the key
        // and UID checks pass.
        if (payload.isEmpty()) return byteArrayOf()

        if (payload.size < HEADER_SIZE + 1) {
            onError("decryptCCM -> payload too short [${payload.size}]")
            return null
        }

        return try {
            // Формат входных данных: nonce(13) + ciphertext + tag(8)
            val nonce = payload.copyOfRange(0, NONCE_SIZE)
            // The two slices together equal every byte after the nonce: the ciphertext followed by
            // its tag.
            val ciphertextWithTag =
                payload.copyOfRange(NONCE_SIZE, payload.size - MIC_SIZE) +
                        payload.copyOfRange(payload.size - MIC_SIZE, payload.size)

            val key = SecretKeySpec(aesKey.hexToBytes(), "AES")
            val iv = IvParameterSpec(nonce)
            val cipher = Cipher.getInstance("AES/CCM/NoPadding", provider)
            cipher.init(Cipher.DECRYPT_MODE, key, iv)
            cipher.updateAAD(uid.hexToBytes())
            // A tag mismatch, wrong key or different UID makes doFinal throw, so the error is
            // reported and null is returned.
            cipher.doFinal(ciphertextWithTag)
        } catch (e: Exception) {
            onError(e.stackTraceToString())
            null
        }
    }
}
