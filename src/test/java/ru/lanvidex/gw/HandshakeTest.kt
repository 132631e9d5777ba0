/*
 * Plays the device side of the secure-session handshake. Phone frames land in sent, errors in
 * errors, and completion releases finished. Each run calls init, onTransportReady and
 * onDeviceBounded in that order, then feeds device frames through onReadResponse. Three cases are
 * covered: a full success, a device chain under a foreign root, and a device signature over the
 * wrong challenge.
 */
package ru.lanvidex.gw

import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lanvidex.gw.protocol.ProtocolError
import ru.lanvidex.gw.protocol.crypto.Ed25519
import ru.lanvidex.gw.protocol.session.SecureSessionHandshake

/** Drives SecureSessionHandshake as the device would: one device frame per phone frame. */
// Under Robolectric: the code starts coroutines, whose loader probes android.os.Build.
@RunWith(RobolectricTestRunner::class)
class HandshakeTest {

    private val sent = LinkedBlockingQueue<ByteArray>()
    private val errors = LinkedBlockingQueue<ProtocolError>()
    private val finished = CountDownLatch(1)
    /**
     * The constructor callbacks, in order: send a frame, handshake finished, protocol error.
     */
    private val hs = SecureSessionHandshake({ sent += it }, { finished.countDown() }, { errors += it })

    private val pki = TestPki()
    private val phone = pki.chain("phone")
    private val deviceChallenge = ByteArray(16) { (0x40 + it).toByte() }

    @After
    fun stop() = hs.clearState()

    /**
     * Frames are sent from coroutines, so each read waits up to five seconds instead of expecting
     * the frame at once.
     */
    private fun next(): ByteArray = sent.poll(5, SECONDS) ?: throw AssertionError("no frame from the phone")

    /**
     * A status frame: type 0x30, index 0 of 1, little-endian payload length 1, then the code byte.
     */
    private fun status(code: Int) = byteArrayOf(0x30, 0, 1, 1, 0, code.toByte())

    private fun frame(type: Int, payload: ByteArray, index: Int = 0, total: Int = 1) =
        byteArrayOf(type.toByte(), index.toByte(), total.toByte(), payload.size.toByte(), (payload.size shr 8).toByte()) + payload

    private fun fragments(type: Int, data: ByteArray): List<ByteArray> {
        // Fragments hold at most 200 bytes each; the one-byte index and total limit a message to
        // 255 of them.
        val parts = data.toList().chunked(200)
        return parts.mapIndexed { i, p -> frame(type, p.toByteArray(), i, parts.size) }
    }

    /** Mode byte, bonding, the phone's challenge, then the device's frames in a mixed order.
     *  Returns the phone's frame that follows the last device frame. */
    private fun runDevice(device: TestPki.Chain, signChallenge: (ByteArray) -> ByteArray = { it }): ByteArray {
        hs.init(pki.credentials(phone))
        hs.onTransportReady()
        assertArrayEquals(byteArrayOf(0x01), next())
        hs.onDeviceBounded()
        val challengeFrame = next()
        assertEquals(listOf<Byte>(0x11, 0, 1, 16, 0), challengeFrame.take(5))

        // The device's signed block is the phone's 16-byte challenge (or whatever signChallenge
        // returns) plus 12 zero bytes. That makes 28 bytes, the size of the block the phone signs
        // in 0x23.
        val signed = signChallenge(challengeFrame.copyOfRange(5, 21)) + ByteArray(12)
        // Leaf fragments are sent in reverse order to show the phone reassembles by index. The ICA
        // fragments come last, so the phone's reply to them follows the whole device chain.
        val deviceFrames = listOf(frame(0x12, deviceChallenge)) + fragments(1, device.leaf.encoded).reversed() +
            frame(3, signed + Ed25519.sign(device.leafKey, signed)) + fragments(2, device.ica.encoded)
        deviceFrames.dropLast(1).forEach {
            hs.onReadResponse(it)
            assertArrayEquals(status(0), next())
        }
        hs.onReadResponse(deviceFrames.last())
        return next()
    }

    private fun payloadOf(frames: List<ByteArray>, type: Int): ByteArray {
        val parts = frames.filter { it[0] == type.toByte() }
        // Fragments of one type must arrive in index order with a matching total.
        parts.forEachIndexed { i, f -> assertEquals(listOf(i.toByte(), parts.size.toByte()), listOf(f[1], f[2])) }
        return parts.fold(ByteArray(0)) { acc, f -> acc + f.copyOfRange(5, f.size) }
    }

    @Test
    fun handshakeSendsPhoneCredentialsAndEndsOnDeviceStatus() {
        val phoneFrames = mutableListOf(runDevice(pki.chain("device")))
        // After the device chain is accepted, the phone sends its own frames, each acknowledged
        // with status 0, until the 0x23 answer appears.
        while (phoneFrames.last()[0] != 0x23.toByte()) {
            hs.onReadResponse(status(0))
            phoneFrames += next()
        }
        // Sending 0x23 is not enough; finished is released only by the device's status after it.
        assertEquals(1L, finished.count)
        hs.onReadResponse(status(0))

        assertTrue("handshake not finished", finished.await(5, SECONDS))
        assertArrayEquals(phone.leaf.encoded, payloadOf(phoneFrames, 0x21))
        assertArrayEquals(phone.ica.encoded, payloadOf(phoneFrames, 0x22))
        // 0x23: device challenge + mobile id + time + Ed25519 signature by the phone key
        val answer = payloadOf(phoneFrames, 0x23)
        assertEquals(16 + 8 + 4 + 64, answer.size)
        assertArrayEquals(deviceChallenge, answer.copyOf(16))
        assertArrayEquals(ByteArray(8) { 1 }, answer.copyOfRange(16, 24))
        // The signature covers the first 28 bytes: the challenge, the 8 id bytes and the 4 time
        // bytes.
        assertTrue(Ed25519.verify(phone.leaf.publicKey, answer.copyOf(28), answer.copyOfRange(28, 92)))
        assertNull(errors.poll())
    }

    @Test
    fun deviceOfAnotherRootIsRefused() {
        assertArrayEquals(status(1), runDevice(TestPki("Other Root").chain("device")))
        // the device answers with its own chain status, which the phone reports as an error
        hs.onReadResponse(status(1))
        assertEquals(ProtocolError.CERTIFICATE_CHAIN_INVALID, errors.poll(5, SECONDS))
        // no success status follows the refusal
        assertNull(sent.poll(300, MILLISECONDS))
        assertEquals(1L, finished.count)
    }

    @Test
    fun deviceSignatureOverAnotherChallengeIsRefused() {
        assertArrayEquals(status(4), runDevice(pki.chain("device")) { ByteArray(16) })
    }
}
