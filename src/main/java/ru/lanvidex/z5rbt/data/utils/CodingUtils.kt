/*
 * Encrypts and decrypts payloads with AES in CCM mode through the BouncyCastle provider, which is
 * registered once when the object is first used. Both directions take the AES key as a hex string
 * and bind the hex-decoded uid as associated data, so decryption fails unless the same uid is
 * given. The encrypted frame is a 13-byte nonce, then the ciphertext, then an 8-byte tag. Problems
 * are passed to onError, and an empty array is returned in their place.
 */
package ru.lanvidex.z5rbt.data.utils

import java.security.SecureRandom
import java.security.Security

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import org.apache.commons.lang3.exception.ExceptionUtils
import org.bouncycastle.jcajce.spec.AEADParameterSpec
import org.bouncycastle.jce.provider.BouncyCastleProvider

import ru.lanvidex.z5rbt.data.utils.extensional.hexStringToByteArray

object CodingUtils {

    /**
     * Removing "BC" first matters because Security.addProvider does nothing when a provider with
     * that name is already installed.
     */
    init {
        // Afterwards getInstance(..., "BC") resolves to the BouncyCastleProvider created on the
        // next line.
        Security.removeProvider("BC");
        Security.addProvider(BouncyCastleProvider())
    }

    fun encryptCCM(
        payload: ByteArray,
        uid: String,
        aesKey: String?,
        counter: Int,
        onError: (String) -> Unit
    ): ByteArray {
        if (aesKey == null || uid.isEmpty())
            return onError("encryptCCM -> aesKey is null ->${aesKey == null} || uid.isEmpty() ->${uid.isEmpty()} ").let {
                byteArrayOf()
            }

        // 13-byte nonce: random prefix, counter big-endian in the last four bytes
        val iv = ByteArray(13)
        // All 13 bytes are randomized, but the next four lines overwrite the last four, so only
        // the first nine stay random.
        SecureRandom().nextBytes(iv)

        // The counter is stored big-endian; for example, 0x01020304 sets bytes 9 to 12 to 01 02 03
        // 04.
        iv[9] = (counter ushr 24).toByte()
        iv[10] = (counter ushr 16).toByte()
        iv[11] = (counter ushr 8).toByte()
        iv[12] = (counter).toByte()

        val key = SecretKeySpec(aesKey.hexStringToByteArray(), "AES")
        // The tag length is given in bits, so 64 means an 8-byte tag, which matches the tag size
        // that decryptCCM expects.
        val gcmParam = AEADParameterSpec(iv, 16 * 4)
        val cipherInstance = Cipher
            .getInstance("AES/CCM/NoPadding", "BC")
            .apply {
                init(Cipher.ENCRYPT_MODE, key, gcmParam)
                updateAAD(uid.hexStringToByteArray())
            }
        val encryptedCCM = cipherInstance.doFinal(payload)
        // The output is 13 + payload.size + 8 bytes long; a 16-byte payload gives 37 bytes.
        return iv.plus(encryptedCCM)
    }

    fun decryptCCM(payload: ByteArray, uid: String, aesKey: String?, onError: (String) -> Unit): ByteArray {
        if (aesKey == null || uid.isEmpty()){
            onError("encryptCCM -> aesKey is null ->${aesKey == null} || uid.isEmpty() ->${uid.isEmpty()} ")
            return byteArrayOf()
        }
        // An empty payload returns an empty array without calling onError.
        if (payload.isEmpty())
        return byteArrayOf()

        return try {

            // layout: 13-byte nonce | ciphertext | 8-byte tag
            val iv = payload.copyOfRange(0, 13)
            val encrPayload = payload.copyOfRange(13, payload.size - 8)
                .plus(payload.copyOfRange(payload.size - 8, payload.size))

            val key = SecretKeySpec(aesKey.hexStringToByteArray(), "AES")
            val cipherInstance = Cipher
                .getInstance("AES/CCM/NoPadding", "BC")
                .apply {
                    init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
                    updateAAD(uid.hexStringToByteArray())
                }
            cipherInstance.doFinal(encrPayload)
        } catch (e: java.lang.Exception) {
            onError(ExceptionUtils.getStackTrace(e))
            byteArrayOf()
        }
    }
}
