/*
 * Encrypts and decrypts byte arrays with AES-GCM keys that live in the Android Keystore, and
 * parses DER certificates and PKCS#8 Ed25519 keys. encrypt creates the key for an alias on first
 * use, but decrypt only looks it up. An alias must therefore be used for encryption before it can
 * decrypt, and deleteKey makes older ciphertext under that alias unreadable. Each keystore access
 * reopens the store rather than holding it.
 */
package ru.lanvidex.z5rbt.data.utils

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import org.bouncycastle.jce.provider.BouncyCastleProvider
import java.io.ByteArrayInputStream
import java.security.KeyFactory
import java.security.KeyStore
import java.security.PrivateKey
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.spec.PKCS8EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * AES/GCM with keys kept in the Android Keystore under the caller's alias, and loading of the
 * certificates and the Ed25519 private key of a certificate bundle.
 */
object CryptoUtils {

    private const val ANDROID_KEY_STORE = "AndroidKeyStore"
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    /**
     * The tag length given on decryption must match the tag length used when encrypting, or the
     * authentication check in doFinal fails.
     */
    private const val TAG_LENGTH_BITS = 128
    private const val KEY_SIZE_BITS = 256

    private fun keyStore(): KeyStore =
        KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }

    private fun getOrCreateKey(alias: String): SecretKey {
        // getEntry returns null for an unknown alias, and that falls through to key generation.
        val entry = keyStore().getEntry(alias, null) as? KeyStore.SecretKeyEntry
        if (entry != null) return entry.secretKey

        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
        generator.init(
            KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(KEY_SIZE_BITS)
                .build()
        )
        return generator.generateKey()
    }

    /** Returns (iv, encrypted). */
    fun encrypt(data: ByteArray, keyAlias: String): Pair<ByteArray, ByteArray> {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // No IV is given, so the Keystore cipher chooses one; it is returned with the ciphertext
        // because decrypt needs it.
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey(keyAlias))
        val encrypted = cipher.doFinal(data)
        return cipher.iv to encrypted
    }

    fun decrypt(iv: ByteArray, encryptedData: ByteArray, keyAlias: String): ByteArray {
        // Unlike encrypt, this never creates a key, so a deleted or never-used alias throws
        // IllegalStateException.
        val key = keyStore().getKey(keyAlias, null) as? SecretKey
            ?: throw IllegalStateException("No key for alias $keyAlias")
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_LENGTH_BITS, iv))
        // doFinal throws AEADBadTagException when the data, the IV or the key do not match the
        // encryption.
        return cipher.doFinal(encryptedData)
    }

    fun deleteKey(alias: String?) {
        alias ?: return
        val keyStore = keyStore()
        if (keyStore.containsAlias(alias)) keyStore.deleteEntry(alias)
    }

    /** DER-encoded X.509 certificate. */
    fun loadCertificate(bytes: ByteArray): X509Certificate =
        CertificateFactory.getInstance("X.509")
            .generateCertificate(ByteArrayInputStream(bytes)) as X509Certificate

    /** PKCS#8-encoded Ed25519 private key. */
    fun loadPrivateKey(bytes: ByteArray): PrivateKey =
        KeyFactory.getInstance("Ed25519", BouncyCastleProvider())
            .generatePrivate(PKCS8EncodedKeySpec(bytes))
}
