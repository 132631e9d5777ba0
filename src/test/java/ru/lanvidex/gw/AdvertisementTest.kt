/*
 * Unit tests for the BLE advertisement parser. They build a scan record by hand and check the
 * device id, boot mode and firmware version read from it, including a record with neither
 * manufacturer entry.
 */
package ru.lanvidex.gw

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.lanvidex.gw.connection.scan.getBootMode
import ru.lanvidex.gw.connection.scan.getFmVersion
import ru.lanvidex.gw.connection.scan.getUUid
import ru.lanvidex.gw.connection.scan.parseBLEAdvertiseData

class AdvertisementTest {

    /**
     * Eight id bytes; getUUid must give them back as 16 upper-case hex digits.
     */
    private val id = byteArrayOf(0xA1.toByte(), 0xB2.toByte(), 0xC3.toByte(), 0xD4.toByte(), 0xE5.toByte(), 0xF6.toByte(), 0x07, 0x18)
    private val name = "ES_Z5R_BT".toByteArray()

    /** Flags, local name, the id record (0x10 FF) and the version record (0x1B FF), zero padded as in a scan record. */
    private fun scanRecord(mode: Int, version: Triple<Int, Int, Int>): ByteArray {
        // The 15-byte manufacturer payload holds the id at offsets 6 to 13 and the mode byte at
        // 14. The 0x10 before it is the AD length, 16, counting the 0xFF type byte.
        val idData = ByteArray(15).also { id.copyInto(it, 6); it[14] = mode.toByte() }
        // The version bytes sit at offsets 12 to 14. 200 becomes -56 as a Byte, so the expected
        // "1.2.200" shows the parser reads them unsigned.
        val verData = ByteArray(26).also { it[12] = version.first.toByte(); it[13] = version.second.toByte(); it[14] = version.third.toByte() }
        // The ten zero bytes at the end add no record, which is why 4 records are expected.
        return byteArrayOf(2, 1, 6) +
            byteArrayOf((name.size + 1).toByte(), 0x09) + name +
            byteArrayOf(0x10, 0xFF.toByte()) + idData +
            byteArrayOf(0x1B, 0xFF.toByte()) + verData +
            ByteArray(10)
    }

    @Test
    fun applicationModeAdvertisementGivesIdAndFirmwareVersion() {
        val records = parseBLEAdvertiseData(scanRecord(mode = 1, version = Triple(1, 2, 200)))

        assertEquals(4, records.size)
        assertEquals("A1B2C3D4E5F60718", getUUid(records))
        assertFalse(getBootMode(records))
        assertEquals("1.2.200", getFmVersion(records))
    }

    @Test
    fun zeroModeByteMeansBootloader() {
        assertTrue(getBootMode(parseBLEAdvertiseData(scanRecord(mode = 0, version = Triple(0, 9, 1)))))
    }

    @Test
    fun advertisementWithoutManufacturerRecordsGivesNothing() {
        val records = parseBLEAdvertiseData(byteArrayOf(2, 1, 6, (name.size + 1).toByte(), 0x09) + name)

        assertEquals("", getUUid(records))
        assertFalse(getBootMode(records))
        assertEquals("", getFmVersion(records))
    }
}
