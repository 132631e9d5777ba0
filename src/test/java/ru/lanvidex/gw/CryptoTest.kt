/*
 * Tests AES-CCM framing, Ed25519 signing and certificate-chain checks, using fixed hex key and
 * device-id strings and certificates from TestPki. The cipher calls report failures through a
 * callback collected in errors, and decrypt returns null on failure, so the tests check both.
 */
package ru.lanvidex.gw

import java.util.Date
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.lanvidex.gw.protocol.crypto.AesCcm
import ru.lanvidex.gw.protocol.crypto.Ed25519

class CryptoTest {

    /**
     * A 16-byte AES key written as hex; uid has the same form as the id in the advertisement
     * tests.
     */
    private val key = "000102030405060708090A0B0C0D0E0F"
    private val uid = "A1B2C3D4E5F60718"
    private val errors = mutableListOf<String>()

    @Test
    fun aesCcmRoundTripKeepsNonceCounterAndTag() {
        val plain = """{"pki":3}""".toByteArray()
        // Counter 258 is 0x00000102, so the nonce's last four bytes read 0, 0, 1, 2, as checked
        // below.
        val wire = AesCcm.encrypt(plain, uid, key, 258) { errors += it }!!

        // nonce(13, counter big-endian in the last 4) + ciphertext + tag(8)
        assertEquals(13 + plain.size + 8, wire.size)
        assertArrayEquals(byteArrayOf(0, 0, 1, 2), wire.copyOfRange(9, 13))
        assertArrayEquals(plain, AesCcm.decrypt(wire, uid, key) { errors += it })
        assertEquals(emptyList<String>(), errors)
    }

    @Test
    fun aesCcmRefusesChangedTagOrAssociatedData() {
        val wire = AesCcm.encrypt("payload".toByteArray(), uid, key, 1) { errors += it }!!
        // Adds one to the last tag byte, leaving the nonce and ciphertext as they were.
        val badTag = wire.copyOf().also { it[it.size - 1] = (it[it.size - 1] + 1).toByte() }

        assertNull(AesCcm.decrypt(badTag, uid, key) { errors += it })
        // A uid that differs only in its last digit must also fail, because it is authenticated
        // together with the message.
        assertNull(AesCcm.decrypt(wire, "A1B2C3D4E5F60719", key) { errors += it })
        // Each refused decryption reports exactly one error.
        assertEquals(2, errors.size)
    }

    @Test
    fun ed25519SignsAndRefusesChangedMessage() {
        val keys = TestPki.newKeyPair()
        val msg = "challenge".toByteArray()
        val sig = Ed25519.sign(keys.private, msg)

        assertEquals(64, sig.size)
        assertTrue(Ed25519.verify(keys.public, msg, sig))
        // One letter is changed, so the 64-byte signature must no longer verify.
        assertFalse(Ed25519.verify(keys.public, "challengf".toByteArray(), sig))
    }

    @Test
    fun certificateChainAcceptsOwnRootAndRefusesAnother() {
        val pki = TestPki()
        val chain = pki.chain("device")
        val foreign = TestPki("Other Root").chain("device")

        assertTrue(Ed25519.verifyCertificateChain(chain.leaf, chain.ica, pki.root))
        assertFalse(Ed25519.verifyCertificateChain(foreign.leaf, foreign.ica, pki.root))
        // a leaf of another root under this root's ICA
        assertFalse(Ed25519.verifyCertificateChain(foreign.leaf, chain.ica, pki.root))
    }

    @Test
    fun certificateChainRefusesNonCaIntermediateAndExpiredLeaf() {
        val (r, i, l) = List(3) { TestPki.newKeyPair() }
        val root = TestPki.issue("R", r.public, "R", r.private, ca = true)
        val ica = TestPki.issue("I", i.public, "R", r.private, ca = true)
        // Same subject, key and valid root signature as ica, but with BasicConstraints cA false,
        // so it cannot issue the leaf.
        val notCa = TestPki.issue("I", i.public, "R", r.private, ca = false)
        val leaf = TestPki.issue("L", l.public, "I", i.private, ca = false)
        // Expired one second ago; everything else matches leaf.
        val expired = TestPki.issue("L", l.public, "I", i.private, ca = false,
            notAfter = Date(System.currentTimeMillis() - 1000))

        assertTrue(Ed25519.verifyCertificateChain(leaf, ica, root))
        assertFalse(Ed25519.verifyCertificateChain(leaf, notCa, root))
        assertFalse(Ed25519.verifyCertificateChain(expired, ica, root))
    }
}
