/*
 * Stand-in for the phone's Android Keystore, which Robolectric lacks.
 *
 * A JCA provider registered under the name "AndroidKeyStore" that keeps its keys in memory (one
 * store per class loader, so per Robolectric sandbox): a KeyStore (load(null), containsAlias,
 * getKey/getEntry, deleteEntry, aliases) and an AES KeyGenerator driven by
 * android.security.keystore.KeyGenParameterSpec, which stores the key it makes under the spec's
 * alias, as the phone does. The app keeps asking for "AndroidKeyStore" as on a phone; tests and the
 * start call AndroidKeyStoreStandIn.install() first.
 */
package stubs.keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Registers two JCA services, a KeyStore type and an AES KeyGenerator, each of which builds a
 * fresh MemoryKeyStore or AesKeyGenerator per request, while all of them share the one companion
 * KEYS map. A key made by generateKey is therefore found at once by containsAlias, getKey and
 * getEntry. The generator must be initialised with a KeyGenParameterSpec before generateKey, or it
 * throws.
 */
class AndroidKeyStoreStandIn : Provider(NAME, "1.0", "In-memory stand-in for the Android Keystore") {

    init {
        putService(object : Service(this, "KeyStore", NAME, MemoryKeyStore::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = MemoryKeyStore()
        })
        putService(object : Service(this, "KeyGenerator", "AES", AesKeyGenerator::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = AesKeyGenerator()
        })
    }

    private class StoredKey(val key: Key, val created: Date)

    class MemoryKeyStore : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {
            require(stream == null) { "$NAME is loaded with load(null)" }
        }

        override fun engineLoad(param: KeyStore.LoadStoreParameter?) {
            require(param == null) { "$NAME is loaded with load(null)" }
        }

        override fun engineStore(stream: OutputStream?, password: CharArray?) =
            throw UnsupportedOperationException("$NAME can't be stored")

        override fun engineGetKey(alias: String, password: CharArray?): Key? = KEYS[alias]?.key
        /** As on the phone, an entry is read without a password: getEntry(alias, null). */
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
            (KEYS[alias]?.key as? SecretKey)?.let { KeyStore.SecretKeyEntry(it) }

        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = KEYS[alias]?.created

        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            KEYS[alias] = StoredKey(key, Date())
        }

        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("Encoded key entries are not supported")

        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("Certificate entries are not supported")

        override fun engineDeleteEntry(alias: String) {
            KEYS.remove(alias)
        }

        override fun engineAliases(): Enumeration<String> = Collections.enumeration(KEYS.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = KEYS.containsKey(alias)
        override fun engineSize(): Int = KEYS.size
        override fun engineIsKeyEntry(alias: String): Boolean = KEYS.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
    }

    class AesKeyGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        private var random: SecureRandom = SecureRandom()

        override fun engineInit(random: SecureRandom?) =
            throw IllegalStateException("$NAME keys need a KeyGenParameterSpec")

        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            spec = params as? KeyGenParameterSpec
                ?: throw java.security.InvalidAlgorithmParameterException("KeyGenParameterSpec required")
            if (random != null) this.random = random
        }

        override fun engineInit(keysize: Int, random: SecureRandom?) =
            throw IllegalStateException("$NAME keys need a KeyGenParameterSpec")

        override fun engineGenerateKey(): SecretKey {
            val spec = spec ?: throw IllegalStateException("Not initialised")
            val bits = if (spec.keySize > 0) spec.keySize else DEFAULT_AES_BITS
            require(bits == 128 || bits == 192 || bits == 256) { "Unsupported AES key size $bits" }
            // The key material here is plain bytes that getEncoded returns. The spec's purposes,
            // block modes and paddings are ignored. On a phone, keystore keys give null from
            // getEncoded, and their authorisations are enforced when a Cipher uses them.
            val key = SecretKeySpec(ByteArray(bits / 8).also { random.nextBytes(it) }, "AES")
            KEYS[spec.keystoreAlias] = StoredKey(key, Date())
            return key
        }
    }

    companion object {
        const val NAME = "AndroidKeyStore"
        private const val DEFAULT_AES_BITS = 128
        private val KEYS = ConcurrentHashMap<String, StoredKey>()

        /**
         * Registers the provider (replacing one left by another class loader, e.g. an earlier
         * Robolectric sandbox).
         */
        @JvmStatic
        fun install() {
            val present = Security.getProvider(NAME)
            if (present is AndroidKeyStoreStandIn) return
            if (present != null) Security.removeProvider(NAME)
            Security.addProvider(AndroidKeyStoreStandIn())
        }
    }
}
