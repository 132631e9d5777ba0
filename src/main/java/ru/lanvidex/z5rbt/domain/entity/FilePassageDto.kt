/*
 * Holds certificate bytes, a password, identity and validity strings, a wrapped key with its
 * wrapped vector and a key alias as one immutable value. Kotlin arrays compare by reference, so
 * equals and hashCode are overridden to let two instances built from the same bytes match and hash
 * alike.
 */
package ru.lanvidex.z5rbt.domain.entity

data class FilePassageDto(
    val type: String,
    val rootCert: ByteArray? = null,
    val intermediateCert: ByteArray? = null,
    val certPass: ByteArray? = null,
    val cid: String = "",
    val notAfter: String? = null,
    val notBefore: String? = null,
    val wrappedKey: ByteArray = byteArrayOf(),
    val vectorWrapped: ByteArray = byteArrayOf(),
    val aliasKey: String = ""
) {
    /**
     * Arrays are compared by content with contentEquals. A nullable array matches only when both
     * sides are null or both hold the same bytes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FilePassageDto

        if (rootCert != null) {
            if (other.rootCert == null) return false
            if (!rootCert.contentEquals(other.rootCert)) return false
        } else if (other.rootCert != null) return false
        if (intermediateCert != null) {
            if (other.intermediateCert == null) return false
            if (!intermediateCert.contentEquals(other.intermediateCert)) return false
        } else if (other.intermediateCert != null) return false
        if (certPass != null) {
            if (other.certPass == null) return false
            if (!certPass.contentEquals(other.certPass)) return false
        } else if (other.certPass != null) return false
        if (cid != other.cid) return false
        if (notAfter != other.notAfter) return false
        if (notBefore != other.notBefore) return false
        // wrappedKey and vectorWrapped default to empty arrays and are not nullable, so they need
        // no null branch.
        if (!wrappedKey.contentEquals(other.wrappedKey)) return false
        if (!vectorWrapped.contentEquals(other.vectorWrapped)) return false
        if (aliasKey != other.aliasKey) return false

        return true
    }

    override fun hashCode(): Int {
        // Each member's content hash is folded in with the multiplier 31, and a null array or
        // string adds 0, so equal instances give equal hashes.
        var result = rootCert?.contentHashCode() ?: 0
        result = 31 * result + (intermediateCert?.contentHashCode() ?: 0)
        result = 31 * result + (certPass?.contentHashCode() ?: 0)
        result = 31 * result + cid.hashCode()
        result = 31 * result + (notAfter?.hashCode() ?: 0)
        result = 31 * result + (notBefore?.hashCode() ?: 0)
        result = 31 * result + wrappedKey.contentHashCode()
        result = 31 * result + vectorWrapped.contentHashCode()
        result = 31 * result + aliasKey.hashCode()
        return result
    }
}
