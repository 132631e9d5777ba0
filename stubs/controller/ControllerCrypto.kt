// Part of the stand-in controller (tests only): the controller's own crypto, written apart from the
// app's: AES-CCM for the topics that ask for it (nonce 13 = 9 random + 4-byte counter, tag 8, the device
// id as AAD, wire nonce‖ct‖tag, Bouncy Castle's CCM) and the Ed25519 checks of the handshake (the JDK's).
package stubs.controller

import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import org.bouncycastle.crypto.engines.AESEngine
import org.bouncycastle.crypto.modes.CCMBlockCipher
import org.bouncycastle.crypto.params.AEADParameters
import org.bouncycastle.crypto.params.KeyParameter

/** The controller's certificate, the intermediate that issued it, and its private key. */
class ControllerIdentity(val cert: X509Certificate, val ica: X509Certificate, val key: PrivateKey)

internal object ControllerCrypto {
    private const val NONCE = 13
    private const val TAG = 8
    private val random = SecureRandom()

    fun seal(keyHex: String, uidHex: String, counter: Int, plain: ByteArray): ByteArray {
        val nonce = ByteArray(NONCE).also { random.nextBytes(it) }
        for (i in 0 until 4) nonce[9 + i] = (counter ushr (24 - 8 * i)).toByte()
        return nonce + ccm(true, keyHex, uidHex, nonce, plain)
    }

    /** Null when the tag does not match; an empty payload stays empty. */
    fun open(keyHex: String, uidHex: String, wire: ByteArray): ByteArray? {
        if (wire.isEmpty()) return wire
        if (wire.size < NONCE + TAG) return null
        return try {
            ccm(false, keyHex, uidHex, wire.copyOf(NONCE), wire.copyOfRange(NONCE, wire.size))
        } catch (e: Exception) {
            null
        }
    }

    private fun ccm(encrypt: Boolean, keyHex: String, uidHex: String, nonce: ByteArray, input: ByteArray): ByteArray {
        val cipher = CCMBlockCipher.newInstance(AESEngine.newInstance())
        cipher.init(encrypt, AEADParameters(KeyParameter(keyHex.hexBytes()), TAG * 8, nonce, uidHex.hexBytes()))
        val out = ByteArray(cipher.getOutputSize(input.size))
        val n = cipher.processBytes(input, 0, input.size, out, 0)
        return out.copyOf(n + cipher.doFinal(out, n))
    }

    fun sign(key: PrivateKey, data: ByteArray): ByteArray = Signature.getInstance("Ed25519").run {
        initSign(KeyFactory.getInstance("Ed25519").generatePrivate(PKCS8EncodedKeySpec(key.encoded)))
        update(data)
        sign()
    }

    fun verify(key: PublicKey, data: ByteArray, signature: ByteArray): Boolean = try {
        Signature.getInstance("Ed25519").run {
            initVerify(KeyFactory.getInstance("Ed25519").generatePublic(X509EncodedKeySpec(key.encoded)))
            update(data)
            verify(signature)
        }
    } catch (e: Exception) {
        false
    }

    fun parseCert(der: ByteArray): X509Certificate? = try {
        CertificateFactory.getInstance("X.509").generateCertificate(der.inputStream()) as X509Certificate
    } catch (e: Exception) {
        null
    }

    /** [end] issued by [ica], [ica] a CA issued by [root], both valid now. */
    fun chainValid(end: X509Certificate, ica: X509Certificate, root: X509Certificate): Boolean = try {
        val r = parseCert(root.encoded)!!
        val i = parseCert(ica.encoded)!!
        val e = parseCert(end.encoded)!!
        i.verify(r.publicKey)
        i.checkValidity()
        e.verify(i.publicKey)
        e.checkValidity()
        i.basicConstraints >= 0
    } catch (e: Exception) {
        false
    }
}

internal fun String.hexBytes(): ByteArray = chunked(2).map { it.toInt(16).toByte() }.toByteArray()

internal fun ByteArray.hex(): String = joinToString("") { "%02X".format(it.toInt() and 0xFF) }
