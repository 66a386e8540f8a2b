/*
 * Parses notification packets from a BLE device into measurement, version and battery data, and
 * reports outcomes to a result handler as Messages: what 1 for a request result and what 3 for a
 * write outcome, the codes ConnectionModule.CallbackHandler maps. A caller prepares the data
 * object with resetData, sets the request with setRequest and starts the receive timer;
 * onDataReceived then validates each packet and parsePacket fills the data. A measurement
 * completes only when all six frequency slots are filled. Until then, each timeout resends a
 * request for the missing frequencies while retryCount is below the inherited state field. The
 * closed flag stops parsing once a request has completed or timed out.
 */
package com.telrorio.bca.connectivity.module.manager;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Message;

import com.telrorio.bca.connectivity.connection.BleConstants;
import com.telrorio.bca.connectivity.gatt.PacketManager;
import com.telrorio.bca.connectivity.timer.ScanTimeoutTask;
import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.connectivity.module.ConnectionModule;
import com.telrorio.bca.connectivity.module.data.BCAMeasurementData;
import com.telrorio.bca.connectivity.module.data.BatteryData;
import com.telrorio.bca.connectivity.module.data.Data;
import com.telrorio.bca.connectivity.module.data.VersionData;
import com.telrorio.bca.connectivity.module.packet.Packet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Timer;
import java.util.UUID;

import timber.log.Timber;

/**
 * Parses received packets into measurement, version and battery data
 * and reports the results to a handler.
 */
public class PacketModule extends PacketManager {

    private String className = PacketModule.class.getSimpleName();

    /**
     * Every result and write outcome is posted here with sendMessage, so it must be non-null
     * before a timeout fires or a complete packet arrives.
     */
    private Handler resultHandler  = null;

    /*** Measured data */
    public BCAMeasurementData measurement = null;

    /*** Version information data */
    public VersionData versionInfo = null;

    /*** Battery information data */
    private BatteryData batteryInfo = null;

    /** Timer */
    private Timer timer = new Timer();

    /*** Timeout checker. */
    private ScanTimeoutTask timerTask = null;



    /*** Request type */
    private Packet.MeasureType requestMode = Packet.MeasureType.NONE;

    /*** Current request state */
    private int requestState = -1;

    /**
     * Counts timeout resends for the current measurement; close and resetData(0) reset it.
     */
    private int retryCount;

    /** Callbacks which are called when Timer is invoked. */
    ScanTimeoutTask.TimeoutListener timeoutListener = (objectId, timeoutValue) -> {
        // Called by the ScanTimeoutTask when it fires, after the task has been stopped. For a
        // TIME_OUT while requestState is 0 and retries remain, it restarts the timer and resends a
        // measure request for only the missing frequencies. Any other case ends the request with a
        // TIME_OUT result.
        stopDataRecvTimer();
        if (timeoutValue == ConnectionModule.ResultCode.TIME_OUT.getCode()) {
            // E.g. with state 3 the request is resent on the first three timeouts (retryCount 0, 1
            // and 2), and the fourth timeout reports TIME_OUT.
            if( requestState == 0 && retryCount < this.state ) {
                Timber.v("***** mTimeoutListener : mCurrentSendRetryCount = " + retryCount);
                // The timer is restarted before the resend, so a lost reply again ends in a
                // timeout; the same objectId and TIME_OUT reason are kept.
                startDataRecvTimer(objectId, BcaBleModule.dataTimeout,
                        ConnectionModule.ResultCode.TIME_OUT.getCode());
                // if data missing, request again...
                int FreqMask = getMissingFrequencyMask();
                Timber.v("[onTimeout] CurrentRetryCnt: " + retryCount +
                        ", RetryCount: " + state + ", Freq: " + FreqMask);
                // Only the low 8 bits carry the mask; e.g. empty slots 1 and 4 give 2 + 16 = 0x12.
                Packet packet = Packet.createMeasure(requestMode, (byte) (FreqMask & 0xFF));
                // A sendPacket return of 0 counts as success; either way a what 3 message reports
                // the outcome.
                if (sendPacket(2,
                        BcaBleModule.NUS_SERVICE_UUID,
                        BcaBleModule.NUS_RX_UUID, packet.getBytes(), false) == 0) {
                    Message msg = Message.obtain(resultHandler, 3,
                            BleConstants.WriteResult.WRITE_SUCCESS.getCode(), 0,null);
                    resultHandler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain(resultHandler, 3,
                            BleConstants.WriteResult.WRITE_FAIL.getCode(), 0,null);
                    resultHandler.sendMessage(msg);
                }
                retryCount++;
                Timber.v("***** mTimeoutListener : return");
                return;
            }
        }

        Timber.v("***** mTimeoutListener : setIsReqCompleted");
        // Marking the request closed makes parsePacket drop any late packets for it.
        setClosed(true);
        Timber.tag(ScanTimeoutTask.TAG).v("[BCAPacketManger:mTimeoutListener] Timer is invoked.");
        Message msg = Message.obtain(resultHandler, 1, ConnectionModule.ResultCode.TIME_OUT.getCode(),
                0, null);
        resultHandler.sendMessage(msg);
    };


    public PacketModule(final String address, final BluetoothGatt gatt, final Handler handler) {
        super(address, gatt);

        resultHandler = handler;
    }


    /**
     * Resets the retry count and request state, closes the collected data
     * and stops the receive timer.
     */
    @Override
    public void close() {
        retryCount = 0;
        setClosed(false);
        if (measurement != null) measurement.close();
        if (versionInfo != null) versionInfo.close();
        if (batteryInfo != null) batteryInfo.close();
        stopDataRecvTimer();
        // Cancelling the Timer ends its thread. startDataRecvTimer creates a new Timer when timer
        // is null, so the module can be started again after close.
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }


    /**
     * Sets the current request.
     *
     * @param state request state
     * @param requestStartMode type of measurement to request
     */
    public void setRequest(final int state, final Packet.MeasureType requestStartMode) {
        // Timeouts resend the request only when requestState is 0; see timeoutListener.
        requestState = state;
        requestMode = requestStartMode;
    }

    /**
     * Replaces the data object for a type (0 measurement, 2 battery, 3 version) and reopens
     * parsing; only type 0 also resets retryCount, and other types do nothing. It must run before
     * packets of that type arrive, because the parse methods write straight into these objects.
     */
    public void resetData(final int type) {
        switch (type) {
            case 0: // measurement
                retryCount = 0;
                setClosed(false);
                measurement = new BCAMeasurementData();
                break;
            case 2: // battery
                setClosed(false);
                batteryInfo = new BatteryData();
                break;
            case 3: // version
                setClosed(false);
                versionInfo = new VersionData();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the data receive timer, replacing any running one.
     * @param dataAddress address passed to the timer task
     * @param timeoutValue delay in milliseconds
     * @param reason value reported when the timer fires
     */
    public synchronized void startDataRecvTimer(String dataAddress, int timeoutValue, int reason) {
        // Cancelling the previous task first means at most one timeout task stays scheduled.
        stopDataRecvTimer();

        timerTask =  new ScanTimeoutTask(dataAddress, reason);
        if (timerTask != null) {
            Timber.tag(ScanTimeoutTask.TAG).v("[StartDataRecvTimer()] TimerTask: " + timerTask.toString());
        }

        timerTask.setListener(timeoutListener);
        Timber.v("***** startDataRecvTimer : mDataRecvTimer.schedule..." + timeoutValue);
        // close sets timer to null, so the first start after close creates a new Timer.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(timerTask, timeoutValue);
    }

    /**
     * Stops the data receive timer.
     */
    private synchronized void stopDataRecvTimer() {
        if (timerTask != null) {
            Timber.tag(ScanTimeoutTask.TAG).v("[endDataRecvTimer()] TimerTask:" + timerTask.toString());
            try {
                timerTask.cancel();
                timerTask = null;
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
        if (timer != null) {
            int result = 0;

            // purge removes cancelled tasks from the Timer's queue; the returned count is only
            // logged.
            result = timer.purge();
            Timber.tag(ScanTimeoutTask.TAG).v("[endDataRecvTimer()] Timer Purge Result:" + result);
        }
    }

    /**
     * Bit i is set when slot i of the six frequency slots has no frequency yet; e.g. empty slots 0
     * and 5 give 1 + 32 = 33. measurement must already exist, from resetData(0).
     */
    private byte getMissingFrequencyMask() {
        byte missingFreqMask = 0;
        for (int i = 0; i < 6; i++) {
            Packet.FrequencyRequest freq = measurement.getFrequencyDataArray()[i].getFrequency();
            if (Packet.FrequencyRequest.NONE == freq) {
                missingFreqMask |= (byte) Math.pow(2, i);
            }
        }
        return missingFreqMask;
    }

    /**
     * True only when all six slots hold a frequency; parsePacket uses this to decide when a
     * measurement is complete.
     */
    private boolean hasAllFrequencies() {
        for (int i = 0; i < 6; i++) {
            Packet.FrequencyRequest freq = measurement.getFrequencyDataArray()[i].getFrequency();
            Timber.v("FREQ: " + freq.toString());
            if (Packet.FrequencyRequest.NONE == freq) {
                Timber.v("FREQ: return false");
                return false;
            }
        }
        return true;
    }

    /**
     * Completes the request and sends the received data to the result handler.
     *
     * @param response The received data.
     */
    private void handleWriteEvent(final Data response) {
        // Closing before sending makes parsePacket ignore later packets, and stopping the timer
        // keeps a timeout from following the success.
        setClosed(true);
        stopDataRecvTimer();
        Message msg = Message.obtain(resultHandler, 1,
                ConnectionModule.ResultCode.SUCCESS.getCode(), 0, response);
        resultHandler.sendMessage(msg);
    }

    /**
     * Maps the frequency byte to a FrequencyRequest and writes its slot index (0 to 5) into
     * freqIndex[0], a one-element array used as an out-parameter. A byte matching none of the
     * first five values becomes FREQ_256 in slot 5.
     */
    private Packet.FrequencyRequest toFrequency(byte frequency, Integer[] freqIndex) {
        Packet.FrequencyRequest freq = Packet.FrequencyRequest.NONE;
        if (frequency == Packet.FrequencyRequest.FREQ_8.getFrequencyReqValue()) {
            freqIndex[0] = 0;
            freq = Packet.FrequencyRequest.FREQ_8;
        } else if (frequency == Packet.FrequencyRequest.FREQ_16.getFrequencyReqValue()) {
            freqIndex[0] = 1;
            freq = Packet.FrequencyRequest.FREQ_16;
        } else if (frequency == Packet.FrequencyRequest.FREQ_32.getFrequencyReqValue()) {
            freqIndex[0] = 2;
            freq = Packet.FrequencyRequest.FREQ_32;
        } else if (frequency == Packet.FrequencyRequest.FREQ_64.getFrequencyReqValue()) {
            freqIndex[0] = 3;
            freq = Packet.FrequencyRequest.FREQ_64;
        } else if (frequency == Packet.FrequencyRequest.FREQ_128.getFrequencyReqValue()) {
            freqIndex[0] = 4;
            freq = Packet.FrequencyRequest.FREQ_128;
        } else { // Frequency.FREQ_256:
            freqIndex[0] = 5;
            freq = Packet.FrequencyRequest.FREQ_256;
        }
        return freq;
    }

    /**
     * Reads two bytes at index in the source buffer's order (big-endian for buffers from
     * allocate), writes them back unchanged and rereads them little-endian, which swaps the bytes;
     * e.g. bytes 0x34 0x12 give 0x1234 = 4660.
     */
    private short readShortLittleEndian(ByteBuffer buffer, int index) {
        ByteBuffer bb = ByteBuffer.allocate(2);
        bb.putShort(0, buffer.getShort(index));
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.getShort(0);
    }

    /**
     * Copies length bytes starting three bytes past offset; e.g. offset 1 and length 6 copy bytes
     * 4 to 9. System.arraycopy throws if the packet is shorter than offset + 3 + length.
     */
    private ByteBuffer copyPayload(byte[] byteArray, int offset, int length) {
        ByteBuffer buffer = ByteBuffer.allocate(length);
        System.arraycopy(byteArray, offset + 3, buffer.array(), 0, length); // start from payload(+3)
        return buffer;
    }

    /**
     * Triggered when data is received.
     *
     * @param listenerType Type of the received data.
     * @param data Received data.
     * @param charUUID Characteristic from which the data was received.
     */
    @Override
    public void onDataReceived(final int listenerType,
                               final byte[] data,
                               final UUID charUUID) {
        // packet message
        if (listenerType == 10) {
            // Only listener type 10 carries packets here; each packet is checked against its own
            // length field before it is parsed.
            if (true == Packet.isValid(data, Packet.getLength(data))) {
                parsePacket(data);
            } else {
                Timber.v("Recv. Wrong Packet.");
            }
        } else
            Timber.v("Unhandled Recv. Type");
    }

    private void parsePacket(byte[] byteArray) {
        // After completion or a final timeout, packets are dropped until close or resetData
        // reopens parsing.
        if (isClosed()) {
            Timber.d("[parsePacket] Req. completed.");
            return;
        }
        int type = Packet.getType(byteArray);
        int length = Packet.getLength(byteArray);
        Timber.v("***** parsePacket : cmd = " + type + ", size = " + length + ", cmd = " + type);
        switch (type) {
            case 128: // 0x80
                // A measurement packet holds two equal blocks, so each block is half the length;
                // e.g. length 12 gives two 6-byte blocks.
                parseMeasurementPacket(byteArray, length / 2);
                // Each packet fills one frequency slot. The result is sent only once all six slots
                // are filled; until then the receive timer keeps running.
                if(true == hasAllFrequencies()) {
                    handleWriteEvent( measurement );
                }
                break;
            case 130: // 0x82
                parseVersionPacket(byteArray, length);
                // Version and battery requests complete with a single packet.
                this.handleWriteEvent(versionInfo);
                break;
            case 131: // 0x83
                parseBatteryPacket(byteArray, length);
                this.handleWriteEvent(batteryInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Parses a measurement packet (cmd 0x80) made of two blocks of
     * frequency, RS and I/Q data, and stores it in the slot of its frequency.
     * @param byteArray received packet
     * @param length size of one block
     */
    private void parseMeasurementPacket(byte[] byteArray, int length) {
        Timber.v("[parseMeasurementPacket] byteArray: " + toHexString(byteArray));

        ByteBuffer buffer = copyPayload(byteArray, 1, length); // payload(3) + header(1)
        byte frequency = (byte) (buffer.get(0) & 0xFF);
        Integer[] freqIndex = new Integer[1];
        Packet.FrequencyRequest freq = toFrequency(frequency, freqIndex);
        BCAMeasurementData.FrequencyData[] dataArray = measurement.getFrequencyDataArray();

        // A repeated frequency overwrites the same slot, so a duplicate packet never fills an
        // extra slot.
        dataArray[freqIndex[0]].setFrequency(freq);
        dataArray[freqIndex[0]].setObjectInPhase(readShortLittleEndian(buffer, 2));
        dataArray[freqIndex[0]].setObjectQuadrature(readShortLittleEndian(buffer, 4));
        dataArray[freqIndex[0]].setRS(buffer.get(1));

        Timber.d("HS Freq: " + buffer.get(0) + ", FREQ: "+ freq.toString());
        Timber.d("HS RS: " + buffer.get(1));
        Timber.d("HS I-Data: " + readShortLittleEndian(buffer, 2));
        Timber.d("HS Q-Data: " + readShortLittleEndian(buffer, 4));


        buffer = copyPayload(byteArray, length + 1, length); // second block
        dataArray[freqIndex[0]].setResistanceInPhase(readShortLittleEndian(buffer, 2));
        dataArray[freqIndex[0]].setResistanceQuadrature(readShortLittleEndian(buffer, 4));

        Timber.d("HS Freq: " + buffer.get(0));
        Timber.d("HS RS: " + buffer.get(1));
        Timber.d("HS I-Data: " + readShortLittleEndian(buffer, 2));
        Timber.d("HS Q-Data: " + readShortLittleEndian(buffer, 4));
        if(null != buffer )
            buffer.clear();
    }

    /**
     * parse Version -> cmd 0x82
     * {Major, Minor, Build, Rev}
     * @param byteArray received packet
     * @param length payload length
     */
    private void parseVersionPacket(byte[] byteArray, int length) {
        Timber.v("[parseVersionPacket] byteArray: " + toHexString(byteArray));
        ByteBuffer buffer = copyPayload(byteArray, 0, length);
        // Fields are set only when the payload is long enough: 2 bytes set major and minor, and 4
        // bytes add build and revision. With fewer than 2 bytes, no field is set.
        if (2 <= length) {
            versionInfo.setMajor(buffer.get(0));
            versionInfo.setMinor(buffer.get(1));
        }

        if (4 <= length) {
            versionInfo.setBuild(buffer.get(2));
            versionInfo.setRevision(buffer.get(3));
        }
    }

    /**
     * parse battery data -> cmd 0x83
     * @param byteArray received packet
     * @param length payload length
     */
    private void parseBatteryPacket(byte[] byteArray, int length) {
        Timber.v("[parseBatteryPacket] byteArray: " + toHexString(byteArray));
        ByteBuffer buffer = copyPayload(byteArray, 0, length);
        // Only the first payload byte is read, as the battery level.
        batteryInfo.setBatteryLevel(buffer.get(0));
    }

}
