/*
 * Runs a body-composition measurement session, linking the guided inspection pages, the connected
 * measuring device and the analysis calculator. bindUser must run first: it builds the pages for
 * the chosen mode and creates the calculator from the user's weight, height, gender and age.
 * inspect starts each page, saveMeasurement gathers samples per posture id, and addResult keeps a
 * copy of them once they are valid, sending the device a response packet in some cases. saveResult
 * runs the calculator over every kept posture, replies to the device, and then either shows a
 * failure dialog or builds an InspectionReport for the view. Error, timeout and low-battery paths
 * show blocking dialogs whose retry buttons call inspect again for the stored position.
 */
package com.telrorio.bca.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import co.bilab.bodycompositionanalysis.bilabJBCAData;
import co.bilab.bodycompositionanalysis.bilabJUserInfo;

import com.google.gson.Gson;
import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.connectivity.module.data.BCAMeasurementData;
import com.telrorio.bca.connectivity.module.data.BatteryData;
import com.telrorio.bca.connectivity.module.data.Data;
import com.telrorio.bca.connectivity.module.packet.Packet;
import com.telrorio.bca.inspection.BodyInspector;
import com.telrorio.bca.inspection.Inspector;
import com.telrorio.bca.inspection.InspectorPager;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.ui.view.inspection.BodyInspectorView;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.LocaleUtils;
import com.telrorio.bca.util.analysis.BodyCompositionCalculator;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessResultCallback;
import com.telrorio.bca.util.analysis.BcaAnalysis;
import com.telrorio.bca.util.unit.EnergyUnit;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;
import com.telrorio.bca.util.unit.convert.LengthConverter;
import com.telrorio.bca.util.unit.convert.MassConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Years;

import timber.log.Timber;

/**
 * Inspection Presenter
 */
public class InspectionPresenter implements MeasureContract.Presenter, MeasureContract.MeasureController {

    private static String TAG = InspectionPresenter.class.getSimpleName();
    /**
     * The constructor leaves these collaborators unset and no method here assigns them, so they
     * must be filled in before bindUser or any other call; only handleAction checks activity for
     * null.
     */
    Activity activity;
    Context context;
    ActivityNavigator navigator;
    MeasureContract.MeasureView view;
    InspectorPager pageProvider;
    BcaBleModule deviceManager;
    /**
     * Set by bindUser and read later by saveResult, checkBattery and buildRawDataJson, which
     * expect the same user for the whole session.
     */
    private UserInformation userInfo;
    /**
     * Chooses the calculator method in saveResult and the posture sent in response packets. SIMPLE
     * always reports the ALGORITHM posture, other modes report the posture found for the id.
     */
    private MeasureContract.MeasureType mode;
    /**
     * The page last fetched by inspect. Several methods cast its fragment, so they need inspect to
     * have run first.
     */
    private Inspector currentPage;
    /**
     * Null until bindUser creates it. addResult, cancelInspection, onTimeout, isValid and
     * saveResult all call it without a null check.
     */
    private BodyCompositionCalculator algorithm = null;
    /**
     * Source names in page order. buildRawDataJson reads them by index, so SIMPLE needs at least
     * one name and the other modes need five.
     */
    private List<String> measurementNames = new ArrayList<String>();
    /**
     * Samples for currentId only. saveMeasurement and inspect clear it.
     */
    private ArrayList<BCAMeasurementData> measurements = new ArrayList<>();
    /**
     * Maps a posture id to the copy of its samples that addResult accepted. saveResult clears it
     * on both success and failure, so each session starts empty.
     */
    private Map<String, ArrayList<BCAMeasurementData>> resultsByName = new HashMap<>();
    /**
     * The position last passed to inspect. Every retry button calls inspect with this value to
     * restart the same step.
     */
    private int position = 0;

    /**
     * Stays 0 until a battery reply arrives. preparePage treats any value of 3 or less as low, so
     * a page prepared before a reading counts as low battery.
     */
    private int batteryLevel = 0;
    /**
     * Shared by the Bluetooth and connect error dialogs, so at most one of the two is open; their
     * OK buttons reset it.
     */
    private boolean btErrorShown = false;
    /**
     * Makes onTimeout show only one dialog until its retry button clears the flag.
     */
    private boolean timeoutShown = false;
    /**
     * Shared by the measure-failed and time-exceeded dialogs, so only one of them shows at a time.
     */
    private boolean dialogShowing = false;
    /**
     * The id whose samples measurements holds. stopInspection nulls it so the next sample starts a
     * fresh list.
     */
    private String currentId = null;

    /**
     * Action codes read by handleAction. checkBattery also passes a page's failure key straight
     * through, and any value other than these shows the generic error.
     */
    public static int ACTION_FINISH = 300;
    public static int ACTION_BT_ERROR = 400;
    public static int ACTION_CONNECT_ERROR = 500;
    public static int ACTION_TIME_EXCEEDED = 600;
    public static int ACTION_MEASURE_FAILED = 700;

    InspectionPresenter(){

    }

    /**
     * Converts the user's profile into calculator inputs and builds the pages for the mode. A
     * missing weight or height becomes 0, a missing gender becomes male, and a missing birth date
     * becomes today, which gives an age of 0.
     */
    @Override
    public synchronized void bindUser(UserInformation user, MeasureContract.MeasureType mode) {
        userInfo = user;

        this.mode = mode;

        // The converted values are cut to whole units, not rounded; for example 72.8 kg becomes 72
        // and 179.6 cm becomes 179.
        int weight = (int) user.getWeight().or(new Measure(0.0, MassUnit.kilogram()))
                .convertTo(new MassConverter(), MassUnit.kilogram()).getValue();
        int height = (int) user.getHeight().or(new Measure(0.0, LengthUnit.centimeter()))
                .convertTo(new LengthConverter(), LengthUnit.centimeter()).getValue();

        UserInformation.Gender gender = user.getGender().or(UserInformation.Gender.MALE);
        BodyCompositionCalculator.Gender algoGender = (gender == UserInformation.Gender.MALE)
                ? BodyCompositionCalculator.Gender.MALE
                : BodyCompositionCalculator.Gender.FEMALE;

        LocalDate now = new LocalDate();
        // Joda counts whole years only, so a user one day short of a birthday still gets the lower
        // age.
        int years = Years.yearsBetween(userInfo.getBirthDate().or(now), now).getYears();

        // initPages must come before getSourceNames, because the names are read from the pages
        // built for this mode.
        pageProvider.initPages(mode);
        measurementNames = pageProvider.getSourceNames();
        String[] names = measurementNames.toArray(new String[measurementNames.size()]);
        Timber.v("weight: " + weight + ", height: " + height + ", algoGender: " + algoGender + ", years: " + years);
        // The calculator receives the source names in the same order that buildRawDataJson later
        // uses to index them.
        algorithm = new BodyCompositionCalculator(weight, height, algoGender, years, BodyCompositionCalculator.maxCount, names);
    }

    /**
     * Runs the mode's calculation over every accepted posture, tells the device the outcome with
     * the ALGORITHM posture, and then shows either the failure dialog or the built report.
     */
    @Override
    public synchronized void saveResult() {
        AppLog.debug("[SAVE]");

        final List<ArrayList<BCAMeasurementData>> list = new ArrayList<ArrayList<BCAMeasurementData>>();

        Iterator<?> iterator = resultsByName.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry mapEntry = (Map.Entry) iterator.next();
            list.add((ArrayList<BCAMeasurementData>) mapEntry.getValue());
        }

        final bilabJBCAData data = new bilabJBCAData();
        int result;

        // Both calls fill data in place and return a result code. SIMPLE uses computeFromMap and
        // every other mode uses computeAdvance.
        if (mode == MeasureContract.MeasureType.SIMPLE) {
            result = algorithm.computeFromMap(resultsByName, BodyCompositionCalculator.status, data);
        } else {
            result = algorithm.computeAdvance(resultsByName, BodyCompositionCalculator.status, data);
        }

        Packet.Result testResult = Packet.Result.SUCCESS;

        // data was created just above, so only the code matters: SUCCESS gives SUCCESS, and FAIL
        // or any unknown code gives FAIL.
        if (data != null && result == BodyCompositionCalculator.ResultCode.SUCCESS.getCode()) {
            testResult = Packet.Result.SUCCESS;
        } else if (data != null && result == BodyCompositionCalculator.ResultCode.FAIL.getCode()) {
            testResult = Packet.Result.FAIL;
        } else {
            testResult = Packet.Result.FAIL;
        }

        if (result == BodyCompositionCalculator.ResultCode.SUCCESS.getCode()) {
            Log.d("Nordvale", "&&&&& saveInspectionResult : testResult = SUCCESS");
            Log.d("Nordvale", "[saveInspectionResult]" + " status: " + (int) data.Status
                    + ", ICF: " + data.ICF
                    + ", TBF: " + data.TBF
                    + ", ECF: " + data.ECF
                    + ", FFM: " + data.FFM
                    + ", BFM: " + data.BFM
                    + ", PBF: " + data.PBF
                    + ", MineralOsseous: " + data.MineralOsseous
                    + ", SLM: " + data.SLM
                    + ", Protein: " + data.Protein
                    + ", Mineral: " + data.Mineral
                    + ", SMM: " + data.SMM
                    + ", SLM_RA: " + data.SLM_RA
                    + ", SLM_LA: " + data.SLM_LA
                    + ", SLM_T: " + data.SLM_T
                    + ", SLM_RL: " + data.SLM_RL
                    + ", SLM_LL: " + data.SLM_LL
                    + ", BMI: " + data.BMI);

        } else {
            Log.d("Nordvale", "&&&&& saveInspectionResult : testResult = FAIL");
        }

        // The posture here is always ALGORITHM, whatever the mode, unlike the per-posture replies
        // in addResult.
        Packet packetResponse = Packet.createResponse(testResult, BodyCompositionCalculator.Posture.ALGORITHM);

        // Every send or disconnect in this class happens only when isConnected() returns true.
        // cancelInspection and stopAndDisconnect are the exceptions.
        if (true == deviceManager.isConnected()) {
            deviceManager.sendCommand(packetResponse, Packet.ResponseType.NO_RESPONSE);
        }

        // Clearing before the dialog means a later session does not reuse this run's samples; the
        // dialog's OK button finishes the view.
        if (testResult == Packet.Result.FAIL) {
            resultsByName.clear();
            showFinishErrorDialog();
        } else {
            if (data != null) {
                // This calculator, from the util package, is separate from algorithm. It supplies
                // the fat score and the body-composition fill used below.
                com.telrorio.bca.util.BodyCompositionCalculator calculator =
                        new com.telrorio.bca.util.BodyCompositionCalculator(new AppSettings(context), context.getApplicationContext());
                final BcaAnalysis report = new BcaAnalysis();

                LocalDate now = new LocalDate();
                Years age = Years.yearsBetween(userInfo.getBirthDate().or(now), now);
                boolean isMale = userInfo.getGender().or(UserInformation.Gender.MALE).equals(UserInformation.Gender.MALE);
                // Most values pass through String.format("%.1f"), which follows the default locale
                // and may write a comma, and then through normalizeDecimalSeparator before
                // Float.valueOf parses them. Some are first cut to thousandths, e.g. 12.3456 gives
                // 12.346 and then "12.3". ECF and ICF keep thousandths with no one-decimal step.
                // The last argument sums ICF and ECF, e.g. 15.2 + 10.1 gives 25.3. The fat score
                // calls get() on height and weight, so both must be present here.
                InspectionReport measurement = new InspectionReport(userInfo.getUserNumber().or(""), null, new DateTime(),
                        userInfo.getWeight().or(new Measure(0.0, MassUnit.kilogram())),
                        userInfo.getHeight().or(new Measure(0.0, LengthUnit.centimeter())),
                        mode, roundToThousandth(data.getECF()), Float.valueOf(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", data.getTBF()))), roundToThousandth(data.getICF()),
                        Float.valueOf(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", roundToThousandth(data.getFFM())))),
                        Float.valueOf(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", data.getMineralOsseous()))),
                        Float.valueOf(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", data.getSLM()))),
                        Float.valueOf(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", roundToThousandth(data.getProtein())))),
                        Float.valueOf(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f",roundToThousandth(data.getMineral())))),
                        Float.valueOf(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", roundToThousandth(data.getBFM())))),
                        Float.valueOf(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", data.getSMM()))),
                        Float.valueOf(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", data.getBMI()))),
                        Float.valueOf(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", data.getPBF()))),
                        Float.valueOf(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", data.getSLM_RA()))),
                        Float.valueOf(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", data.getSLM_LA()))),
                        Float.valueOf(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", data.getSLM_T()))),
                        Float.valueOf(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", data.getSLM_RL()))),
                        Float.valueOf(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", data.getSLM_LL()))),
                        calculator.computeFatScore((float) userInfo.getHeight().get().getValue(), (float) userInfo.getWeight().get().getValue(), Float.valueOf(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", roundToThousandth(data.getFFM())))), isMale),
                        null,
                        Float.valueOf(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", roundToThousandth(data.getICF()+data.getECF()))))
                );

                // Start and end are both taken at save time, so the report's duration is near
                // zero.
                measurement.setStartTime(System.currentTimeMillis());
                measurement.setEndTime(System.currentTimeMillis());
                // The report's muscle, fat and metabolic rate measures, from the analysis.
                calculator.fillBodyComposition(report, measurement, userInfo);
                // This step comes after fillBodyComposition, which receives both report and
                // measurement. The basal metabolic rate is read from report and stored in
                // kilocalories.
                measurement.setMuscleMass(new Measure<>((double) measurement.getSkeletalMuscleMass(), MassUnit.kilogram()));
                measurement.setBodyFatMass(new Measure<>((double) measurement.getBodyFatMassValue(), MassUnit.kilogram()));
                measurement.setBasalMetabolicRate(new Measure<>((double) report.getBasalMetabolicRate(), EnergyUnit.kilocalory()));

                // The raw sample JSON is stored in the report's group name. This must come before
                // the clear below, because it reads resultsByName.
                measurement.setGroupName(buildRawDataJson(resultsByName, age.getYears(), isMale));

                resultsByName.clear();
                // The report reaches the view only through showResult, after its one-second delay.
                showResult(measurement);
            }
        }
    }

    /**
     * Sets the step, clears old samples and starts the page. A position with no page returns early
     * and leaves the samples as they were.
     */
    @Override
    public synchronized void inspect(final int position) {
        AppLog.info("[inspect] : " +position);
        this.position = position;
        currentPage = pageProvider.getInspector(position);

        if (null == currentPage) {
            return;
        }

        measurements.clear();
        checkBattery(position);

        // In precise mode, show the help popup once per step
        AppLog.debug("mMode = " + mode + ", position = " + position);
        // In PRECISE mode the help flag for position p is kept at index p - 1; for example
        // position 2 uses flag 1. Position 0 never gets the popup.
        if (position >= 1) {
            AppSettings appSettings = new AppSettings(context);

            if (mode == MeasureContract.MeasureType.PRECISE && !appSettings.isHelpPopupUnfoldedAt(position - 1)) {
                // pause runs on the UI thread with an empty callback, and the flag is saved
                // straight away, so the popup opens once per step for as long as the setting stays
                // saved.
                activity.runOnUiThread(() -> currentPage.pause((result, data, status) -> {
                }));
                appSettings.setHelpPopupUnfoldedAt(position - 1, true);
            }
        }
    }

    /**
     * Always returns a boxed 0.
     */
    @Override
    public Object getRemainingTime() {
        return 0;
    }

    /**
     * Starts currentPage with a callback that sorts its replies. A battery reply only stores the
     * level, any other successful reply moves the view to the next page, and a failure passes its
     * key to handleAction as an action code. position is used only in the log lines.
     */
    private void checkBattery(int position) {
        currentPage.start(userInfo, mode, (result, measurementData, key) -> {
            if (result == WellnessResultCallback.ResultCode.SUCCEEDED) {
                if (measurementData != null && measurementData.getDataType() == Data.DataType2.BATTERY) {
                    // get battery level
                    batteryLevel = ((BatteryData) measurementData).getBatteryLevel();
                    AppLog.info("[inspection:setBatteryLevel] : " +position);
                } else {
                    AppLog.info("[inspection:showNext] : " +position);
                    view.showNextPage();
                }
            } else {
                Timber.d("[inspection:checkConnectionFail] : " +position);
                handleAction(key);
            }
        });
    }

    /**
     * If the device is connected, asks for device info and expects a data reply. Otherwise it
     * shows the Bluetooth error and releases the selected page.
     */
    @Override
    public synchronized void requestBatteryLevel() {
        Inspector page = pageProvider.getInspector(view.getSelected());

        if (true == deviceManager.isConnected()) {
            Timber.v("[showDialog] send battery check packet.");
            Packet packetInfo = Packet.createInfo();
            deviceManager.sendCommand(packetInfo, Packet.ResponseType.DATA);
        } else {
            Timber.d("[inspectNextStep:checkConnectionFail] : " +view.getSelected());
            handleAction(ACTION_BT_ERROR);
            page.release();
        }
    }

    /**
     * Sends a UI action to the main thread. With no activity it does nothing. The posted block
     * runs later, outside this method's lock.
     */
    public synchronized void handleAction(final int action) {
        if (activity == null) {
            Timber.d("[checkConnectionFail] called");
            return;
        }

        activity.runOnUiThread(() -> {
            // Finishing disconnects if connected, clears the app's authenticated flag, stops the
            // guide and closes the view, in that order.
            if (action == ACTION_FINISH) {
                if (true == deviceManager.isConnected()) {
                    deviceManager.disconnect();
                }
                view.getApp().setAuthenticated(false);
                view.stopGuide();
                view.finish();
            } else if (action == ACTION_BT_ERROR) {
                showBluetoothErrorDialog();
            } else if (action == ACTION_CONNECT_ERROR) {
                showConnectErrorDialog();
            } else if (action == ACTION_TIME_EXCEEDED) {
                showTimeExceededDialog();
            } else if (action == ACTION_MEASURE_FAILED) {
                showMeasureFailedDialog();
            } else {
                // Any code not listed above, for example 0 or 800, falls to the view's generic
                // error.
                view.showError();
            }
        });
    }

    /**
     * The type check is made on the selected page but the call goes to currentPage, so this
     * expects the selected page to be the one inspect last started.
     */
    @Override
    public void resetPage() {
        final Inspector page = pageProvider.getInspector(view.getSelected());
        if (page != null && page.getFragment() instanceof BodyInspectorView) {
            ((BodyInspectorView) currentPage.getFragment()).onReset();
        }
    }

    /**
     * Marks the step with status 3 and highlights it, then hands the report to the view after 1000
     * ms. The no-argument Handler uses the calling thread's Looper. If the selected page is not a
     * BodyInspectorView, the report is never handed on.
     */
    private synchronized void showResult(InspectionReport report) {
        Inspector page = pageProvider.getInspector(view.getSelected());
        if (page != null && page.getFragment() instanceof BodyInspectorView) {
            ((BodyInspectorView) currentPage.getFragment()).setStatus(3);
            ((BodyInspectorView) currentPage.getFragment()).highlightCurrentStep();
            new Handler().postDelayed(() -> {
                view.completeWithReport(report);
            }, 1000);
        }
    }

    /**
     * Sets up a body page: sets the test step and dirty flag, then either ends the session because
     * of low battery or sets the index and speaks the step.
     */
    @Override
    public synchronized void preparePage(final int position) {
        Inspector page = pageProvider.getInspector(position);
        if (page != null && page.getFragment() instanceof BodyInspectorView) {
            // The test step is one less than the page position.
            view.setTestStep(position - 1);
            view.setDirty(true);

            // A level of 3 or less counts as low, while 4 or more carries on; the level is still 0
            // if no reply has arrived. The low path disconnects and shows a dialog that cannot be
            // cancelled, whose OK button closes the view.
            if (batteryLevel <= 3) {
                ((BodyInspectorView) page.getFragment()).setIndex(position, mode, batteryLevel, view);
                if (true == deviceManager.isConnected()) {
                    deviceManager.disconnect();
                }

                view.stopGuide();
                new AlertDialog.Builder(activity)
                        .setMessage(activity.getResources().getString(R.string.minibca_battery_level_low_and_retry))
                        .setPositiveButton(R.string.minibca_ok, (dialog, which) -> {
                            view.finish();
                        })
                        .setCancelable(false)
                        .show();
            } else {
                ((BodyInspectorView) page.getFragment()).setIndex(position, mode, batteryLevel, view);
                ((BodyInspector) page).speak(position, mode);
            }
        }
    }

    /**
     * Needs inspect to have set currentPage with a BodyInspectorView fragment; no check is made
     * here.
     */
    @Override
    public void playStepFrames(int step) {
        ((BodyInspectorView) currentPage.getFragment()).playStepFrames(step);
    }

    /**
     * If there is no page at the position, it reports success at once with status 0. Otherwise the
     * page reports through callback, and currentId is cleared so the next sample starts a new
     * list.
     */
    @Override
    public synchronized void stopInspection(int position, WellnessResultCallback<Void> callback) {
        Inspector page = pageProvider.getInspector(position);
        if (page == null) {
            if (callback != null) {
                callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
            }
            return;
        }

        page.stop(callback);
        currentId = null;
    }

    /**
     * Same precondition as resetPage: the selected page's type is checked, then currentPage's
     * fragment is used.
     */
    @Override
    public void resetPopupShown() {
        final Inspector page = pageProvider.getInspector(view.getSelected());
        if (page != null && page.getFragment() instanceof BodyInspectorView) {
            ((BodyInspectorView) currentPage.getFragment()).resetPopupShown();
        }
    }

    /**
     * Returns -1 when no page is selected or the page is not a body page.
     */
    @Override
    public int getGuideCount() {
        final Inspector page = pageProvider.getInspector(view.getSelected());
        if (page != null) {
            if (page.getFragment() instanceof BodyInspectorView) {
                return ((BodyInspectorView) currentPage.getFragment()).getGuideCount();
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Returns false when no page is selected or the page is not a body page.
     */
    @Override
    public boolean isPopupShown() {
        final Inspector page = pageProvider.getInspector(view.getSelected());
        if (page != null) {
            if (page.getFragment() instanceof BodyInspectorView) {
                return ((BodyInspectorView) currentPage.getFragment()).isPopupShown();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the posture is known and data is valid. An id with no posture returns
     * false, with no packet and no dialog. Null or invalid data sends FAIL, shows a retry dialog
     * and returns false.
     */
    @Override
    public synchronized boolean addResult(String id, int successCount, BCAMeasurementData data) {
        AppLog.debug("addResult:::::::::::::::::::::::::::::::id = " + id);

        BodyCompositionCalculator.Posture currentPosture = algorithm.findPosture(id);

        if (currentPosture == null) {
            return false;
        }

        Packet.Result testResult;

        if (data != null) {
            String message;
            boolean valid = algorithm.isValid(data);
            if (valid) {
                // A copy is stored because measurements is cleared again by inspect and by
                // saveMeasurement when the id changes.
                resultsByName.put(id, (ArrayList<BCAMeasurementData>) measurements.clone());

                // Only logs each stored list; nothing is changed.
                Iterator<?> iterator = resultsByName.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry mapEntry = (Map.Entry) iterator.next();
                    AppLog.verbose("list = "+resultsByName.get(mapEntry.getKey()));
                }

                testResult = Packet.Result.SUCCESS;

                // In PRECISE mode every posture except LA_T_RL announces its completion here.
                if (mode == MeasureContract.MeasureType.PRECISE && currentPosture != BodyCompositionCalculator.Posture.LA_T_RL) {
                    view.announceCompletion(false);
                }
            } else {
                view.stopBeep();
                view.stopGuide();
                message = activity.getResources().getString(R.string.minibca_test_failed) + " " + activity.getResources().getString(R.string.minibca_cannot_test_and_retry);
                testResult = Packet.Result.FAIL;

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getResources().getString(R.string.minibca_test_failed));
                builder.setMessage(activity.getResources().getString(R.string.minibca_cannot_test_and_retry));

                // SIMPLE always reports ALGORITHM as the posture, e.g. a failed SIMPLE sample
                // still sends FAIL with ALGORITHM; other modes send the posture found for this id.
                Packet packetResponse = Packet.createResponse(testResult,
                        (mode == MeasureContract.MeasureType.SIMPLE ? BodyCompositionCalculator.Posture.ALGORITHM : currentPosture));

                if (true == deviceManager.isConnected()) {
                    deviceManager.sendCommand(packetResponse, Packet.ResponseType.NO_RESPONSE);
                }

                builder.setPositiveButton(activity.getResources().getString(R.string.minibca_retry),
                        (dialog, which) -> {
                            view.showMessage(null, false);
                            // Retry re-runs inspect on the same step, which clears the samples and
                            // restarts the page.
                            inspect(position);
                        }).setCancelable(false);
                builder.show();

                view.showMessage(message, true);
                return false;
            }
        } else {
            // Null data follows the same path as invalid data: it stops the prompts, sends FAIL,
            // and offers a retry that runs inspect on the stored position.
            testResult = Packet.Result.FAIL;

            view.stopBeep();
            view.stopGuide();

            String message = activity.getResources().getString(R.string.minibca_test_failed) + " " + activity.getResources().getString(R.string.minibca_cannot_test_and_retry);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.minibca_test_failed));
            builder.setMessage(activity.getResources().getString(R.string.minibca_cannot_test_and_retry));

            Packet packetResponse = Packet.createResponse(testResult,
                    (mode == MeasureContract.MeasureType.SIMPLE ? BodyCompositionCalculator.Posture.ALGORITHM : currentPosture));

            if(true == deviceManager.isConnected()){
                deviceManager.sendCommand(packetResponse, Packet.ResponseType.NO_RESPONSE);
            }

            builder.setPositiveButton(activity.getResources().getString(R.string.minibca_retry),
                    (dialog, which) -> {
                        view.showMessage(null, false);
                        inspect(position);
                    }).setCancelable(false);
            builder.show();

            view.showMessage(message, true);
            return false;
        }

        // Only non-SIMPLE modes acknowledge each posture here. SIMPLE mode replies once, from
        // saveResult.
        if (mode != MeasureContract.MeasureType.SIMPLE && testResult == Packet.Result.SUCCESS) {
            Packet packetResponse = Packet.createResponse(testResult, currentPosture);

            if (true == deviceManager.isConnected()) {
                deviceManager.sendCommand(packetResponse, Packet.ResponseType.NO_RESPONSE);
            }
        }

        return true;
    }

    /**
     * An unknown id falls back to the ALGORITHM posture, so the CANCEL packet always carries a
     * posture.
     */
    @Override
    public synchronized void cancelInspection(String id, WellnessResultCallback<Void> callback) {
        BodyCompositionCalculator.Posture currentPosture = algorithm.findPosture(id);

        if (currentPosture == null) {
            currentPosture = BodyCompositionCalculator.Posture.ALGORITHM;
        }

        Packet packetResponse = Packet.createResponse(Packet.Result.CANCEL, currentPosture);

        Timber.d("[cancelCurrentInspection] called");

        // This send has no isConnected() check. The callback must not be null, and it reports success
        // without waiting for the device.
        deviceManager.sendCommand(packetResponse, Packet.ResponseType.NO_RESPONSE);

        callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
    }

    /**
     * The disconnect waits for the page's stop callback and takes the presenter lock again,
     * because that callback may run after this method has returned. The caller gets SUCCEEDED
     * whatever the stop result was.
     */
    @Override
    public synchronized void stopAndDisconnect(final int position, WellnessResultCallback<Void> callback) {
        stopInspection(position, (result, aVoid, status) -> {
            synchronized (InspectionPresenter.this) {
                deviceManager.disconnect();
            }
            if (callback != null) {
                callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
            }
        });
    }

    @Override
    public synchronized boolean isValid(BCAMeasurementData data) {
        // The calculator's check runs twice, once for this log and once for the return value.
        Timber.v("***** checkValidation : mAlgorithmManager.isValid(data) = " + algorithm.isValid(data));
        return algorithm.isValid(data);
    }

    /**
     * Not synchronized. Samples are grouped by consecutive id, compared without case; a new id
     * drops the earlier samples. For example, ids A, a, B leave only B's sample; a null or empty
     * currentId also starts a new list.
     */
    @Override
    public void saveMeasurement(String id, BCAMeasurementData data) {
        if (TextUtils.isEmpty(currentId) || !currentId.equalsIgnoreCase(id)) {
            measurements.clear();
            currentId = id;
        }
        measurements.add(data);
    }

    @Override
    public synchronized void onTimeout(String id) {
        // The guide is stopped on every timeout, even when the dialog is already showing.
        view.stopGuide();
        if (!timeoutShown) {
            timeoutShown = true;
            BodyCompositionCalculator.Posture currentPosture = algorithm.findPosture(id);

            final Packet.Result testResult;

            testResult = Packet.Result.FAIL;

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getResources().getString(R.string.minibca_test_time_exceed));

            // Sends FAIL with the same posture rule as addResult.
            Packet packetResponse = Packet.createResponse(testResult,
                    (mode == MeasureContract.MeasureType.SIMPLE ? BodyCompositionCalculator.Posture.ALGORITHM : currentPosture));

            if (true == deviceManager.isConnected()) {
                deviceManager.sendCommand(packetResponse, Packet.ResponseType.NO_RESPONSE);
            }

            // The retry runs inspect first, then clears the flag and resets the guide under the
            // lock, since the button runs outside this method.
            builder.setPositiveButton(activity.getResources().getString(R.string.minibca_retry),
                    (dialog, which) -> {
                        inspect(position);
                        synchronized (InspectionPresenter.this) {
                            timeoutShown = false;
                            view.resetGuide();
                        }
                    }).setCancelable(false);
            builder.show();
        }
    }

    /**
     * Uses the framework AlertDialog, not the support one used in addResult. The OK button closes
     * the view, clears authentication and resets the shared flag.
     */
    public void showBluetoothErrorDialog() {
        Timber.v("[showBTErrorDialog]");
        view.stopGuide();
        if (!btErrorShown) {
            btErrorShown = true;
            new android.app.AlertDialog.Builder(activity)
                    .setMessage(String.format(activity.getResources().getString(R.string.minibca_bluetooth_disconnected_and_retry), "Fitmark"))
                    .setPositiveButton(R.string.minibca_ok, (dialog, which) -> {
                        view.stopGuide();
                        view.finish();
                        view.getApp().setAuthenticated(false);
                        btErrorShown = false;
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Shares btErrorShown with the Bluetooth dialog, so whichever opens first blocks the other
     * until OK is pressed.
     */
    public void showConnectErrorDialog() {
        view.stopGuide();
        if (!btErrorShown) {
            btErrorShown = true;
            new android.app.AlertDialog.Builder(activity)
                    .setMessage(String.format(activity.getResources().getString(R.string.minibca_cannot_connect_and_retry), "Fitmark"))
                    .setPositiveButton(R.string.minibca_ok, (dialog, which) -> {
                        view.stopGuide();
                        view.finish();
                        view.getApp().setAuthenticated(false);
                        btErrorShown = false;
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * The retry restarts the stored position and then clears dialogShowing, which the
     * time-exceeded dialog also uses.
     */
    public void showMeasureFailedDialog() {
        view.stopGuide();
        if (!dialogShowing) {
            dialogShowing = true;
            new android.app.AlertDialog.Builder(activity)
                    .setTitle(String.format(activity.getResources().getString(R.string.minibca_test_failed)))
                    .setMessage(String.format(activity.getResources().getString(R.string.minibca_measure_failed_and_retry)))
                    .setPositiveButton(R.string.minibca_retry, (dialog, which) -> {
                        inspect(position);
                        dialogShowing = false;
                        view.resetGuide();
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Same flag and retry flow as the measure-failed dialog, with only a message and no title.
     */
    public void showTimeExceededDialog() {
        view.stopGuide();
        if (!dialogShowing) {
            dialogShowing = true;
            new android.app.AlertDialog.Builder(activity)
                    .setMessage(String.format(activity.getResources().getString(R.string.minibca_test_time_exceed)))
                    .setPositiveButton(R.string.minibca_retry, (dialog, which) -> {
                        inspect(position);
                        dialogShowing = false;
                        view.resetGuide();
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Has no guard flag, so each call opens a new dialog; OK closes the view.
     */
    public void showFinishErrorDialog() {
        view.stopGuide();
        new android.app.AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.minibca_test_failed))
                .setMessage(activity.getResources().getString(R.string.minibca_cannot_test_and_retry))
                .setPositiveButton(R.string.minibca_ok, (dialog, which) -> {
                    view.stopGuide();
                    view.finish();
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Passed straight to the view.
     */
    @Override
    public void speak(int stringId, String lastText, Boolean isOffline, WellnessResultCallback<Void> callback) {
        view.speak(stringId, lastText, isOffline, callback);
    }

    /**
     * Clears the on-screen message and stops the beep.
     */
    @Override
    public void stopPrompts() {
        view.showMessage(null, false);
        view.stopBeep();
    }

    /**
     * Builds the raw-data JSON from the third sample, index 2, of each posture list. SIMPLE uses
     * the first name only, and other modes use the first five names in order. Each list needs at
     * least three samples, and height and weight must be present. Any exception, such as a missing
     * key or a shorter list, returns null. Gender is 1 for male and 2 for female, and age is
     * narrowed to a byte.
     */
    private String buildRawDataJson(Map<String, ArrayList<BCAMeasurementData>> measurements, int age, boolean isMale) {
        String json = null;
        try {
            Gson gson = new Gson();
            RawData raw = new RawData();
            raw.UserInfo.setUserInfo((float) userInfo.getHeight().get().getValue(),
                    (float) userInfo.getWeight().get().getValue(),
                    (byte)age,
                    isMale ? (byte)1 : (byte)2,
                    (byte)0);

            if (mode == MeasureContract.MeasureType.SIMPLE) {
                raw.RA_LA = measurements.get(measurementNames.get(0)).get(2);

            } else {
                raw.RA_LA = measurements.get(measurementNames.get(0)).get(2);
                raw.RA_RL = measurements.get(measurementNames.get(1)).get(2);
                raw.RA_LL = measurements.get(measurementNames.get(2)).get(2);
                raw.LA_LL = measurements.get(measurementNames.get(3)).get(2);
                raw.LA_RL = measurements.get(measurementNames.get(4)).get(2);
            }

            json = gson.toJson(raw);
        } catch (Exception e) {
        }
        return json;
    }
    /**
     * Math.round on a float returns an int, so the value is scaled, rounded and divided back:
     * 1.23456 becomes 1234.56, then 1235, then 1.235.
     */
    private float roundToThousandth(float value) {
        return (float) Math.round(value * 1000) / 1000;
    }

    /**
     * Gson writes these public field names as JSON keys, so renaming them changes the stored
     * group-name text.
     */
    private static class RawData {
        public bilabJUserInfo UserInfo = new bilabJUserInfo();
        public BCAMeasurementData RA_LA;
        public BCAMeasurementData RA_RL;
        public BCAMeasurementData RA_LL;
        public BCAMeasurementData LA_LL;
        public BCAMeasurementData LA_RL;
    }
}
