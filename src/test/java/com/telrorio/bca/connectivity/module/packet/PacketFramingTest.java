/*
 * Checks Packet frame construction and validation at byte level, and PacketModule's assembly of
 * measurement frames. Frames start with 0x02, then a type byte and a length byte, then the data,
 * and end with 0x03 at index length + 3. measurement() builds one 0x80 frame for a frequency code
 * with a fixed reference block. The framing test feeds such frames out of order, plus a corrupt
 * one, into a PacketModule whose handler posts to the main looper. It then checks that a single
 * BCAMeasurementData is delivered only once all six frequency slots are filled, with slots ordered
 * by frequency.
 */
package com.telrorio.bca.connectivity.module.packet;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telrorio.bca.connectivity.module.data.BCAMeasurementData;
import com.telrorio.bca.connectivity.module.manager.PacketModule;
import com.telrorio.bca.util.analysis.BodyCompositionCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PacketFramingTest {

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        // The cast keeps the low 8 bits, so 0xFF is stored as -1.
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    /** A 0x80 frame: body block [freq, RS, I, Q] then reference block, int16 little-endian. */
    private static byte[] measurement(int freq, int i, int q) {
        // Thirteen data bytes follow the length byte, which puts the ETX at index 16. The
        // reference in-phase bytes 0x80, 0x3E read little-endian as 16000, and the reference
        // quadrature is 0.
        return bytes(0x02, 0x80, 13, 0, freq, 100, i & 0xFF, (i >> 8) & 0xFF, q & 0xFF, (q >> 8) & 0xFF,
                freq, 100, 0x80, 0x3E, 0, 0, 0x03);
    }

    @Test
    public void appFramesAreBuiltWithStxTypeLengthDataEtx() {
        // Whole-frame comparison: five data bytes plus the 0x02, type, length and 0x03 bytes make
        // nine. PRECISE carries its extra argument byte 0x12 in the data.
        assertArrayEquals(bytes(2, 0, 5, 0, 0xFF, 1, 0, 0, 3), Packet.createMeasure(Packet.MeasureType.SIMPLE).getBytes());
        assertArrayEquals(bytes(2, 0, 5, 1, 0x12, 1, 0, 0, 3), Packet.createMeasure(Packet.MeasureType.PRECISE, (byte) 0x12).getBytes());
        assertArrayEquals(bytes(2, 1, 3, 0, 2, 0, 3),
                Packet.createResponse(Packet.Result.SUCCESS, BodyCompositionCalculator.Posture.RA_T_RL).getBytes());
        // Info and version requests differ only in their type byte and carry one zero data byte.
        assertArrayEquals(bytes(2, 2, 1, 0, 3), Packet.createInfo().getBytes());
        assertArrayEquals(bytes(2, 3, 1, 0, 3), Packet.createVersion().getBytes());
    }

    @Test
    public void frameChecksUseStxAndTheEtxAtLengthPlusThree() {
        byte[] battery = bytes(2, 0x83, 1, 55, 3);
        // Length 1 puts the required 0x03 at index 4, where it is.
        assertTrue(Packet.isValid(battery, Packet.getLength(battery)));
        // A frame that does not begin with 0x02 is invalid.
        assertFalse(Packet.isValid(bytes(7, 0x83, 1, 55, 3), 1));
        // Length 2 requires 0x03 at index 5, which holds 0, so the 0x03 at index 4 does not count.
        assertFalse(Packet.isValid(bytes(2, 0x83, 2, 55, 3, 0), 2));
        assertEquals(0x80, Packet.getType(measurement(1, 0, 0)));
        // The length byte is read unsigned: 200, not -56.
        assertEquals(200, Packet.getLength(bytes(2, 0x80, 200)));
    }

    @Test
    public void measurementFramesFillSixFrequencySlotsBeforeDelivery() {
        List<Object> delivered = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                delivered.add(msg.obj);
            }
        };
        PacketModule module = new PacketModule("addr", null, handler);
        module.resetData(0);
        // Five of the six codes, out of order; 0x08 is withheld so the record stays incomplete.
        // Each frame gets in-phase 1000 + code and quadrature -code.
        int[] freqs = {0x20, 0x01, 0x04, 0x02, 0x10};
        for (int f : freqs) module.onDataReceived(10, measurement(f, 1000 + f, -f), null);
        byte[] broken = measurement(0x08, 1, 1);
        // Clearing the ETX makes this 0x08 frame invalid, so its slot must remain empty.
        broken[16] = 0;
        module.onDataReceived(10, broken, null);
        // Runs any posted delivery before asserting that nothing arrived.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(delivered.isEmpty());

        // The valid 0x08 frame fills the sixth slot, which triggers the single delivery.
        module.onDataReceived(10, measurement(0x08, 1008, -8), null);
        // A frame arriving after completion must neither cause a second delivery nor change slot
        // 0, which still holds 1001 below.
        module.onDataReceived(10, measurement(0x01, 5, 5), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, delivered.size());
        BCAMeasurementData.FrequencyData[] slots = ((BCAMeasurementData) delivered.get(0)).getFrequencyDataArray();
        Packet.FrequencyRequest[] order = {Packet.FrequencyRequest.FREQ_8, Packet.FrequencyRequest.FREQ_16,
                Packet.FrequencyRequest.FREQ_32, Packet.FrequencyRequest.FREQ_64,
                Packet.FrequencyRequest.FREQ_128, Packet.FrequencyRequest.FREQ_256};
        for (int i = 0; i < 6; i++) {
            assertEquals(order[i], slots[i].getFrequency());
            // Slot i holds code 1 << i. For example, slot 5, FREQ_256, came from code 0x20 with
            // in-phase 1032 and quadrature -32.
            assertEquals(1000 + (1 << i), slots[i].getObjectInPhase());
            assertEquals(-(1 << i), slots[i].getObjectQuadrature());
            assertEquals(16000, slots[i].getResistanceInPhase());
            assertEquals(100, slots[i].getRS());
        }
    }
}
