package ru.lanvidex.gw.protocol.crypto

import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import org.bouncycastle.jce.provider.BouncyCastleProvider

/**
 * Криптографические операции Ed25519 через Bouncy Castle.
 */
object Ed25519 {
    /**
     * A single provider instance is passed explicitly to every getInstance call here, so all
     * operations run on Bouncy Castle.
     */
    private val provider = BouncyCastleProvider()

    /**
     * Генерирует подпись Ed25519 от [message] с использованием [privateKey].
     */
    fun sign(privateKey: PrivateKey, message: ByteArray): ByteArray {
        // The key is rebuilt from its PKCS#8 encoding to get a Bouncy Castle key; unlike verify,
        // failures here are thrown.
        return KeyFactory.getInstance("Ed25519", provider)
            .generatePrivate(PKCS8EncodedKeySpec(privateKey.encoded))
            .let { key ->
                Signature.getInstance("Ed25519", provider).run {
                    initSign(key)
                    update(message)
                    sign()
                }
            }
    }

    /**
     * Проверяет подпись Ed25519 по открытому ключу.
     */
    fun verify(publicKey: PublicKey, message: ByteArray, signature: ByteArray): Boolean {
        // Any failure, including a malformed key or signature, gives false rather than an
        // exception.
        return try {
            KeyFactory.getInstance("Ed25519", provider)
                .generatePublic(X509EncodedKeySpec(publicKey.encoded))
                .let { key ->
                    Signature.getInstance("Ed25519", provider).run {
                        initVerify(key)
                        update(message)
                        verify(signature)
                    }
                }
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Парсит DER-представление X.509 сертификата в [X509Certificate].
     */
    fun parseCertificate(der: ByteArray): X509Certificate =
        CertificateFactory.getInstance("X.509", provider)
            .generateCertificate(der.inputStream()) as X509Certificate

    /**
     * Валидирует цепочку: Controller → ICA → Root.
     *
     * Порядок аргументов: [endCert] (Controller), [icaCert] (ICA), [rootCert] (Root).
     *
     * Проверки:
     * 1. icaCert подписан открытым ключом rootCert.
     * 2. icaCert.checkValidity() — не просрочен, является CA.
     * 3. endCert подписан открытым ключом icaCert.
     * 4. endCert.checkValidity() — не просрочен.
     * 5. endCert содержит digitalSignature в Key Usage (если Key Usage задан).
     */
    fun verifyCertificateChain(
        endCert: X509Certificate,   // Controller certificate
        icaCert: X509Certificate,   // ICA certificate
        rootCert: X509Certificate,  // Root CA certificate
    ): Boolean {
        // Parsing or verification failures all collapse into false; the caller gets no reason.
        return try {
            // Перепарсим сертификаты через parseCertificate, чтобы они
            // обрабатывались провайдером Bouncy Castle.
            val parsedEnd = parseCertificate(endCert.encoded)
            val parsedIca = parseCertificate(icaCert.encoded)
            val parsedRoot = parseCertificate(rootCert.encoded)

            verifyChain(parsedEnd, parsedIca, parsedRoot)
        } catch (_: Exception) {
            false
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun verifyChain(
        endCert: X509Certificate,   // Controller certificate
        icaCert: X509Certificate,   // ICA certificate
        rootCert: X509Certificate,  // Root CA certificate
    ): Boolean {
        // Order matters: the ICA key is relied on for step 3 only after step 1 shows Root signed
        // it. verify and checkValidity report failure by throwing, which the catch turns into
        // false.
        return try {
            // 1. ICA подписан Root
            icaCert.verify(rootCert.publicKey, provider)

            // 2. ICA не просрочен и является CA
            icaCert.checkValidity()
            // basicConstraints is -1 for a non-CA certificate; any value of 0 or more marks a CA.
            if (icaCert.basicConstraints < 0) return false

            // 3. Controller подписан ICA
            endCert.verify(icaCert.publicKey, provider)

            // 4. Controller не просрочен
            endCert.checkValidity()

            // 5. digitalSignature в Key Usage (index 0)
            val keyUsage = endCert.keyUsage
            // Index 0 is digitalSignature; a certificate without a Key Usage extension passes.
            if (keyUsage != null && !keyUsage[0]) return false

            true
        } catch (_: Exception) {
            false
        }
    }
}
