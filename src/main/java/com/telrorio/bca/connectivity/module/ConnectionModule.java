/*
 * Base for a connection module that turns Messages carrying numeric codes into listener callbacks.
 * A CallbackHandler maps what 1, 2 and 3 to a request result, a connection event or a write
 * result, and hands each to the result, data or write listener. When no data listener is set,
 * connected states go to onConnected instead. Every instance starts a LooperThread with its own
 * CallbackHandler; when built with isUiThread true, a second CallbackHandler is bound to the
 * constructing thread's Looper. release quits the worker Looper and drops both handler references,
 * and finalize calls it as a fallback.
 */
package com.telrorio.bca.connectivity.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telrorio.bca.connectivity.connection.BleConstants;
import com.telrorio.bca.connectivity.listener.WriteResultListener;
import com.telrorio.bca.connectivity.module.callback.DataCallback;
import com.telrorio.bca.connectivity.module.callback.ResultCallback;
import com.telrorio.bca.connectivity.module.data.DeviceInfo;

public abstract class ConnectionModule {
    private static final String TAG2 = "d";
    public static int readTimeout = 1000000;
    public static int writeTimeout = 1000000;
    /**
     * Result codes travel as plain ints in Message.arg1: getCode gives the int and CallbackHandler
     * maps it back, so a new constant needs a matching branch there.
     */
    public enum ResultCode {
        SUCCESS(0),
        TIME_OUT(13);

        private final int code;

        ResultCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Set by CallbackHandler on every connection event: true only for
     * CONNECTED_N_SERVICE_DISCOVERED, false for every other state.
     */
    protected boolean connectedDiscovered = false;

    protected ResultCallback resultListener;
    protected DataCallback dataListener;
    protected WriteResultListener writeListener;

    protected Context context;
    protected LooperThread looperThread;
    protected Handler handler;
    /**
     * Mirrors isUiThread, so it is true exactly when the constructor created handler.
     */
    protected boolean handlerEnabled;

    public ConnectionModule(boolean isUiThread) {
        resultListener = null;
        dataListener = null;
        writeListener = null;

        context = null;
        looperThread = null;
        handler = null;
        handlerEnabled = false;

        // The worker thread starts on every construction, whatever isUiThread is, so each instance
        // keeps a running thread until release.
        looperThread = new LooperThread();
        looperThread.start();

        if (true == isUiThread) {
            // A Handler made without a Looper argument binds to the calling thread's Looper, so
            // with isUiThread true the constructor must run on a thread that has one, such as the
            // main thread.
            handler = new CallbackHandler();
        }
        handlerEnabled = isUiThread;
    }

    public void release() {
        if ( looperThread != null ) {
            // getHandler blocks until run has created the worker handler, and returns null if it
            // is interrupted while waiting; hence the null check.
            Handler workerHandler = looperThread.getHandler();
            if (workerHandler != null) {
                // quitSafely lets messages that are already due be delivered; then loop() in run
                // returns and the thread ends. Once looperThread is null, a second release does
                // nothing.
                workerHandler.getLooper().quitSafely();
            }
            handler = null;
            looperThread = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }

    public void setResultListener(ResultCallback listener) {
        resultListener = listener;
    }

    /**
     * This method and the two below are synchronized on the module instance, so their calls from
     * the worker thread and from the constructing thread never overlap.
     */
    private synchronized void dispatchResult(Object object, ResultCode result) {
        if (resultListener != null) {
            resultListener.onResult(result, object);
        }
    }

    /**
     * A set data listener receives every event, null included. Only without one does the module
     * react itself: it calls onConnected for any of the four connected states and ignores all
     * others.
     */
    private synchronized void handleConnectionEvent(DeviceInfo obj) {
        if (dataListener != null) {
            dataListener.onConnectionEvent(obj);
        } else {
            if( obj != null ) {
                if ((BleConstants.ConnectionState.CONNECTED == obj.getState()) ||
                        (BleConstants.ConnectionState.CONNECTED_N_SERVICE_DISCOVERED == obj.getState()) ||
                        (BleConstants.ConnectionState.CONNECTED_N_CHAR_NOT_DISCOVERED == obj.getState()) ||
                        (BleConstants.ConnectionState.CONNECTED_N_SERVICE_NOT_DISCOVERED == obj.getState())) {
                    onConnected();
                }
            }
        }
    }

    private synchronized void handleWriteEvent(BleConstants.WriteResult object) {
        if (writeListener != null) {
            writeListener.onWriteResult(object);
        }
    }

    /**
     * Called for a connected state when no data listener is set.
     */
    abstract public void onConnected();

    abstract public void disconnect();

    /**
     * Worker thread with its own Looper; its handler is published under this thread's monitor,
     * which getHandler waits on and run notifies.
     */
    class LooperThread extends Thread {
        private Handler handler;

        public synchronized Handler getHandler() {
            // Waits for run() to create the handler, so a connect right after start gets one.
            while (handler == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return null;
                }
            }
            return handler;
        }

        public void run() {
            // prepare must come before the CallbackHandler is created, because a Handler binds to
            // the current thread's Looper. loop() blocks until that Looper quits.
            Looper.prepare();
            synchronized (this) {
                handler = new CallbackHandler();
                notifyAll();
            }
            Looper.loop();
        }
    }

    public class CallbackHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1: {
                    ResultCode cResult;
                    // Any arg1 other than the two known codes is reported as SUCCESS; e.g. arg1 13
                    // gives TIME_OUT and arg1 5 gives SUCCESS.
                    if (ResultCode.SUCCESS.getCode() == msg.arg1) {
                        cResult = ResultCode.SUCCESS;
                    } else if (ResultCode.TIME_OUT.getCode() == msg.arg1) {
                        cResult = ResultCode.TIME_OUT;
                    } else {
                        cResult = ResultCode.SUCCESS;
                    }
                    dispatchResult(msg.obj, cResult);
                    break;
                }

                case 2: {
                    // For what 2, msg.obj is cast to DeviceInfo. The flag is set before any
                    // listener runs, so listeners already see the new value.
                    if (BleConstants.ConnectionState.CONNECTED_N_SERVICE_DISCOVERED == ((DeviceInfo)msg.obj).getState()) {
                        connectedDiscovered = true;
                    } else {
                        connectedDiscovered = false;
                    }

                    handleConnectionEvent((DeviceInfo)msg.obj);
                    break;
                }

                case 3: {
                    BleConstants.WriteResult writeResult;
                    // Same fallback as for results: an arg1 matching none of the four write codes
                    // is reported as WRITE_CALLBACK_CALLED.
                    if (BleConstants.WriteResult.WRITE_CALLBACK_CALLED.getCode() == msg.arg1) {
                        writeResult = BleConstants.WriteResult.WRITE_CALLBACK_CALLED;
                    } else if (BleConstants.WriteResult.WRITE_CALLBACK_TIMEOUT.getCode() == msg.arg1) {
                        writeResult = BleConstants.WriteResult.WRITE_CALLBACK_TIMEOUT;
                    } else if (BleConstants.WriteResult.WRITE_SUCCESS.getCode() == msg.arg1) {
                        writeResult = BleConstants.WriteResult.WRITE_SUCCESS;
                    } else if (BleConstants.WriteResult.WRITE_FAIL.getCode() == msg.arg1) {
                        writeResult = BleConstants.WriteResult.WRITE_FAIL;
                    } else {
                        writeResult = BleConstants.WriteResult.WRITE_CALLBACK_CALLED;
                    }

                    handleWriteEvent(writeResult);
                    break;
                }
            }
        }
    }
}
