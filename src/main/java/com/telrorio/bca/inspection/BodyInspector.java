/*
 * Drives one measurement page: a validation reading first, then a counted-down series of
 * measurements, until enough valid readings are saved or the run fails. start queues message 2 on
 * validationHandler, which calls checkValidation to send validationPacket and retries at once on
 * failure until validationTimeoutMillis has passed since start. A passed validation calls
 * startMeasurement, which queues a 3-2-1 countdown on measureHandler that ends in
 * requestMeasurement. resultStore judges each measurement reply; a valid reading either triggers
 * the next measurement through runIfValidated or, at the required count, the final addResult
 * decision. stop sets isStopped, which every handler and reply listener checks before acting, and
 * configure and getFragment must run before start because start reads measurePacket and bodyView.
 */
package com.telrorio.bca.inspection;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.config.BcaConfig;
import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.connectivity.module.ConnectionModule;
import com.telrorio.bca.connectivity.module.data.BCAMeasurementData;
import com.telrorio.bca.connectivity.module.data.Data;
import com.telrorio.bca.connectivity.module.packet.Packet;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.ui.presenter.InspectionPresenter;
import com.telrorio.bca.ui.view.inspection.BodyInspectorView;
import com.telrorio.bca.util.async.WellnessResultCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BodyInspector implements Inspector {
    private final String tag = BodyInspector.class.getSimpleName();
    /**
     * requestMeasurement's replies and both send-result logs go through runOnUiThread on it; when
     * it is null, measurement replies are dropped and the measurement callback is never called.
     */
    Activity activity;
    /**
     * checkValidation and requestMeasurement each pass their own listener to setResultListener
     * just before sending their packet.
     */
    BcaBleModule connectivityModule;
    MeasureContract.MeasureView feedback;
    /**
     * Judges each reading with isValid, saves valid ones and makes the final addResult decision;
     * when null, every validation reply fails and measurement readings get no callback.
     */
    MeasureContract.Presenter resultStore;

    private BodyInspectorView bodyView = null;
    private MeasureContract.MeasureType mode;
    private InspectionSource source = null;
    private UserInformation userInformation;
    private Packet measurePacket = null;
    private Packet validationPacket = null;
    /**
     * Valid readings in this run, counting the one from a passed validation as well as each valid
     * measurement; it is compared with BcaConfig.REQUIRED_SUCCESS_COUNT.
     */
    private int measureSuccessCount = 0;
    /**
     * Passed validations plus measurement replies handled while resultStore is set; start, stop
     * and a measurement time-out reset it to 0.
     */
    private int measureCount = 0;
    /**
     * Invalid measurement readings in a row; a valid reading resets it, and shouldRetry gives up
     * once it reaches 6.
     */
    private int failedConsecutiveCount = 0;
    /**
     * Set true after each passed validation. startMeasurement clears it on its first run, so
     * feedback.startBeep(3) fires once per passed validation.
     */
    private boolean beepPending = true;
    /**
     * The callback given to start; stop sets it to null, so every path that reads it after a
     * possible stop checks isStopped first.
     */
    private WellnessResultCallback<Data> resultCallback = null;
    /**
     * Two minutes, measured from startTimeMillis across all validation attempts rather than per
     * attempt.
     */
    private long validationTimeoutMillis = 120000L;
    /**
     * Set by start; the validation handler reads it under the object lock.
     */
    private long startTimeMillis = 0;
    /**
     * Gate for startMeasurement and runIfValidated: start clears it and only a passed validation
     * sets it.
     */
    private boolean isValidationFinished = false;
    /**
     * Set by stop and cleared by start; stop removes only queued messages 1 and 2, so later
     * messages, replies and delayed tasks rely on this flag.
     */
    private boolean isStopped = false;
    private boolean isFirstRun = true;


    //Handler 선언
    // Message 2 runs a validation check before measuring.
    Handler validationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 2) {

                if (true == isStopped) {
                    return;
                }

                AppLog.debug("Do validation check");

                // checkValidation reports back through this lambda; success moves on to the
                // countdown, and failure loops by queuing message 2 again, with no delay, until
                // the time-out.
                checkValidation((ResultCode, payload, errorCode) -> {

                    if (true == isStopped) {
                        return;
                    }

                    AppLog.info("[validationCheck finished]");
                    AppLog.info("&&&&& MSG_VALIDATION_FOR_MEASUREMENT = " + ResultCode);
                    if (ResultCode == WellnessResultCallback.ResultCode.SUCCEEDED) {
                        // A passed validation counts as an attempt, and checkValidation has
                        // already added its reading to measureSuccessCount.
                        measureCount++;
                        synchronized (BodyInspector.this) {
                            isValidationFinished = true;
                            beepPending = true;
                        }
                        AppLog.info("[mValidationHandler:handleMessage:checkValidationAndRun] mIsValidationFinished: " + isValidationFinished);

                        startMeasurement();
                    } else {
                        AppLog.info("***** MSG_VALIDATION_FOR_MEASUREMENT : FAILED");
                        long startTimeMillis;
                        synchronized (BodyInspector.this) {
                            startTimeMillis = BodyInspector.this.startTimeMillis;
                        }
                        // Elapsed time is counted from start, not from this attempt: a failure
                        // 121000 ms after start gives 121000 > 120000 and ends the run with
                        // ACTION_MEASURE_FAILED, while one at 119000 ms retries.
                        if (System.currentTimeMillis() - startTimeMillis > validationTimeoutMillis) {
                            AppLog.info("[validationCheck finished] Fail Time Out Time : " + formatTime(System.currentTimeMillis()));
                            synchronized (BodyInspector.this) {
                                resultCallback.onResult(WellnessResultCallback.ResultCode.FAILED, null, InspectionPresenter.ACTION_MEASURE_FAILED);
                            }
                        } else {
                            // Only this error code rebuilds the packet, and the rebuilt packet
                            // uses the validation type that configure selects for the mode.
                            if (WellnessResultCallback.ErrorCode.RESOURCE_NOT_PREPARED.getCode() == errorCode) {
                                validationPacket = Packet.createMeasure(mode == MeasureContract.MeasureType.PRECISE
                                        ? Packet.MeasureType.VALIDATION : Packet.MeasureType.SIMPLE_VALIDATION);
                                AppLog.info("***** MSG_VALIDATION_FOR_MEASUREMENT = RESOURCE_NOT_PREPARED");
                            }
                            AppLog.info("[validationCheck finished] Fail Time : " + formatTime(System.currentTimeMillis()));
                            synchronized (BodyInspector.this) {
                                // Retries right away; checkValidation's time-out and
                                // invalid-reading replies report ErrorCode.NONE, so they reach
                                // this line without rebuilding the packet.
                                validationHandler.sendEmptyMessage(2);
                            }
                        }
                    }
                });
            }
        }
    };

    // Message 1 counts down (arg1) before measuring, message 3 reports success.
    Handler measureHandler = new Handler() {
        // Current countdown value, taken from arg1.
        int count = 0;

        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, including those handled after stop.
            feedback.stopGuide();
            if (msg.what == 1) {
                if (true == isStopped) {
                    return;
                }

                // arg1 is the value shown: startMeasurement sends 3, giving 3, 2, 1, 0 one second
                // apart and a request about three seconds later, while runIfValidated sends 0 and
                // requests at once.
                count = msg.arg1;
                bodyView.setStatus(4);
                bodyView.showGuideCount(String.valueOf(count), -1);
                AppLog.info("***** BodyInspector : MSG_COUNTING_FOR_MEASUREMENT : count = " + count);
                if (count > 0) {
                    if (count == 3) {
                        bodyView.isSoundOn();
                    }
                    count = count - 1;
                    // Each tick queues the next one itself, so stop's removeMessages(1) ends the
                    // countdown.
                    Message msg1 = Message.obtain(measureHandler, 1, count, 0);
                    measureHandler.sendMessageDelayed(msg1, 1000);
                } else {
                    bodyView.setStatus(1);
                    synchronized (BodyInspector.this) {
                        // Passes the current resultCallback field, read under the object lock.
                        requestMeasurement(resultCallback);
                    }
                }
            } else if (msg.what == 3) {
                if (true == isStopped) {
                    return;
                }
                // Reached one second after the PRECISE path in requestMeasurement has highlighted
                // a step other than 5.
                resultCallback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
            }

        }
    };

    /**
     * Package-private; InspectorFactory.createInspector obtains instances and calls configure on
     * them.
     */
    BodyInspector() {}

    /**
     * PRECISE pairs the PRECISE and VALIDATION packets; any other mode, SIMPLE included, gets
     * SIMPLE and SIMPLE_VALIDATION. Both packets are built here, and later only the validation
     * handler rebuilds validationPacket.
     */
    public synchronized void configure(MeasureContract.MeasureType mode, InspectionSource source) {
        this.mode = mode;
        Packet.MeasureType measureType;
        Packet.MeasureType validationType;
        if (mode == MeasureContract.MeasureType.PRECISE) {
            measureType = Packet.MeasureType.PRECISE;
            validationType = Packet.MeasureType.VALIDATION;
        } else {
            measureType = Packet.MeasureType.SIMPLE;
            validationType = Packet.MeasureType.SIMPLE_VALIDATION;
        }
        measurePacket = Packet.createMeasure(measureType);
        validationPacket = Packet.createMeasure(validationType);

        this.source = source;
    }

    @Override
    public Fragment getFragment() {
        // Returns null until configure has supplied a source. The view is built once and reused,
        // and its callback stops resultStore's prompts.
        if (source == null) return null;

        if (bodyView == null)
            bodyView = BodyInspectorView.newInstance(source.getTitleResId(), source.getImageUri(),
                    (ResultCode, payload, errorCode) -> resultStore.stopPrompts());

        return bodyView;
    }

    /**
     * Requires getFragment to have built bodyView. The mode argument is not read; the mode from
     * configure decides the packets and the flow. The validation message is only queued here, and
     * the counters are cleared after queuing it.
     */
    @Override
    public synchronized void start(UserInformation user, MeasureContract.MeasureType mode, WellnessResultCallback<Data> callback) {

        if (null == measurePacket) {
            callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, -1);
        }

        AppLog.info("[inspector:runs!]");
        userInformation = user;
        isStopped = false;
        isValidationFinished = false;

        resultCallback = callback;

        bodyView.setStatus(0);
        AppLog.info("***** BodyInspector run : mView.setStatus(0);");
        // Starts the clock for validationTimeoutMillis; each call to start resets it.
        startTimeMillis = System.currentTimeMillis();
        AppLog.info("[inspect] TIME : " + formatTime(startTimeMillis));
        validationHandler.sendEmptyMessage(2);

        measureCount = 0;
        measureSuccessCount = 0;
        failedConsecutiveCount = 0;
    }

    /**
     * Sends one measurement and handles its reply on the UI thread; a stopped run or a null
     * callback sends nothing.
     */
    private synchronized void requestMeasurement(WellnessResultCallback<Data> callback) {
        if (true == isStopped) {
            return;
        }

        if (callback == null) {
            return;
        }

        // The listener is set before sendCommandWithListener below, so it is in place when the
        // send starts.
        connectivityModule.setResultListener((resultCode, payload) -> {

            if (activity != null) {
                activity.runOnUiThread(() -> {

                    if (true == isStopped) {
                        return;
                    }

                    // A time-out tells resultStore by source name, resets measureCount without
                    // touching the success or failure counters, and fails with code -1.
                    if (resultCode == ConnectionModule.ResultCode.TIME_OUT) {
                        if (resultStore != null) {
                            resultStore.onTimeout(source.getName());
                        }
                        measureCount = 0;
                        callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, -1);
                        return;
                    }

                    Data data = (Data) payload;

                    if (data == null || data.getDataType() != Data.DataType2.MEASUREMENT) {
                        callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, -1);
                        return;
                    }
                    BCAMeasurementData measureData = (BCAMeasurementData) data;

                    AppLog.debug("mResultRepository = " + resultStore + ", mMeasureCount = " + measureCount);
                    if (resultStore != null) {
                        if (resultStore.isValid(measureData)) {
                            resultStore.saveMeasurement(source.getName(), measureData);

                            measureSuccessCount++;
                            failedConsecutiveCount = 0; //연속 실패 카운트 초기화
                            AppLog.debug("mMeasureSuccessCount = " + measureSuccessCount);
                            // Reaching the required count exactly hands the decision to addResult
                            // after one second. Below it, the next measurement starts at once with
                            // no countdown.
                            if (BcaConfig.REQUIRED_SUCCESS_COUNT == measureSuccessCount) {
                                bodyView.advanceProgress();

                                try {
                                    // The decision runs one second later on validationHandler and
                                    // checks isStopped again, because stop does not cancel this
                                    // task.
                                    validationHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppLog.debug("mIsStop = " + isStopped);
                                            if (isStopped == true) {
                                                return;
                                            }
                                            // addResult gets the final count and the last reading;
                                            // on true the page reports SUCCEEDED, on false it
                                            // fails with ACTION_MEASURE_FAILED.
                                            if (resultStore.addResult(source.getName(), measureSuccessCount, measureData)) {
                                                feedback.stopBeep();
                                                bodyView.setStatus(4);
                                                if (mode == MeasureContract.MeasureType.PRECISE) {
                                                    // Step 5 reports at once; every other PRECISE step
                                                    // is highlighted and reports through message 3 one
                                                    // second later, which calls resultCallback rather
                                                    // than this callback.
                                                    if(bodyView.getCurrentStep() != 5){
                                                        bodyView.setStatus(3);
                                                        bodyView.highlightCurrentStep();
                                                        measureHandler.sendEmptyMessageDelayed(3, 1000);
                                                    } else {
                                                        callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
                                                    }
                                                } else {
                                                    // Only SIMPLE marks the feedback view as completed;
                                                    // other non-PRECISE modes just report success.
                                                    if (mode == MeasureContract.MeasureType.SIMPLE) {
                                                        feedback.setCompleted(true);
                                                    }
                                                    callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
                                                }
                                            } else {
                                                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, InspectionPresenter.ACTION_MEASURE_FAILED);
                                            }
                                        }

                                    }, 1000);
                                }catch(Exception ex){
                                    ex.printStackTrace();
                                }

                            } else {
                                bodyView.resumeProgress();
                                runIfValidated();
                            }
                        } else {
                            // shouldRetry below sees measureCount from before this reply, because
                            // the increment comes after the branch.
                            failedConsecutiveCount++;

                            // Out of retries: addResult receives null data, FAILED is reported with
                            // code 0, and the timer is suspended.
                            if (shouldRetry() == false) {
                                resultStore.addResult(source.getName(), measureSuccessCount, null);
                                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, 0);
                                bodyView.suspendTimer();
                            } else {
                                // The store's getRemainingTime value is used as the remaining
                                // time for the paused progress bar.
                                int remainingTime = (int) resultStore.getRemainingTime();
                                bodyView.pauseProgress(remainingTime, measureSuccessCount);
                                runIfValidated();
                            }
                        }

                        // Counts each measurement reply that reached resultStore, valid or not.
                        measureCount++;
                    }
                });
            }
        });
        // Only the send result is logged here; readings arrive through the listener set above.
        connectivityModule.sendCommandWithListener(measurePacket, Packet.ResponseType.DATA, (result) -> {
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    AppLog.info("[run-sendPacket Result]:" + result.name());
                });
            }
        });
    }

    /**
     * Message 3 and the delayed addResult task stay queued and rely on isStopped. Needs source and
     * resultStore set. cancelInspection's callback is answered with SUCCEEDED whatever result it
     * receives, and a null callback is skipped.
     */
    @Override
    public synchronized void stop(WellnessResultCallback<Void> callback) {
        isStopped = true;
        resultCallback = null;
        measureSuccessCount = 0;
        measureCount = 0;
        failedConsecutiveCount = 0;

        if (measureHandler != null)
            measureHandler.removeMessages(1);

        if (validationHandler != null)
            validationHandler.removeMessages(2);

        AppLog.info("[stop] Remove MSG_COUNT Msg.");

        // resultStore's prompts are stopped only if the page view was ever created.
        if (bodyView != null) {
            resultStore.stopPrompts();
        }

        resultStore.cancelInspection(source.getName(), (ResultCode, payload, errorCode) -> {

            if (callback == null) {
                return;
            }

            callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
        });
    }

    @Override
    public void release() {

    }

    /**
     * Only shows the guide popup; it needs bodyView from getFragment and does not call callback.
     */
    @Override
    public void pause(WellnessResultCallback<Void> callback) {
        bodyView.showGuidePopup(true);
    }

    /**
     * Sends validationPacket and reports through callback: SUCCEEDED only for a MEASUREMENT
     * reading that resultStore accepts, which is also saved and added to measureSuccessCount. A
     * time-out, other data or a missing resultStore fails with ErrorCode.NONE, and a stopped run
     * returns without calling back.
     */
    public synchronized void checkValidation(WellnessResultCallback<Void> callback) {

        if (true == isStopped) {
            return;
        }

        if (null == validationPacket) {
            callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, WellnessResultCallback.ErrorCode.RESOURCE_NOT_PREPARED.getCode());
        }

        connectivityModule.setResultListener((resultCode, payload) -> {
            if (true == isStopped) {
                return;
            }

            if (resultCode == ConnectionModule.ResultCode.TIME_OUT) {
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, WellnessResultCallback.ErrorCode.NONE.getCode());
                return;
            }

            Data data = (Data) payload;
            AppLog.info("***** validationCheck : BCAData data = " + data);

            if (data == null || data.getDataType() != Data.DataType2.MEASUREMENT) {
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, WellnessResultCallback.ErrorCode.NONE.getCode());
                return;
            }
            BCAMeasurementData mesurementData = (BCAMeasurementData) data;
            AppLog.info("***** validationCheck 1. : (BCAMeasurementData) data = " + mesurementData.toString());

            AppLog.debug("mMeasureCount = " + measureCount);
            if (resultStore != null) {
                // Logs the same attempts-left test that shouldRetry makes; it changes no state.
                AppLog.dump(Boolean.valueOf((10 - measureCount) >= (BcaConfig.REQUIRED_SUCCESS_COUNT - measureSuccessCount)));

                if (resultStore.isValid(mesurementData)) {
                    measureSuccessCount++;
                    resultStore.saveMeasurement(source.getName(), mesurementData);

                    callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
                } else {
                    callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, WellnessResultCallback.ErrorCode.NONE.getCode());
                }
            } else {
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, WellnessResultCallback.ErrorCode.NONE.getCode());
            }


        });
        // The send outcome is only logged; the reply is handled by the listener above.
        connectivityModule.sendCommandWithRetry(validationPacket, Packet.ResponseType.DATA, 0, (result) -> {
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    AppLog.info("[run-sendPacket Result]:" + result.name());
                });
            }
        });
    }

    /**
     * With a required count of 3, measureCount 8 and 1 success, 10 - 8 = 2 >= 2 holds, so a retry
     * follows if fewer than 6 failures are in a row; with measureCount 9 the test gives 1 >= 2,
     * false.
     */
    public boolean shouldRetry() {
        AppLog.debug("FailedConsecutivelyCount = " + failedConsecutiveCount);
        // Enough attempts must be left for the missing successes, and fewer than 6 failures in a row.
        return (10 - measureCount) >= (BcaConfig.REQUIRED_SUCCESS_COUNT - measureSuccessCount) && failedConsecutiveCount < 6;
    }

    /**
     * Reads out the guide text for the given step.
     */
    public void speak(int step, MeasureContract.MeasureType mode) {
        if (bodyView == null) return;

        int pageName;

        // PRECISE maps steps 1 to 5 to their own guide text and any other step to the waiting
        // text; other modes always use step 1's text.
        if (mode == MeasureContract.MeasureType.PRECISE) {
            switch (step) {
                case 1:
                    pageName = R.string.minibca_test_tts_step1;
                    break;
                case 2:
                    pageName = R.string.minibca_test_tts_step2;
                    break;
                case 3:
                    pageName = R.string.minibca_test_tts_step3;
                    break;
                case 4:
                    pageName = R.string.minibca_test_tts_step4;
                    break;
                case 5:
                    pageName = R.string.minibca_test_tts_step5;
                    break;
                default:
                    pageName = R.string.minibca_waiting;
            }
        } else {
            pageName = R.string.minibca_test_tts_step1;
        }

        // The first utterance joins the step text and the waiting text, so step 2 speaks step 2's
        // text followed by the waiting text.
        String pageNameAndStart = bodyView.getString(pageName) + bodyView.getString(R.string.minibca_waiting);

        // Muted when the view's sound is off. On success with step > 0, the callback waits 100 ms
        // on its own thread and then speaks the waiting text alone with no callback; step 0 or
        // below gets no second utterance.
        resultStore.speak(pageName, pageNameAndStart, !bodyView.isSoundOn(), (ResultCode, payload, errorCode) -> {
            AppLog.info("[runTTS:] first...");
            if (ResultCode == WellnessResultCallback.ResultCode.SUCCEEDED && step > 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ignore) {}

                AppLog.info("[runTTS:] second...");
                resultStore.speak(R.string.minibca_waiting, "", !bodyView.isSoundOn(), null);
            }
        });
    }

    /**
     * Starts the three-second countdown, only after a passed validation and while the run is not
     * stopped.
     */
    public synchronized void startMeasurement() {
        AppLog.debug("mIsStop = " + isStopped + ", mIsValidationFinished = " + isValidationFinished);
        AppLog.trace();
        if (true == isStopped) {
            return;
        }
        if (false == isValidationFinished)
            return;

        AppLog.info("3.2.1 do measurement..., isBeepRun = " + beepPending);

        if (measureHandler != null) {
            Message msg = Message.obtain(measureHandler, 1, 3, 0);
            measureHandler.sendMessage(msg);
            if (beepPending) {
                beepPending = false;
                feedback.startBeep(3);
            }
        }
    }

    /**
     * Same gates as startMeasurement, but it queues message 1 with a count of 0, so measureHandler
     * requests the next measurement on its first tick with no countdown or beep; the handler does
     * not read the Boolean obj.
     */
    public synchronized void runIfValidated() {
        AppLog.debug("mIsStop = " + isStopped + ", mIsValidationFinished = " + isValidationFinished);
        AppLog.trace();
        if (true == isStopped) {
            return;
        }

        if (false == isValidationFinished)
            return;

        AppLog.info("&&&&& checkValidationAndRun...재측정...3.2.1 mHanler = " + measureHandler);

        if (measureHandler != null) {
            Message msg = Message.obtain(measureHandler, 1, 0, 0, false);
            measureHandler.sendMessage(msg);
        }
    }

    /**
     * Formats minutes, seconds and milliseconds in the default time zone with a new formatter each
     * call; hours are dropped, so 10:05:07.042 becomes 05:07:042.
     */
    private String formatTime(long timeMillis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss:SSS");

        Date date = new Date(timeMillis);
        return simpleDateFormat.format(date);
    }

}
