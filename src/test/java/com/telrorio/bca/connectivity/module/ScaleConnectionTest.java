package com.telrorio.bca.connectivity.module;

import android.app.Application;
import android.os.Looper;

import com.telrorio.bca.connectivity.connection.BleConstants;
import com.telrorio.bca.connectivity.module.data.BCAMeasurementData;
import com.telrorio.bca.connectivity.module.data.BatteryData;
import com.telrorio.bca.connectivity.module.data.VersionData;
import com.telrorio.bca.connectivity.module.packet.Packet;

import localscale.ScaleStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScaleConnectionTest {
    /**
     * A blocking queue, because events are added from the module's looper thread while the test
     * thread polls.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    /** Runs the main looper (the radio's side) until the module's looper thread delivers. */
    private Object next() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // Each round advances the main looper's clock by 100 ms, so delayed posts run too. 500
            // rounds allow about 50 simulated seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Object event = events.poll(10, TimeUnit.MILLISECONDS);
            if (event != null) return event;
        }
        throw new AssertionError("no event from the scale");
    }

    @Test
    public void connectsToTheScaleAndReceivesBatteryVersionAndMeasurement() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        double[] resistance = {620, 600, 585, 570, 555, 540};
        double[] reactance = {40, 55, 62, 60, 52, 45};
        new ScaleStandIn().setBattery(64).setVersion(1, 5, 2, 0)
                .setImpedance(0, resistance, reactance).install(app);
        BcaBleModule module = new BcaBleModule(app, false);
        while (module.looperThread.getHandler() == null) Thread.sleep(1);
        // Non-success codes are queued in place of data, so a failure surfaces as a mismatched
        // assertion instead of a hang.
        module.setResultListener((code, data) -> events.add(code == ConnectionModule.ResultCode.SUCCESS ? data : code));
        module.connect(info -> events.add(info.getState()));

        assertEquals(BleConstants.ConnectionState.CONNECTED, next());
        assertEquals(BleConstants.ConnectionState.CONNECTED_N_SERVICE_DISCOVERED, next());
        assertEquals(ScaleStandIn.ADDRESS, module.getConnectedAddress());

        assertTrue(module.sendCommand(Packet.createInfo(), Packet.ResponseType.DATA));
        assertEquals(64, ((BatteryData) next()).getBatteryLevel());
        assertTrue(module.sendCommand(Packet.createVersion(), Packet.ResponseType.DATA));
        // setVersion(1, 5, 2, 0) is expected to read back as "1.05".
        assertEquals("1.05", ((VersionData) next()).getVersion());

        assertTrue(module.sendCommand(Packet.createMeasure(Packet.MeasureType.SIMPLE), Packet.ResponseType.DATA));
        BCAMeasurementData.FrequencyData[] slots = ((BCAMeasurementData) next()).getFrequencyDataArray();
        for (int f = 0; f < 6; f++) {
            // body / reference signal times the 1000-ohm reference resistor (RS 100 x 10 ohms)
            double rRef = (slots[f].getRS() & 0xFF) * 10.0;
            // For slot 0: the stored ratio times 1000 ohms must come back as 620 within 1 ohm of
            // rounding.
            assertEquals(resistance[f], rRef * slots[f].getObjectInPhase() / slots[f].getResistanceInPhase(), 1);
            // Negated because a positive reactance is carried as a negative quadrature value.
            assertEquals(reactance[f], -rRef * slots[f].getObjectQuadrature() / slots[f].getResistanceInPhase(), 1);
        }
        module.disconnect();
        // The connected address is cleared as soon as disconnect returns, without pumping the
        // looper.
        assertEquals(null, module.getConnectedAddress());
    }
}
