package ru.lanvidex.z5rbt.data.utils

import com.google.gson.Gson
import java.io.ByteArrayInputStream
import java.util.UUID
import java.util.zip.ZipInputStream
import ru.lanvidex.z5rbt.data.entity.FileJsonPass
import ru.lanvidex.z5rbt.data.entity.TypeCert
import ru.lanvidex.z5rbt.domain.entity.FilePassageDto
import ru.lanvidex.z5rbt.domain.entity.logs.BaseLogDto
import ru.lanvidex.z5rbt.domain.entity.logs.ErrorLogDto

/**
 * Reads the certificate bundle of /api/getcert (the phone's own, TypeCert.CONFIG) and
 * /api/loadpass (a pass, TypeCert.PASSAGE).
 *
 * The bundle is a zip archive:
 * - `manifest.json`: FileJsonPass {device_id, serial, not_before, not_after}; serial is the
 *   certificate id (cid), the dates are the validity as the server gives them;
 * - `root.der`, `intermediate.der`: the root and intermediate CA certificates (X.509, DER);
 * - `cert.der`: the phone or pass certificate (X.509, DER);
 * - `key.der`: its Ed25519 private key (PKCS#8, DER).
 *
 * The private key never stays in the clear: it is encrypted with CryptoUtils under a fresh keystore
 * alias, and the DTO carries the wrapped key, its vector and the alias.
 */
object HandlerFilePass {

    private const val MANIFEST = "manifest.json"
    private const val ROOT = "root.der"
    private const val INTERMEDIATE = "intermediate.der"
    private const val CERT = "cert.der"
    private const val KEY = "key.der"

    private val gson = Gson()

    /**
     * Null, with the reason logged, when the bytes are no such bundle or the certificate, the
     * intermediate certificate or (for CONFIG) the root or the key is missing.
     */
    fun handleBytes(bytes: ByteArray, type: TypeCert, log: (BaseLogDto) -> Unit): FilePassageDto? {
        return try {
            val files = unzip(bytes)
            val manifest = files[MANIFEST]?.let {
                gson.fromJson(String(it, Charsets.UTF_8), FileJsonPass::class.java)
            }
            val cert = files[CERT] ?: throw IllegalArgumentException("no $CERT in the bundle")
            val intermediate = files[INTERMEDIATE]
                ?: throw IllegalArgumentException("no $INTERMEDIATE in the bundle")
            val root = files[ROOT]
            val key = files[KEY]
            if (type == TypeCert.CONFIG) {
                requireNotNull(root) { "no $ROOT in the bundle" }
                requireNotNull(key) { "no $KEY in the bundle" }
            }
            val certificate = CryptoUtils.loadCertificate(cert)

            val alias = if (key != null) "cert_${UUID.randomUUID()}" else ""
            val (vector, wrapped) = key?.let { CryptoUtils.encrypt(it, alias) }
                ?: (byteArrayOf() to byteArrayOf())

            FilePassageDto(
                type = type.type,
                rootCert = root,
                intermediateCert = intermediate,
                certPass = cert,
                cid = manifest?.serial ?: certificate.serialNumber.toString(16),
                notAfter = manifest?.not_after ?: certificate.notAfter.toInstant().toString(),
                notBefore = manifest?.not_before ?: certificate.notBefore.toInstant().toString(),
                wrappedKey = wrapped,
                vectorWrapped = vector,
                aliasKey = alias
            )
        } catch (e: Exception) {
            log(ErrorLogDto(place = "HandlerFilePass.handleBytes", message = "${type.name}: ${e.message}"))
            null
        }
    }

    /** Entry name (its last path segment) to content; folders are skipped. */
    private fun unzip(bytes: ByteArray): Map<String, ByteArray> {
        val files = mutableMapOf<String, ByteArray>()
        ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                if (!entry.isDirectory) {
                    files[entry.name.substringAfterLast('/')] = zip.readBytes()
                }
                entry = zip.nextEntry
            }
        }
        if (files.isEmpty()) throw IllegalArgumentException("not a certificate bundle")
        return files
    }
}
