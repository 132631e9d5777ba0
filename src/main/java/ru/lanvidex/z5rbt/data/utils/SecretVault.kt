package ru.lanvidex.z5rbt.data.utils

import android.util.Base64

/**
 * Keeps the device AES keys of device_tb encrypted at rest with a Keystore key under one fixed
 * alias. A stored value reads "vault1:<iv>:<encrypted>" (Base64), so isEncrypted can tell it from
 * a plain value saved before the vault existed.
 */
object SecretVault {

    private const val KEY_ALIAS = "device_aes_vault"
    private const val PREFIX = "vault1:"
    private const val SEPARATOR = ":"

    /** Null stays null. */
    fun encrypt(plain: String?): String? {
        plain ?: return null
        val (iv, encrypted) = CryptoUtils.encrypt(plain.toByteArray(Charsets.UTF_8), KEY_ALIAS)
        return PREFIX + iv.toBase64() + SEPARATOR + encrypted.toBase64()
    }

    /**
     * A plain value is returned as it is. A value that can't be decrypted (its key gone) gives
     * null.
     */
    fun decrypt(stored: String?): String? {
        if (stored == null || !isEncrypted(stored)) return stored
        return try {
            val (iv, encrypted) = stored.removePrefix(PREFIX).split(SEPARATOR, limit = 2)
            CryptoUtils.decrypt(iv.fromBase64(), encrypted.fromBase64(), KEY_ALIAS)
                .toString(Charsets.UTF_8)
        } catch (e: Exception) {
            logging("SecretVault.decrypt ${e.message}")
            null
        }
    }

    fun isEncrypted(stored: String?): Boolean = stored?.startsWith(PREFIX) == true

    private fun ByteArray.toBase64(): String = Base64.encodeToString(this, Base64.NO_WRAP)
    private fun String.fromBase64(): ByteArray = Base64.decode(this, Base64.NO_WRAP)
}
