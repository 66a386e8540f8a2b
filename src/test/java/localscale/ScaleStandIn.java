package localscale;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the RIDM body-composition scale, a Bluetooth LE peripheral (a device program),
 * played through Robolectric's Bluetooth shadows. It advertises the name "RIDM" with the Nordic
 * UART service UUID, offers that service (RX written by the app, TX notifying with its CCCD),
 * and answers the app's frames [02][type][len][data][03]:
 * Info (0x02) with a battery frame 0x83 [level], Version (0x03) with 0x82 [major, minor, build,
 * rev], and Measure (0x00, frequency mask) with one 0x80 frame per requested frequency:
 * [02][80][0D][00][freq, RS, I, Q][freq, RS, refI, refQ][03], int16 little-endian, the first block
 * the body's signal and the second the reference resistor's (RS x 10 ohms). The body's I/Q are
 * computed from the impedance (resistance, reactance) that the run sets for the posture and
 * frequency, so that Z = Rref * body / reference. Response (0x01) frames move it to the posture
 * the app names next. Battery, version and impedances are settings of the run.
 * Lives with the test sources because it needs Robolectric's shadows.
 */
public class ScaleStandIn {
    public static final String NAME = "RIDM";
    public static final String ADDRESS = "C0:FF:EE:00:BC:A1";
    static final UUID NUS_SERVICE = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    static final UUID NUS_RX = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    static final UUID NUS_TX = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Reference resistor code (x 10 ohms) and the amplitude of its signal. */
    static final int RS = 100;
    static final int REFERENCE_SIGNAL = 16000;

    private int battery = 100;
    private byte[] version = {1, 0, 0, 0};
    /** [posture 0..4][frequency 0..5 = 8..256 kHz][resistance, reactance] in ohms. */
    private final double[][][] impedance = new double[5][6][2];
    private int posture = 0;

    private final Handler air = new Handler(Looper.getMainLooper());
    private BluetoothGattCharacteristic tx;

    public ScaleStandIn setBattery(int level) {
        battery = level;
        return this;
    }

    public ScaleStandIn setVersion(int major, int minor, int build, int revision) {
        version = new byte[] {(byte) major, (byte) minor, (byte) build, (byte) revision};
        return this;
    }

    /** Resistance and reactance (ohms) for one posture (0 RA_LA .. 4 LA_T_RL), six frequencies. */
    public ScaleStandIn setImpedance(int posture, double[] resistance, double[] reactance) {
        for (int f = 0; f < 6; f++) {
            impedance[posture][f][0] = resistance[f];
            impedance[posture][f][1] = reactance[f];
        }
        return this;
    }

    /** Turns Bluetooth on and starts advertising; the app's scan then finds the scale. */
    public void install(Context context) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device,
                ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                        ReflectionHelpers.ClassParameter.from(byte[].class, advertisement())),
                -50, 0L));
    }

    /** Flags, the complete 128-bit service UUID list (little-endian) and the complete name. */
    private static byte[] advertisement() {
        ByteBuffer adv = ByteBuffer.allocate(3 + 18 + 2 + NAME.length()).order(ByteOrder.LITTLE_ENDIAN);
        adv.put(new byte[] {2, 0x01, 0x06});
        adv.put((byte) 17).put((byte) 0x07);
        adv.putLong(NUS_SERVICE.getLeastSignificantBits()).putLong(NUS_SERVICE.getMostSignificantBits());
        adv.put((byte) (1 + NAME.length())).put((byte) 0x09).put(NAME.getBytes());
        return adv.array();
    }

    /** A connection from the app: offer the service and report the link up, as the radio would. */
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattCallback app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(NUS_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(NUS_RX,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        tx = new BluetoothGattCharacteristic(NUS_TX, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        tx.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(tx);
        // The shadow hands the app's writes to this callback; it passes them on and answers.
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
                app.onCharacteristicChanged(g, characteristic);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                byte[] frame = characteristic.getValue().clone();
                app.onCharacteristicWrite(g, characteristic, status);
                air.post(() -> answer(g, frame));
            }
        });
        air.post(() -> app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    private void answer(BluetoothGatt gatt, byte[] frame) {
        if (frame.length < 5 || frame[0] != 0x02 || frame[(frame[2] & 0xFF) + 3] != 0x03) {
            return;
        }
        switch (frame[1]) {
            case 0x00: // Measure: type, frequency mask
                int at = (frame[3] == 0 || frame[3] == 3) ? 0 : posture;
                for (int f = 0; f < 6; f++) {
                    if ((frame[4] & (1 << f)) != 0) {
                        notify(gatt, measurement(f, impedance[at][f][0], impedance[at][f][1]));
                    }
                }
                break;
            case 0x01: // Response: result, next posture code
                if (frame[3] == 0 && frame[4] < 5) {
                    posture = frame[4];
                } else if (frame[3] != 1) { // done or cancelled: the next session starts over
                    posture = 0;
                }
                break;
            case 0x02: // Info
                notify(gatt, new byte[] {0x02, (byte) 0x83, 1, (byte) battery, 0x03});
                break;
            case 0x03: // Version
                notify(gatt, new byte[] {0x02, (byte) 0x82, 4, version[0], version[1], version[2], version[3], 0x03});
                break;
            default:
                break;
        }
    }

    private static byte[] measurement(int f, double resistance, double reactance) {
        double scale = REFERENCE_SIGNAL / (RS * 10.0);
        ByteBuffer b = ByteBuffer.allocate(17).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 0x02).put((byte) 0x80).put((byte) 13).put((byte) 0);
        b.put((byte) (1 << f)).put((byte) RS).putShort((short) Math.round(resistance * scale))
                .putShort((short) Math.round(-reactance * scale));
        b.put((byte) (1 << f)).put((byte) RS).putShort((short) REFERENCE_SIGNAL).putShort((short) 0);
        b.put((byte) 0x03);
        return b.array();
    }

    private void notify(BluetoothGatt gatt, byte[] frame) {
        tx.setValue(frame);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, tx);
    }
}
