/*
 * Feeds raw MQTT-SN bytes into MqttSnMessageConverter and checks the reply frames that readBytes
 * returns. It also checks the callbacks for subscribed topics, device publishes and acknowledged
 * topics. The tests expect the first topic seen to get id 2 and the next id 3, with the mapping
 * kept until disconnect.
 */
package ru.lanvidex.gw

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lanvidex.gw.protocol.MqttMessage
import ru.lanvidex.gw.protocol.mqttsn.MqttSnCodec
import ru.lanvidex.gw.protocol.mqttsn.MqttSnMessageConverter

// Under Robolectric: the code starts coroutines, whose loader probes android.os.Build.
@RunWith(RobolectricTestRunner::class)
class MqttSnTest {

    private val subscribed = mutableListOf<String>()
    private val published = mutableListOf<MqttMessage>()
    private val acked = mutableListOf<String>()
    /**
     * The callbacks, in order: the topic of each SUBSCRIBE, each device PUBLISH, and the topic a
     * PUBACK refers to.
     */
    private val conv = MqttSnMessageConverter({ subscribed += it }, { published += it }, { acked += it.topic })

    private val sts = "S0/S1/S2/a1b2c3d4e5f60718/data/sts"
    private val cmd = "S0/S1/S2/a1b2c3d4e5f60718/cmd/key/get"

    private fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

    /** `[len][type] body tail` with a one-byte length. */
    private fun frame(type: Int, vararg body: Int, tail: ByteArray = ByteArray(0)) =
        bytes(2 + body.size + tail.size, type, *body) + tail

    private fun register(mid: Int, topic: String) = frame(0x0A, 0, 0, 0, mid, tail = topic.toByteArray())
    private fun subscribe(mid: Int, topic: String) = frame(0x12, 0x20, 0, mid, tail = topic.toByteArray())
    private fun publish(flags: Int, id: Int, mid: Int, payload: ByteArray) = frame(0x0C, flags, 0, id, 0, mid, tail = payload)

    /**
     * Joins the frames into one buffer, since several can share a single notification.
     */
    private fun read(vararg frames: ByteArray) = conv.readBytes(frames.reduce { a, b -> a + b })

    private fun assertReplies(expected: List<ByteArray>, actual: List<ByteArray>) =
        assertEquals(expected.map { it.toList() }, actual.map { it.toList() })

    @Test
    fun severalFramesInOneNotificationAreAnsweredInOrder() {
        // CONNECT with client id dev, SEARCHGW and PINGREQ arrive in one buffer; the replies come
        // back as CONNACK, GWINFO and PINGRESP in the same order.
        val replies = read(frame(0x04, 0x04, 0x01, 0x00, 0x3C, tail = "dev".toByteArray()), bytes(3, 0x01, 0), bytes(2, 0x16))
        assertReplies(listOf(bytes(3, 0x05, 0), bytes(3, 0x02, 0x0D), bytes(2, 0x17)), replies)
    }

    @Test
    fun longLengthFrameIsReadWhole() {
        val payload = ByteArray(300) { it.toByte() }
        val body = bytes(0x0C, 0x20, 0, 2, 0, 5) + payload
        // Length marker 0x01, then a two-byte length counting all 309 bytes (306 body plus 3).
        // This is the MQTT-SN form for frames over 255.
        val long = bytes(0x01, (body.size + 3) shr 8, (body.size + 3) and 0xFF) + body

        val replies = read(register(1, sts), long, bytes(2, 0x16))

        assertReplies(listOf(bytes(7, 0x0B, 0, 2, 0, 1, 0), bytes(7, 0x0D, 0, 2, 0, 5, 0), bytes(2, 0x17)), replies)
        assertEquals(sts, published.single().topic)
        assertArrayEquals(payload, published.single().message)
    }

    @Test
    fun registerAndSubscribeAreAnsweredWithTheirTopicIds() {
        // sts is registered first and gets topic id 2, cmd gets 3 from the SUBACK, and registering
        // sts again keeps id 2.
        assertReplies(listOf(bytes(7, 0x0B, 0, 2, 0, 7, 0)), read(register(7, sts)))
        assertReplies(listOf(bytes(8, 0x13, 0x20, 0, 3, 0, 8, 0)), read(subscribe(8, cmd)))
        assertReplies(listOf(bytes(7, 0x0B, 0, 2, 0, 9, 0)), read(register(9, sts)))
        assertEquals(listOf(cmd), subscribed)

        // An outgoing PUBLISH carries the id the SUBACK gave, with QoS and retain in the flags.
        val out = conv.createMessage(MqttMessage(cmd, "x".toByteArray(), qos = 1, retain = true))
        // Flags 0x30 are QoS 1 (0x20) plus retain (0x10); the message id is 0.
        assertArrayEquals(bytes(8, 0x0C, 0x30, 0, 3, 0, 0, 'x'.code), out)

        // A PUBLISH longer than a one-byte length takes the 3-byte length and is read back whole.
        val long = conv.createMessage(MqttMessage(cmd, ByteArray(300) { it.toByte() }))!!
        // 0x01 marks the long form; 0x0135 is 309, the 300 payload bytes plus nine header bytes.
        assertEquals(listOf(0x01, 0x01, 0x35, 0x0C), long.take(4).map { it.toInt() and 0xFF })
        // splitFrames cuts by the encoded length, so the PINGREQ after it comes out as its own
        // 2-byte frame.
        assertEquals(listOf(300 + 7, 2), MqttSnCodec.splitFrames(long + bytes(2, 0x16)).map { it.size })
    }

    @Test
    fun devicePublishReachesCallbackAndQos1IsAcked() {
        read(register(1, sts))

        // QoS 1 on the registered id 2 gets a PUBACK with return code 0.
        assertReplies(listOf(bytes(7, 0x0D, 0, 2, 0, 5, 0)), read(publish(0x20, 2, 5, "{}".toByteArray())))
        // QoS 0 is delivered to the callback with no reply.
        assertReplies(emptyList(), read(publish(0x00, 2, 6, "[]".toByteArray())))
        // Topic id 9 was never registered, so there is no reply and nothing is published, as the
        // final list shows.
        assertReplies(emptyList(), read(publish(0x00, 9, 7, "no".toByteArray())))
        // QoS 2: PUBREC for the PUBLISH, PUBCOMP for the device's PUBREL.
        assertReplies(listOf(bytes(4, 0x0F, 0, 8)), read(publish(0x40, 2, 8, "{}".toByteArray())))
        assertReplies(listOf(bytes(4, 0x0E, 0, 8)), read(bytes(4, 0x10, 0, 8)))

        assertEquals(listOf(sts to 1, sts to 0, sts to 2), published.map { it.topic to it.qos })
        assertEquals(listOf("{}", "[]", "{}"), published.map { String(it.message) })
    }

    @Test
    fun devicePubackNamesTheTopicUntilDisconnect() {
        read(subscribe(1, cmd))
        read(frame(0x0D, 0, 2, 0, 1, 0))
        assertArrayEquals(bytes(2, 0x18), conv.disconnect())
        // After DISCONNECT the same topic id 2 no longer maps to cmd, so this PUBACK reaches no
        // callback.
        read(frame(0x0D, 0, 2, 0, 2, 0))

        assertEquals(listOf(cmd), acked)
    }
}
